/*
 * Shows a paged list of 3D design cases narrowed by four rows of tags: style, house type, area and
 * budget. Each row's tags are fetched from the base-config endpoint into its own FlagAdapter, and
 * each row also has a fixed all-tag that resets that row's value to 0. Tapping a tag or an
 * all-tag, pulling to refresh or loading more changes the four filter values or pageIndex and then
 * calls getCaseList, which posts them with a page size of 20. Page-1 requests advance
 * listGeneration, so replies that belong to an older list are dropped, and a failed later page
 * rewinds pageIndex.
 */
package com.zenbenor.app.ui.design

import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.Case3DEntity
import com.zenbenor.app.entity.CaseTypeFlagEntity
import com.zenbenor.app.entity.FuXianScreenFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.DesignWebViewActivity
import com.zenbenor.app.ui.design.adapter.DesignAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.TitleBarView

class ThreeDDesignScreenActivity : BaseActivity() {

    /**
     * Current filter values sent by getCaseList, 0 while a row sits on its all-tag. houseType is
     * set from the style row and sent as styleType, while roomType is set from the house-type row
     * and sent as houseType.
     */
    var roomType = 0
    var houseType = 0
    var areaType = 0
    var budget = 0

    /**
     * Page to request next; 1 means the list is rebuilt from scratch. onLoadMore raises it before
     * the call, and onFail in getCaseList can rewind it.
     */
    var pageIndex = 1

    // Advanced by every page-1 request, so replies to requests made before the list was reset can
    // be recognised and ignored.
    private var listGeneration = 0

    /**
     * Case list adapter; getCaseList replaces its data on page 1 and appends to it on later pages.
     */
    var caseListAdapter: DesignAdapter? = null

    /**
     * One adapter per tag row, created in initFlagList; the flag fetches fill them and the click
     * handlers in filterTags toggle their checked tag.
     */
    var styleAdapter: FlagAdapter? = null
    var typeAdapter: FlagAdapter? = null
    var sizeAdapter: FlagAdapter? = null
    var moneyAdapter: FlagAdapter? = null

    /**
     * Attached to the case adapter, which shows it while its list is empty, such as when the
     * chosen filters match no cases.
     */
    var emptyView: EmptyView?=null

    override fun setLayoutId(): Int {
        return R.layout.activity_3d_design_screen_layout
    }

    /**
     * Sets up the status bar and title, builds the tag rows and starts their four fetches, wires
     * the case list and its item click, loads page 1, and then hooks pull-to-refresh and
     * load-more.
     */
    override fun init() {
        // White status bar with dark text; fitsSystemWindows keeps the layout from drawing under
        // it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()

        findViewById<TitleBarView>(R.id.title_bar).setTitle("3D案例设计")

        // initFlagList must run before the four get*Flags calls. Their callbacks reach the adapters
        // through safe calls, so tags fetched while an adapter is still null would be dropped.
        initFlagList()

        getStyleFlags()
        getHouseTypeFlags()
        getAreaFlags()
        getBudgetFlags()

        caseListAdapter = DesignAdapter()

        emptyView=EmptyView(this)

        caseListAdapter?.setEmptyView(emptyView!!)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = caseListAdapter

        // Each case opens its mobileUrl in DesignWebViewActivity; position indexes the adapter's
        // current data.
        caseListAdapter?.setOnItemClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as Case3DEntity

            DesignWebViewActivity.start(this@ThreeDDesignScreenActivity, item.mobileUrl)
        }

        // The first load runs with every filter at 0 and pageIndex 1, which raises listGeneration
        // from 0 to 1.
        getCaseList()

