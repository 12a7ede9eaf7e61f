/*
 * Builds a screen with a city selector, a five-column grid of banner entries, three hot-topic
 * slots and a two-page tabbed feed, and wires its header buttons to other screens. init sets up
 * the views and starts the banner and hot-topic requests, and onResume refreshes the unread dot
 * each time the screen returns. cityName and cityId start from UserDao, can be changed by the city
 * picker, and cityId is read by getHotTopics. Banner taps go through startActionIntent, which maps
 * each bannerLocation code to a screen, an EventBus post or a toast. The immersion-bar lifecycle
 * calls are forwarded to SimpleImmersionProxy.
 */
package com.zenbenor.app.ui.circle.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.BannerEntity
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.StrategyListActivity
import com.zenbenor.app.ui.activity.Case3DActivity
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.EncyclopediasActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.activity.WebViewAdActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.ui.circle.activity.PublishQAActivity
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsSearchActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.ui.design.DesignListActivity
import com.zenbenor.app.ui.design.GroupPurchaseActivity
import com.zenbenor.app.ui.diary.activity.DiaryHomeActivity
import com.zenbenor.app.ui.user.CustomServiceActivity
import com.zenbenor.app.ui.user.MyDecorateActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.clickOrderReport
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getConsult_Association
import com.zenbenor.app.utils.getConsult_Design
import com.zenbenor.app.utils.getConsult_Fitment
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.utils.startLocation
import com.zenbenor.app.utils.startSmallApp
import com.zenbenor.app.utils.startSmallAppAddFriend
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.DragLayout
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocateState
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import com.zenbenor.app.entity.HotTopicsEntity
import com.zenbenor.app.entity.NoReadEntoty
import org.greenrobot.eventbus.EventBus

/**
 * Implements SimpleImmersionOwner so the proxy can ask immersionBarEnabled and call
 * initImmersionBar at the right lifecycle points.
 */
