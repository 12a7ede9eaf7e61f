/*
 * Shows a paged, filterable list of decoration companies under a banner, with a horizontal
 * type-chip row, area, sort and option filters, and a city picker. The request state is held in
 * fields: pageIndex, cityId, areaId, gsType, sort and isReassOption. getDecorationCompanyList
 * reads those fields each time it runs. Each filter change writes its field, resets pageIndex to 1
 * and reloads, while load-more only advances the page. init wires every view and registers with
 * EventBus, and onDestroy unregisters. A city change arrives either from the picker's onPick or as
 * an EventBus City event in choiceCity, and both reload the list and the banner.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.entity.DecorateEntity
import com.zenbenor.app.entity.HomeBannerEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.entity.NoReadEntoty
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.CompanySortPopup
import com.zenbenor.app.popup.ScreenAreaPopup
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.DecorateSearchActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.adapter.DecorateListAdapter
import com.zenbenor.app.ui.adapter.HomeBannerAdapter
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.XpopImageLoader
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.showScreenAreaPopWindow
import com.zenbenor.app.utils.showSortPopWindow
import com.zenbenor.app.utils.startLocation
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocateState
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DecorateFragment : BaseFragment(), SimpleImmersionOwner {
    /**
     * Passed to getNoreadCount on every onResume and added to the server's notice count; nothing
     * in this class changes it from 0.
     */
    var imUnread: Int = 0

    /**
     * Binds each flag entry's value text into tv_area1 of the flag item layout.
     */
    class MyAdapter :
        BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_decorate_flag_layout) {
        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.tv_area1, item?.value)
        }
    }

    /**
     * Target of getSceenFlagList; the safe call there skips the update while this is null.
     */
    var myAdapter: MyAdapter? = null

    /**
     * Single-selection chip adapter; the selection is stored on each entity's isChecked flag
     * rather than in the adapter.
     */
    class TypeAdapter :
        BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_decorate_list_flag_layout) {

        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            // The id comes from the XPopup library's R class, so the item layout must contain a
            // CheckedTextView with that id.
            val text: CheckedTextView = holder.getView(com.lxj.xpopup.R.id.checkbox)
            text.text = item?.value
            text.isChecked = item?.isChecked == true
        }

        /**
         * Clears every flag, then marks only the given row, so at most one chip is checked; with 3
         * items, setChecked(2) leaves [false, false, true]. The position must be inside data or
         * indexing throws. Two rows can change, so the whole list is redrawn.
         */
        fun setChecked(position: Int) {
            val count = data?.size?:0
            for (i in 0 until count) {
                data[i].isChecked = false
            }

            data[position].isChecked = true
            notifyDataSetChanged()
        }

        /**
         * Leaves no chip selected; used when a new city is picked and gsType becomes "all".
         */
        fun clearCheck() {
            val count = data?.size?:0
            for (i in 0 until count) {
                data[i].isChecked = false
            }
            notifyDataSetChanged()
        }
    }

    var typeAdapter: TypeAdapter? = null
    var decorateListAdapter: DecorateListAdapter? = null
    var emptyView: EmptyView? = null
    var statusLayoutManager: StatusLayoutManager? = null
    /**
     * 1-based page sent to the server: set to 1 by every filter change and refresh, raised by
     * load-more, and lowered again when a later page fails.
     */
    var pageIndex: Int = 1
    val pageSize = 20
    /**
     * Defaults for the request body; cityName is replaced by UserDao's value only when that value
     * is non-empty.
     */
    var cityName: String = "重庆"
    var cityId: Int? = 1
    var areaId: Int? = 0
    /**
     * Sent as GsType until a chip is tapped or a city is picked.
     */
    var gsType: String? = "65"
    var sort: Int? = 0
    /**
     * Toggled between 0 and 1 by the tv_type view, mirroring its checked state.
     */
    var isReassOption: Int = 0
    /**
     * Runs once the view exists, since every lookup uses requireView(). EventBus is registered
     * first so City events can reach choiceCity. The adapters are created before the requests that
     * fill them. The status layout is built last and shows loading until the first list response.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        decorateListAdapter = DecorateListAdapter(activity)
        if (!TextUtils.isEmpty(UserDao.cityName)) {
            cityName = UserDao.cityName
        }

        requireView().findViewById<TextView>(R.id.tv_sign_in).setOnClickListener {
            activity?.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra(
                    "url",
                    "https://m.homeapp.example/app/apptask/tasksign.html?"
                )
            )
        }

        requireView().findViewById<TextView>(R.id.tv_location).text = cityName
        // Unlike cityName, this is overwritten from UserDao without any emptiness check.
        cityId = UserDao.cityId

        typeAdapter = TypeAdapter()
        // Tapping the chip that is already checked does nothing, which avoids a duplicate reload;
        // otherwise the chip's key becomes the filter and the list restarts at page 1.
        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean =
                (adapter.getItem(position) as MyDecorateFlagEntity)
            if (!bean.isChecked) {
                gsType = bean.key
                typeAdapter?.setChecked(position)
                pageIndex = 1
                getDecorationCompanyList()
            }
        }

        val layoutManager_link_type_list = LinearLayoutManager(activity)
        layoutManager_link_type_list.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.list_screen).layoutManager =
            layoutManager_link_type_list
        requireView().findViewById<RecyclerView>(R.id.list_screen).adapter = typeAdapter
        // Fills the chip row; the first returned entry is pre-checked.
        getTypeList()

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        getSceenFlagList()

        requireView().findViewById<Banner<HomeBannerEntity, HomeBannerAdapter>>(R.id.banner).addBannerLifecycleObserver(activity)
        getBanner()
        // When the fragment has no activity, no empty view is created and the adapter is left
        // without one.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { decorateListAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).adapter =
            decorateListAdapter
        // Opens the detail screen for the tapped company's gsId.
        decorateListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DecorateEntity
            activity?.let { NewDecorateDetailActivity.start(it, item.gsId) }
        }
        requireView().findViewById<ImageView>(R.id.tv_message).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    NotifyActivity::class.java
                )
            )
        }

        requireView().findViewById<TextView>(R.id.tv_location).setOnClickListener {
            // The picker opens in all three paths: already granted, granted now, or denied. A
            // denial only adds a toast, whose wording depends on whether the permission was
            // permanently refused (never = true).
            if (!XXPermissions.isGranted(requireActivity(), Permission.ACCESS_FINE_LOCATION)) {
                XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {

                            showPop()
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                showBottomToast("您已拒绝授权，无法获取当前地址位置，请前往设置页面手动开起相关权限")
                            } else {
                                showBottomToast("获取权限失败，无法获取当前位置信息")
                            }
                            showPop()
                        }
                    })
            } else {
                showPop()
            }
        }

        // The child view id must be registered, or the child click listener below never fires. The
        // logo is enlarged only when gsLogo is non-null.
        decorateListAdapter?.addChildClickViewIds(R.id.iv_pic)
        decorateListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as DecorateEntity
            if (view.id == R.id.iv_pic) {
                if (item.gsLogo != null) {
                    loadBigImage(view as ImageView, getPicUrl(item.gsLogo))
                }

            }
        }
        // First page load, using the city and filters set above.
        getDecorationCompanyList()
        requireView().findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // The page is raised before the request; onFail in getDecorationCompanyList rolls
                // it back if the request fails.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    getDecorationCompanyList()
                }

                // Pull-to-refresh restarts at page 1 and reloads the banner as well.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getDecorationCompanyList()
                    getBanner()
                }
            })
        // setCompoundDrawables draws a drawable using its own bounds, so bounds are set once here.
        // The down arrow marks a closed filter popup and the up arrow an open one.
        val pitchDrawable =
            resources.getDrawable(R.mipmap.icon_decorate_down, null)
        pitchDrawable.setBounds(
            0,
            0,
            pitchDrawable.minimumWidth,
            pitchDrawable.minimumHeight
        )
        val pickDrawable = resources.getDrawable(R.mipmap.icon_decorate_up, null)
        pickDrawable.setBounds(0, 0, pickDrawable.minimumWidth, pickDrawable.minimumHeight)
        // Opening the area popup darkens the label and shows the up arrow, and dismiss restores
        // both. The current cityName is passed to the popup, and a picked area replaces areaId and
        // reloads from page 1.
        requireView().findViewById<RelativeLayout>(R.id.layout_screen1).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_area)
                .setTextColor(Color.parseColor("#343434"))
            requireView().findViewById<TextView>(R.id.tv_area)
                .setCompoundDrawables(null, null, pickDrawable, null)
            activity?.showScreenAreaPopWindow(
                requireView().findViewById<RelativeLayout>(R.id.layout_screen1),
                cityName,
                object : ScreenAreaPopup.AreaClickListener {
                    override fun itemClick(bean: AreaEntity) {
                        areaId = bean.areaid
                        requireView().findViewById<TextView>(R.id.tv_area).text = bean.areaname
                        pageIndex = 1
                        getDecorationCompanyList()
                    }

                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_area)
                            .setTextColor(Color.parseColor("#727272"))
                        requireView().findViewById<TextView>(R.id.tv_area)
                            .setCompoundDrawables(null, null, pitchDrawable, null)
                    }
                })
        }
        // Each tap flips the checked state and isReassOption together, then reloads page 1.
        requireView().findViewById<CheckedTextView>(R.id.tv_type).setOnClickListener {
            if (requireView().findViewById<CheckedTextView>(R.id.tv_type).isChecked) {
                requireView().findViewById<CheckedTextView>(R.id.tv_type).isChecked = false
                isReassOption = 0
            } else {
                requireView().findViewById<CheckedTextView>(R.id.tv_type).isChecked = true
                isReassOption = 1
            }
            pageIndex = 1
            getDecorationCompanyList()
        }

        // Same open and close styling as the area filter. The picked entry's key must be numeric
        // text, because toInt throws on anything else.
        requireView().findViewById<RelativeLayout>(R.id.layout_sort).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_sort)
                .setTextColor(Color.parseColor("#343434"))
            requireView().findViewById<TextView>(R.id.tv_sort)
                .setCompoundDrawables(null, null, pickDrawable, null)
            activity?.showSortPopWindow(
                requireView().findViewById<RelativeLayout>(R.id.layout_sort),
                object : CompanySortPopup.OnItemClickListener {
                    override fun itemClick(bean: MyDecorateFlagEntity) {
                        sort = bean.key.toInt()
                        requireView().findViewById<TextView>(R.id.tv_sort).text = bean.value
                        pageIndex = 1
                        getDecorationCompanyList()
                    }

                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_sort)
                            .setTextColor(Color.parseColor("#727272"))
                        requireView().findViewById<TextView>(R.id.tv_sort)
                            .setCompoundDrawables(null, null, pitchDrawable, null)
                    }
                })
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(
                Intent(activity, DecorateSearchActivity::class.java)
            )
        }
        // Wraps the refresh layout so loading, success and error states replace the list area.
        statusLayoutManager =
            StatusLayoutManager.Builder(requireView().findViewById(R.id.decorate_refreshLayout))
                .build()
        statusLayoutManager?.showLoadingLayout()
    }

    /**
     * onLocate does nothing when startLocation returns null. Otherwise the locality is sent as
     * both province and city. onPick resets the area label, areaId, gsType and the chips. If data
     * is null, cityName becomes the text "null". The City is posted before getBanner; when this
     * runs on the main thread, EventBus calls choiceCity at once, which stores the city in
     * UserDao, the source getBanner reads.
     */
    fun showPop() {
        showLocationPop(this@DecorateFragment, object : OnPickListener {
            override fun onLocate() {
                val address = activity?.let { startLocation(it) }
                if (address != null) {
                    getLocation(
                        address.locality,
                        address.locality,
                        address.subLocality
                    )
                }
            }

            override fun onPick(position: Int, data: City?) {
                requireView().findViewById<TextView>(R.id.tv_location).text = data?.cityname
                requireView().findViewById<TextView>(R.id.tv_area).text = "位置"
                cityName = data?.cityname.toString()
                cityId = data?.cityid
                areaId = 0
                gsType = "all"
                typeAdapter?.clearCheck()
                pageIndex = 1
                EventBus.getDefault().post(data)
                getDecorationCompanyList()
                getBanner()
            }

            override fun onCancel() {

            }
        })
    }

    //展示大图
    fun loadBigImage(imageView: ImageView, url: String) {
        // Opens a full-screen viewer anchored on the tapped ImageView and loads the url through
        // XpopImageLoader.
        XPopup.Builder(context)
            .asImageViewer(imageView, url, false, -1, -1, -1, false, XpopImageLoader())
            .show()
    }

    /**
     * A null or empty response leaves the chips unchanged. Otherwise the first entry is marked
     * checked before the list is handed to the adapter.
     */
    private fun getTypeList() {
        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyNeedType", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(
                context, false, false
            ) {
                override fun onFail(message: String, code: Int) {
                }

                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    if (t?.data != null && t.data.isNotEmpty()) {
                        val mList = t.data as MutableList<MyDecorateFlagEntity>?
                        mList?.get(0)?.isChecked = true
                        typeAdapter?.setNewInstance(mList)
                    }
                }
            })
    }

    /**
     * Resolves place names to a server city and reports the first match to the CityPicker as the
     * located city. It also stores that city in UserDao, but the fragment's own cityId only
     * changes when the user picks.
     */
    private fun getLocation(province: String, city: String, area: String = "") {
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "Citytbl/GetLocation",
            mapOf("Province" to province, "City" to city, "Area" to area)
        ).subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(activity, false, false) {
            override fun onFail(message: String, code: Int) {
            }

            override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                if (t?.data != null && t.data.isNotEmpty()) {
                    CityPicker.from(this@DecorateFragment).locateComplete(
                        LocatedCity(
                            t.data[0].cityname,
                            t.data[0].cityname,
                            t.data[0].cityid.toString()
                        ), LocateState.SUCCESS
                    )
                    UserDao.cityName = t.data[0].cityname
                    UserDao.cityId = t.data[0].cityid
                }
            }
        })

    }

    /**
     * Reads every filter field at the moment of the call. Page 1 replaces the list and later pages
     * append. A page shorter than pageSize marks the end; with pageSize 20, page 3 returning 7
     * rows appends them and shows no more data.
     */
    fun getDecorationCompanyList() {
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "Zsgs/GetCompanyNewListSy",
            mapOf(
                "PageIndex" to pageIndex,
                "PageSize" to pageSize,
                "GsType" to gsType,
                "CityId" to cityId,
                "AreaId" to areaId,
                "IsReassOption" to isReassOption,
                "GsName" to "",
                "Sort" to sort
            )
        ).subscribe(object : RecObserver<BaseResponse<List<DecorateEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateEntity>>?) {
                    // Refresh and load-more share this handler, so both finish calls run whichever
                    // gesture started the request.
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                        ?.finishLoadMore()
                    statusLayoutManager?.showSuccessLayout()
                    if (pageIndex == 1) {
                        if (t?.data != null && t.data.size < pageSize) {
                            view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                                ?.finishRefreshWithNoMoreData()

                        }
                        decorateListAdapter?.setNewInstance(t?.data as MutableList<DecorateEntity>?)
                    } else {
                        if (t?.data != null && t.data.size < pageSize) {
                            view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                                ?.finishLoadMoreWithNoMoreData()

                        }
                        // Null data on a later page appends nothing, and pageIndex stays raised.
                        t?.data?.let {
                            decorateListAdapter?.addData(it)
                        }
                    }

                }

                override fun onFail(message: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)
                        ?.finishLoadMore()
                    // The error layout replaces the list. The page counter is rolled back, so the
                    // next load-more asks for the failed page again.
                    if (pageIndex > 1) pageIndex--
                    statusLayoutManager?.showErrorLayout()
                    showCenterToast(message)
                }


            })
    }

    /**
     * Handles City events from any poster, including onPick here. It persists the city to UserDao
     * and reloads from page 1. Unlike onPick, it keeps areaId and gsType as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(cityInfo: City) {
        requireView().findViewById<TextView>(R.id.tv_location).text = cityInfo.cityname
        UserDao.cityId = cityInfo.cityid
        UserDao.cityName = cityInfo.cityname
        cityId = cityInfo.cityid
        cityName = cityInfo.cityname
        pageIndex = 1
        getDecorationCompanyList()
        getBanner()
    }

    /**
     * Pairs with the register call in init, so no events are delivered after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mSimpleImmersionProxy.onDestroy()
    }

    /**
     * Takes the city from UserDao, not from the cityId field. A failure shows a bottom toast and
     * leaves the previous banner in place.
     */
    private fun getBanner() {

        RetrofitClient.getInstance().invokePostBody(
            activity,
            "App/GetBannerList",
            mapOf("Location" to 4, "CityId" to UserDao.cityId)
        ).subscribe(object : RecObserver<BaseResponse<List<HomeBannerEntity>>>(
            activity, false, false
        ) {
            override fun onFail(message: String, code: Int) {
                showBottomToast(message)
            }

            override fun onSuccess(t: BaseResponse<List<HomeBannerEntity>>?) {
                // A new adapter is attached on every successful load,
                // including pull-to-refresh.
                view?.findViewById<Banner<HomeBannerEntity, HomeBannerAdapter>>(R.id.banner)?.setAdapter(
                    HomeBannerAdapter(
                        context,
                        t?.data
                    ), true
                )?.start()

            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_layout
    }

    /**
     * subList(1, 5) takes indices 1 through 4, four entries that skip the first. The response
     * therefore needs at least five entries. A null or empty response returns early.
     */
    private fun getSceenFlagList() {

        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyType", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(
                context, false, false
            ) {
                override fun onFail(message: String, code: Int) {
                }

                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    if (t?.data == null || t.data.isEmpty()) {
                        return
                    }
                    myAdapter?.setNewInstance(t.data.subList(1, 5) as MutableList<MyDecorateFlagEntity>)
                }
            })
    }

    /**
     * Called through the immersion proxy: the status bar gets the fafafa colour and dark icons,
     * and content fits the system windows.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.colorfafafa)
            .init()
    }

    //SimpleImmersionOwner
    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)

    /*  覆写 onHiddenChanged (hidden) / setUserVisibleHint、onConfigurationChanged、onActivityCreated、*/
/*  onDestroy 方法，调用 SimpleImmersionProxy 中同名方法。            */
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

    /**
     * Returning true lets the proxy apply initImmersionBar when the fragment becomes visible.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * The dot is hidden first and shown only when the first entry's noticeNum plus imUnRead is
     * above zero; 0 notices with 2 unread shows it. userId must be numeric text for toInt.
     */
    private fun getNoreadCount(imUnRead: Int) {
        requireView().findViewById<View>(R.id.view_noread).visibility = View.GONE
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "Social/GetNoticeNumber",
            mapOf("AppUserId" to UserDao.userId.toInt())
        ).subscribe(object : RecObserver<BaseResponse<List<NoReadEntoty>>>(activity, false, false) {
                override fun onFail(message: String, code: Int) {
                    showBottomToast(message)
                }

                override fun onSuccess(t: BaseResponse<List<NoReadEntoty>>?) {
                    if (t != null && !t.data.isNullOrEmpty() && t.data[0].noticeNum + imUnRead > 0) {
                        view?.findViewById<View>(R.id.view_noread)?.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Rechecks the unread dot each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        getNoreadCount(imUnread)

    }

}
