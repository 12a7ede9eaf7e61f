/*
 * The home screen fragment. It builds two side-scrolling banner strips, a notice ticker and a
 * six-page tab pager, then wires the search, message, service, sign-in and city buttons.
 * Asynchronous RetrofitClient requests fill the banners, the ticker, the version check, the city
 * lookup and the unread dot, and each handler ignores a null or empty data list. Banner and notice
 * taps go through startActionIntent or getAdDetailActivity, which turn a numeric code into an
 * activity launch, a tab switch or an EventBus post. The fragment registers with EventBus in init
 * and unregisters in onDestroy, and it forwards lifecycle calls to an ImmersionBar proxy.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.location.Address
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AppUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.sunfusheng.marqueeview.MarqueeView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.entity.BannerEntity
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.entity.HotNoticeEntity
import com.zenbenor.app.entity.NoReadEntoty
import com.zenbenor.app.entity.SwithFragmentEvent
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.StrategyListActivity
import com.zenbenor.app.ui.StrategyRecommendActivity
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.EncyclopediasActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.activity.SearchActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.activity.WebViewAdActivity
import com.zenbenor.app.ui.activity.WebViewTextActivity
import com.zenbenor.app.ui.adapter.HomeSecondBannerADapter
import com.zenbenor.app.ui.adapter.KingKongBannerAdapter
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.ui.design.DesignHomeActivity
import com.zenbenor.app.ui.design.DesignListActivity
import com.zenbenor.app.ui.design.GroupPurchaseActivity
import com.zenbenor.app.ui.diary.activity.DiaryHomeActivity
import com.zenbenor.app.ui.user.CustomServiceActivity
import com.zenbenor.app.ui.user.MyDecorateActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.clickOrderReport
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.consult_Association
import com.zenbenor.app.utils.consult_Design
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.showUpdatePopWindow
import com.zenbenor.app.utils.startAdIntent
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.utils.startLocation
import com.zenbenor.app.utils.startSmallApp
import com.zenbenor.app.utils.startSmallAppAddFriend
import com.zenbenor.app.utils.LocationUtils
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.DragLayout
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocateState
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import com.zenbenor.app.widget.lazy.LazyViewPager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:    首页
 */
class HomeFragment : BaseFragment(), SimpleImmersionOwner {

    // IM 未读消息数量
    var imUnread = 0
    /**
     * Built in init from the six child fragments and mTitleList. The tab loop in init reads its
     * count, so it stays null until init has run.
     */
    var pagerAdapter: BaseFragmentPagerAdapter? = null

    /**
     * Order must match the fragments added in init, because tabs are selected by index elsewhere:
     * 1 is case, 2 is QA and 3 is topics.
     */
    private var mTitleList = mutableListOf("推荐", "案例", "问答", "话题", "攻略", "百科")

    /**
     * Created with the fragment so it can be attached before getKingkongBanners returns;
     * setNewInstance later swaps in the server list.
     */
    var kingkongAdapter = KingKongBannerAdapter()
    /**
     * Backs the second strip, home_banner2. It shares its click routing with kingkongAdapter.
     */
    var kingkongSecondAdapter = HomeSecondBannerADapter()

    // 定位按钮源点击事件判断
    var cityPickerLocation = false