        findViewById<SmartRefreshLayout>(R.id.case_smartrefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {

                    // The page is raised before the request, so with pages 1 and 2 loaded the next
                    // call asks for page 3; if that call fails, onFail sets pageIndex back to 2 so
                    // the next load-more asks for page 3 again.
                    pageIndex++

                    getCaseList()

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {

                    // Resetting to 1 makes getCaseList start a new generation, so a load-more
                    // reply still in flight is dropped instead of being appended to the refreshed
                    // list.
                    pageIndex = 1

                    getCaseList()

                }

            })


    }

    var styleList: MutableList<CaseTypeFlagEntity> =
        ArrayList<CaseTypeFlagEntity>()

    var typeList: MutableList<CaseTypeFlagEntity> =
        ArrayList<CaseTypeFlagEntity>()

    var sizeList: MutableList<CaseTypeFlagEntity> =
        ArrayList<CaseTypeFlagEntity>()

    var moneyList: MutableList<CaseTypeFlagEntity> =
        ArrayList<CaseTypeFlagEntity>()

    /**
     * The four flag fetches differ only in ParentCode and target adapter: each posts to the
     * base-config endpoint and, when the response carries data, replaces that row's tags. A
     * missing body or data leaves the row as it is, and a failure passes the message to
     * showCenterToast.
     */
    private fun getStyleFlags() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "API/BaseConfig/GetBaseConfig",
                mapOf("ParentCode" to "DesignerCase_style")
            )
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {

                    t?.data?.apply {
                        // setNewInstance takes this response list as the adapter's data, so the
                        // isChecked flags set later by setChecked are written onto these same
                        // entities.
                        styleAdapter?.setNewInstance(this as MutableList<FuXianScreenFlagEntity>?)
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Fills the house-type row, whose choice is stored in roomType.
     */
    private fun getHouseTypeFlags() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "API/BaseConfig/GetBaseConfig",
                mapOf("ParentCode" to "DesignerCase_HouseType")
            )
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {

                    t?.data?.apply {
                        typeAdapter?.setNewInstance(this as MutableList<FuXianScreenFlagEntity>?)
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Fills the area row, whose choice is stored in areaType.
     */
    private fun getAreaFlags() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "API/BaseConfig/GetBaseConfig",
                mapOf("ParentCode" to "DesignerCase_Area")
            )
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {

                    t?.data?.apply {
                        sizeAdapter?.setNewInstance(this as MutableList<FuXianScreenFlagEntity>?)
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Fills the budget row, whose choice is stored in budget.
     */
    private fun getBudgetFlags() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "API/BaseConfig/GetBaseConfig",
                mapOf("ParentCode" to "Designercase_Money")
            )
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {

                    t?.data?.apply {
                        moneyAdapter?.setNewInstance(this as MutableList<FuXianScreenFlagEntity>?)
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Gives each tag row a horizontal LinearLayoutManager and a fresh, empty FlagAdapter, which
     * stays empty until its fetch returns.
     */
    private fun initFlagList() {

        val styleManager = LinearLayoutManager(this)

        val typeManager = LinearLayoutManager(this)

        val sizeManager = LinearLayoutManager(this)

        val moneyManager = LinearLayoutManager(this)

        styleManager.orientation = RecyclerView.HORIZONTAL
        typeManager.orientation = RecyclerView.HORIZONTAL
        sizeManager.orientation = RecyclerView.HORIZONTAL
        moneyManager.orientation = RecyclerView.HORIZONTAL

        styleAdapter = FlagAdapter()
        typeAdapter = FlagAdapter()
        sizeAdapter = FlagAdapter()
        moneyAdapter = FlagAdapter()

        findViewById<RecyclerView>(R.id.rv_room_style).layoutManager = styleManager
        findViewById<RecyclerView>(R.id.rv_room_type).layoutManager = typeManager
        findViewById<RecyclerView>(R.id.rv_room_size).layoutManager = sizeManager
        findViewById<RecyclerView>(R.id.rv_room_money).layoutManager = moneyManager

        findViewById<RecyclerView>(R.id.rv_room_style).adapter = styleAdapter
        findViewById<RecyclerView>(R.id.rv_room_type).adapter = typeAdapter
        findViewById<RecyclerView>(R.id.rv_room_size).adapter = sizeAdapter
        findViewById<RecyclerView>(R.id.rv_room_money).adapter = moneyAdapter

        // Must follow adapter creation, because filterTags registers the item-click listeners
        // through safe calls on these adapters.
        filterTags()

    }

    /**
     * Starts all four all-tags highlighted, matching every filter value being 0, and installs the
     * click logic. An all-tag click clears its row and highlights itself. A row-tag click drops
     * the all-tag highlight and then either selects the tag or, when that tag is already the
     * selected value, clears the row. Every click resets pageIndex to 1 before calling
     * getCaseList.
     */
    private fun filterTags() {

        findViewById<TextView>(R.id.tv_flag).setBackgroundResource(R.drawable.shape_case_flag)
        findViewById<TextView>(R.id.tv_flag).setTextColor(Color.parseColor("#3EE5B1"))

        findViewById<TextView>(R.id.tv_flag2).setBackgroundResource(R.drawable.shape_case_flag)
        findViewById<TextView>(R.id.tv_flag2).setTextColor(Color.parseColor("#3EE5B1"))

        findViewById<TextView>(R.id.tv_flag3).setBackgroundResource(R.drawable.shape_case_flag)
        findViewById<TextView>(R.id.tv_flag3).setTextColor(Color.parseColor("#3EE5B1"))

        findViewById<TextView>(R.id.tv_flag4).setBackgroundResource(R.drawable.shape_case_flag)
        findViewById<TextView>(R.id.tv_flag4).setTextColor(Color.parseColor("#3EE5B1"))

        // This is the style row's all-tag; houseType holds the style value, so that is the field
        // cleared here.
        findViewById<TextView>(R.id.tv_flag).setOnClickListener {

            pageIndex = 1

            houseType = 0

            styleAdapter?.clearChecked()

            findViewById<TextView>(R.id.tv_flag).setBackgroundResource(R.drawable.shape_case_flag)
            findViewById<TextView>(R.id.tv_flag).setTextColor(Color.parseColor("#3EE5B1"))

            getCaseList()

        }

        findViewById<TextView>(R.id.tv_flag2).setOnClickListener {

            pageIndex = 1

            roomType = 0

            findViewById<TextView>(R.id.tv_flag2).setBackgroundResource(R.drawable.shape_case_flag)
            findViewById<TextView>(R.id.tv_flag2).setTextColor(Color.parseColor("#3EE5B1"))

            typeAdapter?.clearChecked()

            getCaseList()

        }

        findViewById<TextView>(R.id.tv_flag3).setOnClickListener {

            pageIndex = 1

            areaType = 0

            findViewById<TextView>(R.id.tv_flag3).setBackgroundResource(R.drawable.shape_case_flag)
            findViewById<TextView>(R.id.tv_flag3).setTextColor(Color.parseColor("#3EE5B1"))

            sizeAdapter?.clearChecked()

            getCaseList()

        }

        findViewById<TextView>(R.id.tv_flag4).setOnClickListener {

            pageIndex = 1

            budget = 0

            findViewById<TextView>(R.id.tv_flag4).setBackgroundResource(R.drawable.shape_case_flag)
            findViewById<TextView>(R.id.tv_flag4).setTextColor(Color.parseColor("#3EE5B1"))

            moneyAdapter?.clearChecked()

            getCaseList()

        }

        // The toggle goes by value. With houseType 3, tapping a tag whose numValue is 3 resets
        // houseType to 0 and re-highlights the all-tag, while tapping one whose numValue is 5 sets
        // houseType to 5 and checks only that position. The all-tag highlight is removed first and
        // restored only in the clearing branch.
        styleAdapter?.setOnItemClickListener { adapter, view, position ->

            pageIndex = 1

            findViewById<TextView>(R.id.tv_flag).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_flag).setTextColor(Color.parseColor("#343434"))

            // The comparison below uses numValue, not position, so two tags with the same numValue
            // count as the same choice.
            val text = adapter.data[position] as FuXianScreenFlagEntity

            if (houseType == text.numValue.toInt()) {
                houseType = 0
                styleAdapter?.clearChecked()
                findViewById<TextView>(R.id.tv_flag).setBackgroundResource(R.drawable.shape_case_flag)
                findViewById<TextView>(R.id.tv_flag).setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                houseType = text.numValue.toInt()
                styleAdapter?.setChecked(position)
            }

            getCaseList()

        }

        // Same toggle as the style row, writing roomType, which getCaseList sends as houseType.
        typeAdapter?.setOnItemClickListener { adapter, view, position ->

            pageIndex = 1

            findViewById<TextView>(R.id.tv_flag2).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_flag2).setTextColor(Color.parseColor("#343434"))

            val text = adapter.data[position] as FuXianScreenFlagEntity

            if (roomType == text.numValue.toInt()) {
                roomType = 0
                typeAdapter?.clearChecked()
                findViewById<TextView>(R.id.tv_flag2).setBackgroundResource(R.drawable.shape_case_flag)
                findViewById<TextView>(R.id.tv_flag2).setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                roomType = text.numValue.toInt()
                typeAdapter?.setChecked(position)
            }

            getCaseList()

        }

        // Same toggle, writing areaType.
        sizeAdapter?.setOnItemClickListener { adapter, view, position ->

            pageIndex = 1

            findViewById<TextView>(R.id.tv_flag3).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_flag3).setTextColor(Color.parseColor("#343434"))

            val text = adapter.data[position] as FuXianScreenFlagEntity

            if (areaType == text.numValue.toInt()) {

                areaType = 0

                sizeAdapter?.clearChecked()
                findViewById<TextView>(R.id.tv_flag3).setBackgroundResource(R.drawable.shape_case_flag)
                findViewById<TextView>(R.id.tv_flag3).setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                sizeAdapter?.setChecked(position)
                areaType = text.numValue.toInt()
            }

            getCaseList()

        }

        // Same toggle, writing budget, which getCaseList sends as price.
        moneyAdapter?.setOnItemClickListener { adapter, view, position ->

            pageIndex = 1

            findViewById<TextView>(R.id.tv_flag4).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_flag4).setTextColor(Color.parseColor("#343434"))

            val text = adapter.data[position] as FuXianScreenFlagEntity

            if (budget == text.numValue.toInt()) {
                findViewById<TextView>(R.id.tv_flag4).setBackgroundResource(R.drawable.shape_case_flag)
                findViewById<TextView>(R.id.tv_flag4).setTextColor(Color.parseColor("#3EE5B1"))

                budget = 0

                moneyAdapter?.clearChecked()
            } else {
                budget = text.numValue.toInt()
                moneyAdapter?.setChecked(position)
            }

            getCaseList()

        }

    }

    /**
     * Posts the four filter values, an empty antistop, pageIndex and a page size of 20.
     * requestPage and requestGeneration capture the state at call time, because taps, refreshes
     * and load-mores can change pageIndex and listGeneration before the reply arrives.
     */
    private fun getCaseList() {
        // Example: the first load sets the generation to 1, and a load-more for page 2 keeps it at
        // 1. A tag tap then sends page 1 as generation 2, so the page-2 reply, still carrying 1,
        // is dropped rather than appended to the filtered list.
        if (pageIndex == 1) listGeneration++
        val requestPage = pageIndex
        val requestGeneration = listGeneration
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "api/CaseDesign/GetPagingCASE_3D_EffectModel",
                mapOf(
                    "houseType" to roomType,
                    "styleType" to houseType,
                    "areaType" to areaType,
                    "price" to budget,
                    "antistop" to "",
                    "pageIndex" to pageIndex,
                    "pageSize" to 20
                )
            )
            .subscribe(object :
                RecObserver<BaseResponse<List<Case3DEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<Case3DEntity>>?) {

                    // A dropped reply leaves the indicators to the newer request, whose success or
                    // failure handler stops them.
                    if (requestGeneration != listGeneration) return

                    // Both indicators are stopped here, because the same handler serves
                    // pull-to-refresh and load-more.
                    findViewById<SmartRefreshLayout>(R.id.case_smartrefresh)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.case_smartrefresh)?.finishLoadMore()

                    t?.data?.apply {
                        // The page requested is used. Page 1 replaces the whole
                        // list and any later page is appended to it.
                        if (requestPage == 1)
                            caseListAdapter?.setNewInstance(this as MutableList<Case3DEntity>?)
                        else
                            caseListAdapter?.addData(this)
                    }

                }

                // On failure the list keeps its current items. The indicators are stopped, a failed
                // later page is given back to pageIndex and the message is shown.
                override fun onFail(msg: String, code: Int) {
                    // Only a reply of the current generation rewinds the page. A failed stale
                    // load-more must not move the new list's pageIndex, and a failed page 1 has no
                    // earlier page to go back to.
                    if (requestGeneration == listGeneration && requestPage > 1) pageIndex = requestPage - 1
                    findViewById<SmartRefreshLayout>(R.id.case_smartrefresh)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.case_smartrefresh)?.finishLoadMore()
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Tag row adapter in which each entity's isChecked drives the look: highlighted text on the
     * flag background when checked, plain text with no background otherwise. setChecked and
     * clearChecked therefore only flip the flags and redraw.
     */
    class FlagAdapter : BaseQuickAdapter<FuXianScreenFlagEntity, BaseViewHolder>(R.layout.item_case_flag_layout) {
        override fun convert(holder: BaseViewHolder, item: FuXianScreenFlagEntity) {

            holder.setText(R.id.tv_flag, item.name)

            if (item.isChecked) {
                holder.setBackgroundResource(R.id.tv_flag, R.drawable.shape_case_flag)
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#3EE5B1"))
            } else {
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#343434"))
                holder.setBackgroundResource(R.id.tv_flag, 0)
            }

        }

        /**
         * Marks only the entry at position as checked and every other entry as unchecked; a
         * position outside the list leaves every entry unchecked. total always equals data.size.
         */
        fun setChecked(position: Int) {

            var index = 0

            val total = (0 until data.size).count()

            while (index < total) {

                data[index].isChecked = position == index

                index++
            }

            // Redraws every row, because the previously checked tag can be anywhere in the row.
            notifyDataSetChanged()
        }

        /**
         * Unchecks every entry and redraws; on an empty row it only calls notifyDataSetChanged.
         */
        fun clearChecked() {

            var index = 0

            val total = (0 until data.size).count()

            while (index < total) {

                data[index].isChecked = false

                index++
            }

            notifyDataSetChanged()
        }

    }


}