class QAAndCircleFragment : BaseFragment(), SimpleImmersionOwner {
    /**
     * Tab titles, in the same order as the pages added to the pager in init.
     */
    private val mTitleList = mutableListOf("推荐", "最新")
    /**
     * Default label, kept only while UserDao.cityName is empty or null.
     */
    var cityName = "重庆"
    /**
     * Stays 0 until init copies UserDao.cityId, and is sent as CityId by getHotTopics.
     */
    var cityId = 0
    /**
     * The proxy only works if every lifecycle callback below is forwarded to it.
     */
    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)
    /**
     * Uses requireView throughout, which throws if the layout has not been created, so this must
     * run after the view exists.
     */
    override fun init() {
        if (!TextUtils.isEmpty(UserDao.cityName)) {
            cityName = UserDao.cityName
        }
        val tv_sign_in = requireView().findViewById<TextView>(R.id.tv_sign_in)
        tv_sign_in.setOnClickListener {
            // Opens the web screen with a fixed page; banner code 23 in startActionIntent opens
            // the same page.
            activity?.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url","https://m.decor-app.example/app/apptask/tasksign.html?"))
        }
        val tv_offer = requireView().findViewById<DragLayout>(R.id.tv_offer)
        tv_offer.setOnClickListener {
            // The channel string from getChannel is appended after the '?' as the query part.
            startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url","https://m.decor-app.example/app/calculator.html?${getChannel(requireActivity())}"))
        }
        requireView().findViewById<ImageView>(R.id.service_close).setOnClickListener {
            // Hides the draggable entry; nothing in this class shows it again.
            requireView().findViewById<DragLayout>(R.id.tv_offer).visibility = View.GONE
        }
        // Taken from UserDao unconditionally, unlike cityName, which is copied only when it is
        // non-empty.
        cityId = UserDao.cityId
        requireView().findViewById<TextView>(R.id.tv_city).text = cityName
        requireView().findViewById<TextView>(R.id.tv_city)
            .setOnClickListener {
                // The picker opens in all three cases: permission already granted, newly granted,
                // or denied. A denial only adds a toast before the picker.
                val havePermission = XXPermissions.isGranted(requireActivity(),Permission.ACCESS_FINE_LOCATION)
                if (!havePermission) {
                    XXPermissions.with(this)
                        .permission(Permission.ACCESS_FINE_LOCATION)
                        .interceptor(PermissionInterceptor())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                showPop()
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                doNotAskAgain: Boolean
                            ) {
                                // doNotAskAgain marks a permanent refusal, so that toast points
                                // the user to the system settings.
                                if (doNotAskAgain) {
                                    showBottomToast("您已永久拒绝授权，无法获取当前地址位置，请前往设置页面手动开启相关权限")
                                } else {
                                    showBottomToast("获取权限失败，无法获取当前地址位置,请授权后重试")
                                }
                                showPop()
                            }
                        })
                } else {
                    showPop()
                }
            }
        requireView().findViewById<TextView>(R.id.tv_search)
            .setOnClickListener {
                startActivity(Intent(activity, TopicsSearchActivity::class.java))
            }
        requireView().findViewById<SmartRefreshHorizontal>(R.id.smart_refresh_horizontal)
            .setOnLoadMoreListener {
                startActivity(Intent(activity, MoreTopicsActivity::class.java))
                requireView().findViewById<SmartRefreshHorizontal>(R.id.smart_refresh_horizontal)
                    .finishLoadMore()
            }
        // Created before getHotGroupChat runs below, so its onSuccess finds a non-null adapter to
        // fill.
        groupChatAdapter = GroupAdapter()
        // A tap both opens the banner's target and reports the item's orderCode.
        groupChatAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BannerEntity
            startActionIntent(item)
            activity?.let { clickReport(it, item.orderCode) }
        }
        requireView().findViewById<RecyclerView>(R.id.list_chat_group)
            .layoutManager = GridLayoutManager(activity, 5)
        requireView().findViewById<RecyclerView>(R.id.list_chat_group)
            .adapter = groupChatAdapter
        // Page index 0 is RecommendFragment and index 1 is NewFragment, matching mTitleList;
        // currentItem = 0 selects the first.
        val list: MutableList<Fragment> = ArrayList()
        val recommendFragment = RecommendFragment()
        val newFragment = NewFragment()
        list.add(recommendFragment)
        list.add(newFragment)
        // childFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        pagerAdapter = BaseFragmentPagerAdapter(list, mTitleList, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewpager)
            .adapter = pagerAdapter
        requireView().findViewById<TabLayout>(R.id.tablayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // Both requests start at once and fill separate views. getHotTopics sends the cityId read
        // a few lines above.
        getHotGroupChat()
        getHotTopics()
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            startActivity(Intent(activity, PublishQAActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.tv_message).setOnClickListener {
            startActivity(Intent(activity, NotifyActivity::class.java))
        }
    }

    /**
     * onPick updates the label and both fields and posts the City on EventBus for subscribers
     * elsewhere. Unlike getLocation, it does not write UserDao.
     */
    fun showPop() {
        showLocationPop(this, object : OnPickListener {
            override fun onPick(position: Int, data: City?) {
                requireView().findViewById<TextView>(R.id.tv_city)
                    .text = data?.cityname
                cityName = data?.cityname.toString()
                cityId = data!!.cityid
                // Subscribers elsewhere receive the picked City; nothing in this class refetches
                // hot topics after a pick.
                EventBus.getDefault().post(data)
            }
            // Uses the address from startLocation, if any, and passes its locality as both
            // province and city, with subLocality as the area.
            override fun onLocate() {
                val address = activity?.let { startLocation(it) }
                address?.let {
                    getLocation(
                        it.locality, it.locality,
                        address.subLocality
                    )
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * Sends the names to the server to resolve a city. The first match is reported to the picker
     * as a successful location, stored in UserDao and shown on the label. A null or empty result
     * and a failure change nothing.
     */
    private fun getLocation(province: String, city: String, area: String? = "") {
        val map = mapOf("Province" to province, "City" to city, "Area" to area)
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Citytbl/GetLocation",map)
            .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                    val data = t?.data
                    if (data != null && data.isNotEmpty()) {
                        // Tells the open picker that location finished, giving it the resolved
                        // name and id for its located-city entry.
                        CityPicker.from(this@QAAndCircleFragment).locateComplete(
                            LocatedCity(
                                data[0].cityname, data[0].cityname, data[0].cityid.toString()
                            ),
                            LocateState.SUCCESS
                        )
                        UserDao.cityName = data[0].cityname
                        UserDao.cityId = data[0].cityid
                        // view is nullable here because the response may arrive after the view is
                        // gone.
                        view?.findViewById<TextView>(R.id.tv_city)?.text = data[0].cityname
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    /**
     * Fetches hot topics for the current cityId and user and fills three fixed slots, each with a
     * discussion count, a title and a click target, plus avatars taken only from the first topic.
     */
    private fun getHotTopics() {
        val map = HashMap<String, Any>()
        map["CityId"] = cityId
        map["AppUserId"] = UserDao.userId.toInt()
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/GetHotTopicsNew",map)
            .subscribe(object : RecObserver<BaseResponse<List<HotTopicsEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<HotTopicsEntity>>?) {
                    // getOrNull keeps short lists safe: with only 2 topics, the third count and
                    // title are set to null, which clears those views.
                    view?.findViewById<TextView>(R.id.tv_comment_num)?.text =
                        t?.data?.getOrNull(0)?.let { "${it.discussCount}人正在讨论" }
                    view?.findViewById<TextView>(R.id.tv_num2)?.text =
                        t?.data?.getOrNull(1)?.let { "${it.discussCount}人正在讨论" }
                    view?.findViewById<TextView>(R.id.tv_num3)?.text =
                        t?.data?.getOrNull(2)?.let { "${it.discussCount}人正在讨论" }
                    view?.findViewById<TextView>(R.id.tv_text1)?.text =
                        t?.data?.getOrNull(0)?.topicsTitle
                    view?.findViewById<TextView>(R.id.tv_text2)?.text =
                        t?.data?.getOrNull(1)?.topicsTitle
                    view?.findViewById<TextView>(R.id.tv_text3)?.text =
                        t?.data?.getOrNull(2)?.topicsTitle
                    // Each listener keeps the response t and looks up its index when clicked, so a
                    // slot with no topic does nothing when tapped.
                    view?.findViewById<RelativeLayout>(R.id.layout1)
                        ?.setOnClickListener { v -> t?.data?.getOrNull(0)?.let { TopicsDetailActivity.start(v.context, it.id) } }
                    view?.findViewById<RelativeLayout>(R.id.layout2)
                        ?.setOnClickListener { v -> t?.data?.getOrNull(1)?.let { TopicsDetailActivity.start(v.context, it.id) } }
                    view?.findViewById<RelativeLayout>(R.id.layout3)
                        ?.setOnClickListener { v -> t?.data?.getOrNull(2)?.let { TopicsDetailActivity.start(v.context, it.id) } }
                    // Avatars come from the first topic only. icon1 to icon3 use getOrNull, and
                    // icon4 loads only when the list has more than 3 entries. A list of 2 fills
                    // icon1 and icon2; a list of 6 fills icon1 to icon4 and ignores the rest.
                    if (t?.data?.getOrNull(0)?.userImgList != null) {
                        t.data?.get(0)?.userImgList!!.getOrNull(0)?.let { img -> view?.findViewById<ImageView>(R.id.icon1)?.let { iv -> activity?.let { loadCircleImg(it,iv, getPicUrl(img)) } } }
                        t.data?.get(0)?.userImgList!!.getOrNull(1)?.let { img -> view?.findViewById<ImageView>(R.id.icon2)?.let { iv -> activity?.let { loadCircleImg(it,iv, getPicUrl(img)) } } }
                        t.data?.get(0)?.userImgList!!.getOrNull(2)?.let { img -> view?.findViewById<ImageView>(R.id.icon3)?.let { iv -> activity?.let { loadCircleImg(it,iv, getPicUrl(img)) } } }
                        if (t.data?.get(0)?.userImgList?.size!! > 3) {
                            view?.findViewById<ImageView>(R.id.icon4)?.let { iv -> activity?.let { loadCircleImg(it,iv, getPicUrl(t.data?.get(0)?.userImgList!![3])) } }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    /**
     * Requests the banner list with an empty body. A non-empty result replaces the grid's data; an
     * empty result keeps what is already shown, and a failure shows the server message.
     */
    private fun getHotGroupChat() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetCircleBannerList",HashMap<String,String>())
            .subscribe(object : RecObserver<BaseResponse<List<BannerEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<BannerEntity>>?) {
                    if (t != null && t.data.isNotEmpty()) {
                        if (groupChatAdapter != null) {
                            // setNewInstance needs a mutable list, so the response list is cast to
                            // MutableList.
                            groupChatAdapter!!.setNewInstance(t.data as MutableList<BannerEntity>?)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Added to the server's notice count in getNoreadCount; only its default of 0 is set in this
     * class.
     */
    var imUnread = 0

    var groupChatAdapter: GroupAdapter? = null
    var pagerAdapter: BaseFragmentPagerAdapter? = null

    /**
     * Returning true makes the proxy call initImmersionBar.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Light status bar with dark icons; fitsSystemWindows keeps the content from drawing under the
     * status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.layout_background)
            .init()
    }

    /**
     * Lets the proxy reapply the bar when this fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSimpleImmersionProxy.onDestroy()
    }

    /**
     * Each cell shows bannerTitle and a circular image loaded from bannerAddr through getPicUrl.
     */
    class GroupAdapter :
        BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.item_hot_groupchat_layout) {
        override fun convert(helper: BaseViewHolder, item: BannerEntity) {
            helper.setText(R.id.tv_group, item.bannerTitle)
            loadCircleImg(context, helper.getView(R.id.iv_group), getPicUrl(item.bannerAddr) )
        }
    }

    /**
     * Hides the dot first, so a dot from an earlier check does not stay on screen while the
     * request is pending.
     */
    private fun getNoreadCount(imUnRead: Int) {
        requireView().findViewById<View>(R.id.view_noread).visibility = View.GONE

        val map: MutableMap<String, Any> = HashMap()
        map["AppUserId"] = UserDao.userId.toInt()
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/GetNoticeNumber",map)
            .subscribe(object : RecObserver<BaseResponse<List<NoReadEntoty>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<NoReadEntoty>>?) {
                    // The dot shows when noticeNum plus imUnRead is positive: noticeNum 0 with
                    // imUnRead 2 gives 2, so it shows; 0 + 0 keeps it hidden.
                    if (t != null && !t.data.isNullOrEmpty() && (t.data[0].noticeNum + imUnRead) > 0 ){
                            view?.findViewById<View>(R.id.view_noread)?.visibility = View.VISIBLE
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Runs on every resume, so returning from NotifyActivity or another screen rechecks the dot.
     */
    override fun onResume() {
        super.onResume()
        getNoreadCount(imUnread)
    }

    /**
     * Dispatches on bannerLocation. Most codes open a screen; 6 and 14 post a String on EventBus;
     * 18, 19 and unknown codes show an "unsupported" toast; 2, 4 and 16 do nothing.
     */
    private fun startActionIntent(item: BannerEntity) {
        when (item.bannerLocation) {
            1 -> {
                // Appends the channel and BidPageLocation=2 to bannerUrl after a '?'.
                startActivity(Intent(context, WebViewActivity::class.java).putExtra("url","${item.bannerUrl}?"+ if (activity != null) {getChannel(requireActivity()) + "&BidPageLocation=2" } else null))
            }
            3 -> activity?.let { TopicsDetailActivity.start(it, item.id) }
            5 -> activity?.let { QuestionDetailActivity.start(it, item.id) }
            6 -> {
                // Posts a plain String instead of navigating, leaving the reaction to EventBus
                // subscribers elsewhere.
                EventBus.getDefault().post("decorate")
            }

            7-> activity?.let { NewDecorateDetailActivity.start(it,item.id) }

            8 -> startActivity(Intent(activity, LearnDecorationDetailActivity::class.java).putExtra("id",item.id))

            9-> startActivity(Intent(activity, MyDecorateActivity::class.java)) //模拟装修

            // Passes the constant 10, not item.id.
            10-> activity?.let { CaseListActivity.start(it,10) }   //10精品案例

            11-> startActivity(Intent(activity,CaseActivity::class.java).putExtra("id",item.id))  //11 工地案例

            12 -> startActivity(Intent(activity, StrategyListActivity::class.java))  //装修攻略列表

            13-> startActivity(Intent(context, LearnDecorationDetailActivity::class.java).putExtra("id",item.id))   //学习详情

            14 -> {
                EventBus.getDefault().post("topics")
            }
            15-> startActivity(Intent(activity,EncyclopediasActivity::class.java))    //15百科精选

            17 -> activity?.let { VideoPlayActivity.start(it,item.id) }  //17视频直播

            18->showBottomToast("未支持的操作，请升级至最新版本")

            19->showBottomToast("未支持的操作，请升级至最新版本")
            // Passes the banner's code to startSmallApp.
            20->activity?.let { startSmallApp(it,item.code) }
            21->startActivity(Intent(activity, CustomServiceActivity::class.java)) //21设计客服

            23 -> activity?.startActivity(Intent(activity,WebViewActivity::class.java).putExtra("url","https://m.decor-app.example/app/apptask/tasksign.html?"))
            24 -> startActivity(Intent(activity, DiaryHomeActivity::class.java))
            25 -> startActivity(Intent(activity, Case3DActivity::class.java))
            26 -> startActivity(Intent(activity, DesignListActivity::class.java))
            27 -> {
                // The consult click is reported before the web ad screen opens.
                activity?.let { clickOrderReport(it,getConsult_Design()) }
                startActivity(Intent(activity, WebViewAdActivity::class.java))
            }
            29 -> startActivity(Intent(activity, GroupPurchaseActivity::class.java))
            // Code 22 branches again on item.id: 23 and 25 behave the same, 26 uses a fixed
            // address, 27 uses the banner's own bannerUrl and code, and any other id passes an
            // empty string.
            22->{
                when(item.id){
                    23 ->{
                        activity?.let { clickOrderReport(it,getConsult_Association()) }
                        activity?.let { startSmallAppAddFriend(it) }
                    }
                    25 ->{
                        activity?.let { clickOrderReport(it,getConsult_Association()) }
                        activity?.let { startSmallAppAddFriend(it) }
                    }
                    26 ->{
                        activity?.let { clickOrderReport(it,getConsult_Design()) }
                        activity?.let { startCompanyWechat(it, "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER") }
                    }
                    27 ->{
                        activity?.let { clickOrderReport(it,getConsult_Fitment()) }
                        activity?.let { startCompanyWechat(it,item.bannerUrl,item.code) }
                    }
                    else ->{
                        activity?.let { startCompanyWechat(it, "")}
                    }
                }

            }
            // Listed explicitly so these codes do nothing instead of reaching the else toast.
            2,4,16-> {}
            // Does the same as ids 23 and 25 under code 22: report the click, then call
            // startSmallAppAddFriend.
            30->{
                activity?.let { clickOrderReport(it,getConsult_Association()) }
                activity?.let {
                    startSmallAppAddFriend(it)
                }
            }
            else -> showBottomToast("未支持的操作，请升级至最新版本")
        }
    }

    /**
     * Layout resource whose views init and the request callbacks look up by id.
     */
    override fun setLayoutId(): Int {
        return R.layout.fragment_qa_layout
    }
}