    /**
     * Collapses the app bar by sending the AppBarLayout behavior a synthetic nested pre-scroll of
     * 10000 pixels downward, large enough to use up its whole scroll range. The int array only
     * receives the consumed amounts and is discarded. It needs a live view, because requireView
     * throws without one.
     */
    fun scrollToTop() {
        val appBarLayout: AppBarLayout = requireView().findViewById(R.id.appbar_layout)
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior

        // If the app bar has no behavior, the call is skipped and nothing scrolls.
        behavior?.onNestedPreScroll(
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator),
            requireView().findViewById<AppBarLayout>(R.id.appbar_layout),
            requireView().findViewById<TabLayout>(R.id.tab_layout_index),
            0,
            10000,
            intArrayOf(
                0,
                0
            ),
            0
        )
    }

    /**
     * Sets up every view of the home layout and starts the banner, notice and version requests.
     * EventBus rejects registering the same subscriber twice, so this must run once per instance
     * and be paired with the unregister in onDestroy.
     */
    override fun init() {
        EventBus.getDefault().register(this)

        val fragmentList: MutableList<Fragment> = mutableListOf()

        // 顶部客服
        requireView().findViewById<DragLayout>(R.id.tv_offer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, CustomServiceActivity::class.java))
            }
        })

        // Hides only the draggable service bubble in the current view. Nothing is saved, so a
        // rebuilt view shows it again.
        requireView().findViewById<ImageView>(R.id.service_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<DragLayout>(R.id.tv_offer).visibility = View.GONE
            }
        })

        // 顶部签到入口
        requireView().findViewById<TextView>(R.id.tv_sign_in).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the sign-in task page in the generic web view; the same URL is reused for
                // banner code 23.
                activity?.startActivity(
                    Intent(context, WebViewActivity::class.java)
                        .putExtra("url", "https://m.decor.example/app/apptask/tasksign.html?")
                )
            }
        })

        // 金刚轮播区域
        val bannerLayoutManager1 = LinearLayoutManager(activity)
        // Horizontal orientation turns the RecyclerView into a side-scrolling strip instead of a
        // vertical list.
        bannerLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.home_banner1).layoutManager = bannerLayoutManager1
        requireView().findViewById<RecyclerView>(R.id.home_banner1).adapter = kingkongAdapter
        // Both requests are asynchronous. The adapter is attached before they are sent, so the
        // data redraws the strip when it arrives.
        getKingkongBanners()
        getHotNoticeList()

        // Reports the banner's orderCode for click statistics before routing it by bannerLocation.
        // The cast assumes the adapter holds BannerEntity items.
        kingkongAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BannerEntity
            activity?.let {
                clickReport(it, item.orderCode)
            }
            startActionIntent(item)
        }

        // The label is replaced only when a non-empty saved city name exists; otherwise the text
        // from the layout stays.
        if (UserDao.getCityName() != null && !TextUtils.isEmpty(UserDao.getCityName())) {
            requireView().findViewById<TextView>(R.id.tv_city).text = UserDao.getCityName()
        }

        // 第二块banner
        val bannerLayoutManager2 = LinearLayoutManager(activity)
        bannerLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.home_banner2).layoutManager = bannerLayoutManager2
        requireView().findViewById<RecyclerView>(R.id.home_banner2).adapter = kingkongSecondAdapter
        // Fills the second strip with its own list; the flow is the same as getKingkongBanners.
        getGonggeBanners()

        kingkongSecondAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BannerEntity
            activity?.let {
                clickReport(it, item.orderCode)
            }
            startActionIntent(item)
        }

        // The add order fixes the tab indices: 0 recommend, 1 case, 2 QA, 3 topics, 4 strategy, 5
        // encyclopedia. startActionIntent and switchFragment select tabs by these numbers.
        fragmentList.add(RecommendFragment())
        fragmentList.add(CaseFragment())
        fragmentList.add(QAFragment())

        val topicsFragment = TopicsFragment()
        val bundle = Bundle()
        // The topics page is created with isHot set to 1, so this pager instance gets that
        // argument.
        bundle.putInt("isHot", 1)
        topicsFragment.arguments = bundle
        fragmentList.add(topicsFragment)

        fragmentList.add(StrategyNewFragment())
        fragmentList.add(EncyclopediasFragment())

        // childFragmentManager nests the pages under this fragment, so their lifecycle follows the
        // home fragment's.
        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, childFragmentManager)
        requireView().findViewById<LazyViewPager>(R.id.viewpager_home).adapter = pagerAdapter
        // setupWithViewPager rebuilds the tabs from the adapter pages and their titles. The custom
        // tab views must therefore be set after this call.
        requireView().findViewById<TabLayout>(R.id.tab_layout_index)
            .setupWithViewPager(requireView().findViewById<LazyViewPager>(R.id.viewpager_home))

        // Page 0 is shown first, which matches the selected styling given to tab 0 in the loop
        // below.
        requireView().findViewById<LazyViewPager>(R.id.viewpager_home).currentItem = 0

        // Gives each tab the item_home_tab view; with six pages, i runs from 0 to 5. Only tab 0
        // gets the selected look (flag visible, 18sp, dark text) because the listener added later
        // does not fire for the starting selection. The other tabs keep the layout's default style
        // until a selection changes them.
        for (i in 0..pagerAdapter!!.count - 1) {
            val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(i)
            tab?.setCustomView(R.layout.item_home_tab)
            val view = tab?.customView
            val tvName = view?.findViewById<TextView>(R.id.tv_tab_name)
            if (i == 0) {
                view?.findViewById<ImageView>(R.id.iv_tab_flag)?.visibility = View.VISIBLE
                tvName?.textSize = 18f
                tvName?.setTextColor(Color.parseColor("#343434"))
            }
            // The title comes from mTitleList by the same index, so the list must have at least as
            // many entries as the adapter has pages.
            tvName?.text = mTitleList[i]
        }

        // 更新应用版本号
        getAppVersion()

        // 顶部搜索框
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        })

        // toolbar 右侧消息
        requireView().findViewById<ImageView>(R.id.tv_message).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, NotifyActivity::class.java))
            }
        })

        // 切换 tab
        requireView().findViewById<TabLayout>(R.id.tab_layout_index).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Applies the selected look that init gave tab 0: flag shown, 18sp, dark text.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // change tabLayout text style
                    tab?.let {
                        tab.customView?.let {
                            val ivTab = it.findViewById<ImageView>(R.id.iv_tab_flag)
                            ivTab?.visibility = View.VISIBLE
                        }
                    }

                    val view = tab?.customView
                    val tvName = view?.findViewById<TextView>(R.id.tv_tab_name)
                    tvName?.textSize = 18f
                    tvName?.setTextColor(Color.parseColor("#343434"))
                }

                // Reverses onTabSelected: hides the flag and returns the text to 14sp grey, so
                // only one tab looks selected at a time.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<ImageView>(R.id.iv_tab_flag)?.visibility = View.GONE

                    val view = tab?.customView
                    val tvName = view?.findViewById<TextView>(R.id.tv_tab_name)
                    tvName?.textSize = 14f
                    tvName?.setTextColor(Color.parseColor("#B2B2B2"))
                }

                // A second tap on the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })

        // 点击城市选择，打开 城市PopupWindow
        requireView().findViewById<TextView>(R.id.tv_city).setOnClickListener {
            // Requests fine location only when it is not already granted; activity!! throws if the
            // fragment is detached. Every path, granted, denied or already allowed, ends in
            // showPop, so the picker always opens. A refusal only changes the toast, depending on
            // doNotAskAgain.
            if (!XXPermissions.isGranted(
                    activity!!, Permission.ACCESS_FINE_LOCATION
                )
            ) {
                XXPermissions.with(this@HomeFragment).permission(Permission.ACCESS_FINE_LOCATION)
                    .interceptor(PermissionInterceptor()).request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            showPop()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            if (doNotAskAgain) {
                                showBottomToast("您已拒绝授权，无法获取当前地址位置，请前往设置页面手动开起相关权限")
                            } else {
                                showBottomToast("获取权限失败，无法获取当前位置信息")
                            }

                            // 未授权也拉起城市选择
                            showPop()
                        }

                    })
            } else {
                showPop()
            }
        }

    }

    /**
     * Registers an address callback on the LocationUtils instance. A non-null address has its
     * locality sent as both province and city and its subLocality as the area; a null address is
     * ignored. This no-argument member is not what showPop calls, since startLocation(it) there
     * takes an argument and so resolves to the imported function.
     */
    fun startLocation() {
        val instance = LocationUtils.getInstance(context)
        instance.setAddressCallback(object : LocationUtils.AddressCallback {
            override fun onGetLocation(lat: Double, lng: Double) {

            }

            override fun onGetAddress(address: Address?) {
                if (address != null) {
                    val cityName = address.locality
                    getLocation(cityName, cityName, address.subLocality)
                }
            }
        })
    }

    /**
     * Sets cityPickerLocation, then opens the city picker with callbacks for cancel, locate and
     * pick.
     */
    fun showPop() {
        cityPickerLocation = true

        showLocationPop(this@HomeFragment, object : OnPickListener {
            override fun onCancel() {
            }

            override fun onLocate() {
                // Calls the imported startLocation with the activity. A null result, or no
                // activity, leaves the picker without a city lookup.
                val location = activity?.let { startLocation(it) }
                if (location != null) {
                    // Either branch sends the same lookup; this branch also clears the flag set by
                    // showPop, so it is reset after the first locate.
                    if (cityPickerLocation) {
                        getLocation(location.locality, location.locality, location.subLocality)
                        cityPickerLocation = false
                    } else {
                        getLocation(location.locality, location.locality, location.subLocality)
                    }
                }
            }

            // 选择城市
            override fun onPick(position: Int, data: City?) {
                // Shows the picked name with its suffix character removed. It then posts the City,
                // which this fragment's own choiceCity receives on the main thread and uses to
                // save the id and name.
                requireView().findViewById<TextView>(R.id.tv_city).text = data?.cityname?.replace("市", "")
                EventBus.getDefault().post(data)
            }
        })
    }

    /**
     * Routes a banner by its bannerLocation code to an activity, a delayed tab selection or an
     * EventBus post. Codes 18 and 19, and any code without a branch here (such as 28 or anything
     * above 30), show the upgrade toast from the else branch or an identical one.
     */
    private fun startActionIntent(item: BannerEntity) {
        when (item.bannerLocation) {
            // 公告跳转到h5
            1 -> {
                // The URL is bannerUrl, then "?", then whatever getChannel returns, then
                // "&BidPageLocation=" and the orderCode. For example, orderCode 7 ends the URL
                // with "&BidPageLocation=7".
                startActivity(
                    Intent(
                        context, WebViewActivity::class.java
                    ).putExtra(
                        "url", item.bannerUrl + "?" + activity?.let { getChannel(it) + "&BidPageLocation=" + item.orderCode }
                    )
                )
            }
            // 跳转到话题
            2 -> {
                // Selects tab 3, the topics page in the order built in init, 100 ms later on the
                // TabLayout's message queue.
                requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                    val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(3)
                    tab!!.select()
                }, 100)
            }
            // 话题
            3 -> {
                activity?.let {
                    TopicsDetailActivity.start(it, item.id)
                }
            }
            // 跳转到问答
            4 -> {
                // Selects tab 2, the QA page, after the same 100 ms delay.
                requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                    val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(2)
                    tab!!.select()
                }, 100)
            }
            // 问答
            5 -> {
                activity?.let {
                    QuestionDetailActivity.start(it, item.id)
                }
            }
            // 圈子装修管家
            6 -> {
                // Posts a plain String event; only String subscribers receive it, and this
                // fragment has none.
                EventBus.getDefault().post("decorate")
            }
            // 装修管家
            7 -> {
                activity?.let {
                    NewDecorateDetailActivity.start(it, item.id)
                }
            }
            // 装修课堂详情页面
            8 -> {
                startActivity(
                    Intent(
                        activity, LearnDecorationDetailActivity::class.java
                    ).putExtra("id", item.id)
                )
            }
            // 我的装修
            9 -> {
                startActivity(Intent(activity, MyDecorateActivity::class.java))
            }
            // 按价格查询
            10 -> {
                activity?.let { CaseListActivity.start(it, 10) }
            }
            // 根据案例id查询案例详情
            11 -> {
                startActivity(
                    Intent(
                        activity, CaseActivity::class.java
                    ).putExtra("id", item.id)
                )
            }
            // 攻略
            12 -> {
                startActivity(Intent(activity, StrategyListActivity::class.java))
            }
            // 装修课程正文页面（文章形式的详情页面）
            13 -> {
                startActivity(
                    Intent(
                        context, LearnDecorationDetailActivity::class.java
                    ).putExtra("id", item.id)
                )
            }
            14 -> {
                // Another String event; like "decorate", it is handled outside this fragment.
                EventBus.getDefault().post("topics")
            }
            //百科
            15 -> {
                startActivity(Intent(activity, EncyclopediasActivity::class.java))
            }
            // 打开活动
            16 -> {

            }
            // 打开视频
            17 -> {
                activity?.let {
                    VideoPlayActivity.start(it, item.id)
                }
            }
            // 热度接口版本判断
            18 -> {
                showBottomToast("未支持的操作，请升级至最新版本")
            }
            // 点赞评论收藏推送
            19 -> {
                showBottomToast("未支持的操作，请升级至最新版本")
            }
            // 微信小程序
            20 -> {
                activity?.let {
                    startSmallApp(it, item.code)
                }
            }
            //在线客服
            21 -> {
                startActivity(Intent(activity, CustomServiceActivity::class.java))
            }
            //打开公司微信客户端
            22 -> {
                activity?.let {
                    startCompanyWechat(it, item.bannerUrl, item.code)
                }
            }
            //打开福利页面
            23 -> {
                activity?.startActivity(
                    Intent(
                        context, WebViewActivity::class.java
                    ).putExtra("url", "https://m.decor.example/app/apptask/tasksign.html?")
                )
            }
            //打开装修日记
            24 -> {
                startActivity(Intent(activity, DiaryHomeActivity::class.java))
            }
            //设计类
            25 -> {
                startActivity(Intent(activity, DesignHomeActivity::class.java))
            }
            //小区口碑查询
            26 -> {
                startActivity(Intent(activity, DesignListActivity::class.java))
            }
            //预约设计
            27 -> {
                activity?.let {
                    // The consult click is reported before the page opens, so the report is sent
                    // even if the launch does not happen.
                    clickOrderReport(it, consult_Design)
                }
                startActivity(Intent(activity, WebViewAdActivity::class.java))
            }
            //拼团
            29 -> {
                startActivity(Intent(activity, GroupPurchaseActivity::class.java))
            }
            // 小程序添加好友
            30 -> {
                // Reports the association consult, then opens the add-friend flow; both steps are
                // skipped if the fragment has no activity.
                activity?.let {
                    clickOrderReport(it, consult_Association)
                }
                activity?.let {
                    startSmallAppAddFriend(it)
                }
            }
            else -> {
                showBottomToast("未支持的操作，请升级至最新版本")
            }

        }
    }

    /**
     * Looks up the server's city record for a place name; every argument defaults to an empty
     * string. On success, the first entry's name and id are saved through UserDao, shown in
     * tv_city and passed to CityPicker as a finished locate, with the name used for both name
     * fields and the id as a string. The label update is skipped when the view is gone. A failure
     * is ignored.
     */
    private fun getLocation(province: String = "", city: String = "", area: String = "") {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Citytbl/GetLocation", mapOf("Province" to province, "City" to city, "Area" to area))
            .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        UserDao.setCityName(t.data[0].cityname)
                        UserDao.setCityId(t.data[0].cityid)
                        view?.findViewById<TextView>(R.id.tv_city)?.text = t.data[0].cityname
                        CityPicker.from(this@HomeFragment).locateComplete(
                            LocatedCity(t.data[0].cityname, t.data[0].cityname, t.data[0].cityid.toString()), LocateState.SUCCESS
                        )
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }

            })
    }

    /**
     * Receives City events on the main thread, including those posted by onPick in this fragment.
     * It saves the id and name and shows the name as given, so it needs a live view while the
     * fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        requireView().findViewById<TextView>(R.id.tv_city).text = city.cityname
        UserDao.setCityId(city.cityid)
        UserDao.setCityName(city.cityname)
    }

    /**
     * Maps event keys to tabs: CASE selects 1, VIDEO and TOPICS both select 3, QA selects 2, each
     * after 100 ms. STRATEGY opens an activity instead, and any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchFragment(swithFragmentEvent: SwithFragmentEvent) {
        if (swithFragmentEvent.key == SwithFragmentEvent.CASE) {
            requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(1)
                tab!!.select()
            }, 100)
        } else if (swithFragmentEvent.key == SwithFragmentEvent.VIDEO) {
            requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(3)
                tab!!.select()
            }, 100)
        } else if (swithFragmentEvent.key == SwithFragmentEvent.TOPICS) {
            requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(3)
                tab!!.select()
            }, 100)
        } else if (swithFragmentEvent.key == SwithFragmentEvent.QA) {
            requireView().findViewById<TabLayout>(R.id.tab_layout_index).postDelayed(Runnable {
                val tab = requireView().findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(2)
                tab!!.select()
            }, 100)
        } else if (swithFragmentEvent.key == SwithFragmentEvent.STRATEGY) {
            startActivity(Intent(activity, StrategyRecommendActivity::class.java))
        }
    }

    /**
     * Refreshes the unread dot on every resume, using the current value of imUnread, which is 0
     * unless something outside this fragment has set it.
     */
    override fun onResume() {
        super.onResume()
        getNoreadCount(imUnread)
    }

    /**
     * Compares the first entry's versionCode with the installed one and shows the popup only when
     * the server's code is strictly greater. For example, server 12 against installed 11 shows it,
     * while 11 against 11 does not. An empty list or a failed request does nothing.
     */
    private fun getAppVersion() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetAppVersion", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<AppVersionBean>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<AppVersionBean>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        if (t.data[0].versionCode > AppUtils.getAppVersionCode()) {
                            activity?.let {
                                showUpdatePopWindow(it, t.data[0])
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }

            })
    }

    /**
     * The unregister matches init's register, so no events reach this fragment after it is
     * destroyed; the immersion proxy is then told as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mSimpleImmersionProxy.onDestroy()
    }

    /**
     * BaseFragment inflates this layout, and init relies on it for every view id it looks up.
     */
    override fun setLayoutId(): Int = R.layout.fragment_home_layout

    /**
     * A null or empty list leaves the strip as it is; a failed request shows the server message in
     * a toast.
     */
    private fun getKingkongBanners() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetKingkongAreaBannerList", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<BannerEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<BannerEntity>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty() ) {
                        kingkongAdapter.setNewInstance(t.data as MutableList<BannerEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Loads the second strip, with the same empty and failure handling as getKingkongBanners.
     */
    private fun getGonggeBanners() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetGonggeBannerList", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<BannerEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<BannerEntity>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        // Same cast requirement and same empty-list behavior as getKingkongBanners.
                        kingkongSecondAdapter.setNewInstance(t.data as MutableList<BannerEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Starts the ticker with the notice list. The click listener captures the same list, so a
     * position indexes the entry that was shown. A tap reports its orderCode, then asks for the
     * notice details by id.
     */
    private fun getHotNoticeList() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetAppHotNoticeList", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<HotNoticeEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<HotNoticeEntity>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        view?.findViewById<MarqueeView<HotNoticeEntity>>(R.id.marqueeView)?.startWithList(t.data)
                        view?.findViewById<MarqueeView<HotNoticeEntity>>(R.id.marqueeView)
                            ?.setOnItemClickListener(MarqueeView.OnItemClickListener { positon, textView ->
                                activity?.let {
                                    clickReport(it, t.data[positon].orderCode)
                                }
                                getAdDetailActivity(t.data[positon].id)

                            })
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Fetches a notice's details and opens them by type. Type 1 shows the content as text, type 2
     * passes location, URL, content id, code and orderCode to startAdIntent, and any other type
     * does nothing. An empty result shows a not-found toast.
     */
    fun getAdDetailActivity(id: Int) {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetAppHotNoticeDetailsById", mapOf("id" to id))
            .subscribe(object :
                RecObserver<BaseResponse<List<HotNoticeEntity>>>(activity, true, false) {
                override fun onSuccess(t: BaseResponse<List<HotNoticeEntity>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        if (t.data[0].type == 1) {
                            activity?.let { WebViewTextActivity.start(it, t.data[0].content) }
                        } else if (t.data[0].type == 2) {
                            context?.let {
                                startAdIntent(
                                    it, t.data[0].bannerLocation, t.data[0].url, t.data[0].bannerConId,
                                    t.data[0].code, t.data[0].orderCode
                                )
                            }
                        }
                    } else {
                        showBottomToast("未查询到相关信息")
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }


    /**
     * Starts the ticker animation. The view already exists once onStart runs, so requireView
     * succeeds here.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<MarqueeView<HotNoticeEntity>>(R.id.marqueeView).startFlipping()
    }

    /**
     * Stops the ticker so it animates only between onStart and onStop.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<MarqueeView<HotNoticeEntity>>(R.id.marqueeView).stopFlipping()
    }

    /**
     * Property initializers run during construction, so the proxy exists before any of the
     * lifecycle callbacks below use it.
     */
    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)

    /**
     * Forwards to the proxy, which applies the status bar through initImmersionBar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    /**
     * Fits content to the system windows, asks for dark status-bar text with 0.2f passed as the
     * alpha, and sets the layout background color on the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true).statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.layout_background)
            .init()
    }

    /**
     * Forwarded so the proxy can reapply the status bar when this fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    /**
     * Forwarded so the proxy can reapply the status bar after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    /**
     * Forwarded so the proxy sees visibility changes from pagers that still use user-visible
     * hints.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Returning true lets the proxy call initImmersionBar for this fragment.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Hides the dot first, then shows it only if the server's noticeNum plus imUnRead is above
     * zero. For example, 0 notices and 2 unread shows the dot, while 0 and 0 leave it hidden. On
     * failure, the dot stays hidden and a toast appears.
     */
    private fun getNoreadCount(imUnRead: Int) {
        requireView().findViewById<View>(R.id.view_noread).visibility = View.GONE
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/GetNoticeNumber", mapOf("AppUserId" to UserDao.getUserId().toInt()))
            .subscribe(object :
                RecObserver<BaseResponse<List<NoReadEntoty>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<NoReadEntoty>>?) {
                    if (t != null && t.data != null && t.data.isNotEmpty()) {
                        if (t.data[0].noticeNum + imUnRead > 0) {
                            view?.findViewById<View>(R.id.view_noread)?.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
}
