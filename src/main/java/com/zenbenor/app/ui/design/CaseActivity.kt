/*
 * Shows a paged list of design cases from the server, with four rows of filter tags whose options
 * are also loaded from the server. init builds the tag rows and the list, sends the four tag
 * requests and the first page request, then routes pull-to-refresh and load-more into getCaseList.
 * The four selected filter values and pageIndex are shared state that getCaseList reads when it
 * builds each request. Every filter click updates one value, resets pageIndex to 1 and reloads.
 * Each row has an "all" label (tv_flag to tv_flag4) that is highlighted while its value is 0, and
 * FlagAdapter keeps at most one checked tag per row.
 */
package com.zenbenor.app.ui.design

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.FuXianCase
import com.zenbenor.app.entity.FuXianScreenFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.design.adapter.CaseAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.activity_3d_design_screen_layout.*

/**
 * 案例、户型方案
 */
class CaseActivity : BaseActivity() {
    // 装修风格
    var houseType = 0
    // 房屋类型
    var roomType = 0
    // 房屋面积
    var areaType = 0
    // 预算
    var budget = 0
    // One-based page number sent with the next list request. Load-more raises it before
    // requesting, while refresh and every filter click set it back to 1 so the reply replaces the
    // list instead of being appended.
    var pageIndex = 1
    // Advanced by every page-1 request, so replies to requests made before the list was reset can
    // be recognised and ignored.
    private var listGeneration = 0
    var caseListAdapter: CaseAdapter? = null
    var emptyView: EmptyView? = null
    // One adapter per filter row, created in initFlagList. They stay null until then, which is why
    // every use goes through ?.
    var styleAdapter: FlagAdapter? = null
    var typeAdapter: FlagAdapter? = null
    var sizeAdapter: FlagAdapter? = null
    var moneyAdapter: FlagAdapter? = null
    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        // 1户型，其余为案例
        if (intent.getIntExtra("type", 0) == 1) {
            title_bar.setTitle("户型方案")
        } else {
            title_bar.setTitle("案例解析")
        }
        // initFlagList runs before the four flag requests so the adapters already exist when their
        // replies arrive. Their onSuccess handlers call the adapters through ?. and would do
        // nothing if the adapters were still null.
        initFlagList()
        getStyleFlags()
        getHouseTypeFlags()
        getAreaFlags()
        getBudgetFlags()
        caseListAdapter = CaseAdapter(2)
        emptyView = EmptyView(this)
        // The empty view is what the list shows whenever the adapter holds no cases, for example
        // after a page-1 reply with an empty list.
        emptyView?.let { caseListAdapter?.setEmptyView(it) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = caseListAdapter
        // The adapter's data is cast to FuXianCase, and the detail screen is opened with that
        // case's id.
        caseListAdapter?.setOnItemClickListener { adapter, view, i ->
            val fxc = adapter.data[i] as FuXianCase
            RoomCaseDetailActivity.start(this, fxc.id)
        }
        // The first load happens with pageIndex 1, so it raises listGeneration to 1 before the
        // refresh listener is even attached.
        getCaseList()
        case_smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. If the request fails, onFail steps it
                // back so the next load-more asks for the same page again.
                pageIndex++
                getCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCaseList()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_3d_design_screen_layout
    }

    /**
     * 装修风格
     */
    private fun getStyleFlags() {
        // Asks for the style options by ParentCode. A reply replaces the whole style row, and a
        // failure only shows a toast, leaving the row as it was.
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "API/BaseConfig/GetBaseConfig", mapOf("ParentCode" to "DesignerCase_style"))
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {
                    if (t != null && t.data != null) {
                        // The adapter keeps this list as its data, so setChecked and clearChecked
                        // later change isChecked on these same entities.
                        styleAdapter?.setNewInstance(t.data as MutableList<FuXianScreenFlagEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * 房屋类型
     */
    private fun getHouseTypeFlags() {
        // Same request as the style row but with the house-type ParentCode, feeding typeAdapter.
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "API/BaseConfig/GetBaseConfig", mapOf("ParentCode" to "DesignerCase_HouseType"))
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {
                    if (t != null && t.data != null) {
                        typeAdapter?.setNewInstance(t.data as MutableList<FuXianScreenFlagEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * 面积
     */
    private fun getAreaFlags() {
        // Same request with the area ParentCode, feeding sizeAdapter.
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "API/BaseConfig/GetBaseConfig", mapOf("ParentCode" to "DesignerCase_Area"))
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {
                    if (t != null && t.data != null) {
                        sizeAdapter?.setNewInstance(t.data as MutableList<FuXianScreenFlagEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * 预算
     */
    private fun getBudgetFlags() {
        // Same request with the budget ParentCode, feeding moneyAdapter.
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "API/BaseConfig/GetBaseConfig", mapOf("ParentCode" to "Designercase_Money"))
            .subscribe(object : RecObserver<BaseResponse<List<FuXianScreenFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianScreenFlagEntity>>?) {
                    if (t != null && t.data != null) {
                        moneyAdapter?.setNewInstance(t.data as MutableList<FuXianScreenFlagEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * 筛选标签
     */
    private fun initFlagList() {
        // Four separate managers are needed because a RecyclerView LayoutManager can be attached
        // to only one RecyclerView at a time.
        val styleLayoutManager = LinearLayoutManager(this)
        val typeLayoutManager  = LinearLayoutManager(this)
        val sizeLayoutManager  = LinearLayoutManager(this)
        val moneyLayoutManager = LinearLayoutManager(this)
        styleLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        typeLayoutManager.orientation  = LinearLayoutManager.HORIZONTAL
        sizeLayoutManager.orientation  = LinearLayoutManager.HORIZONTAL
        moneyLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        styleAdapter = FlagAdapter()
        typeAdapter  = FlagAdapter()
        sizeAdapter  = FlagAdapter()
        moneyAdapter = FlagAdapter()
        rv_room_style.layoutManager = styleLayoutManager
        rv_room_type. layoutManager = typeLayoutManager
        rv_room_size. layoutManager = sizeLayoutManager
        rv_room_money.layoutManager = moneyLayoutManager
        rv_room_style.adapter = styleAdapter
        rv_room_type. adapter = typeAdapter
        rv_room_size. adapter = sizeAdapter
        rv_room_money.adapter = moneyAdapter

        // filterTags must come after the adapters are created, because it registers item click
        // listeners on them.
        filterTags()
    }

    /**
     * 筛选标签点击
     */
    private fun filterTags() {
        // Starting state: all four "all" labels highlighted, matching the initial filter values of
        // 0.
        tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))
        // Tapping a row's "all" label clears that row's filter to 0, unchecks its tags, relights
        // the label and reloads from page 1.
        tv_flag.setOnClickListener {
            pageIndex = 1
            houseType = 0
            styleAdapter?.clearChecked()
            tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
            tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
            getCaseList()
        }
        tv_flag2.setOnClickListener {
            pageIndex = 1
            roomType = 0
            tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
            tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
            typeAdapter?.clearChecked()
            getCaseList()
        }
        tv_flag3.setOnClickListener {
            pageIndex = 1
            areaType = 0
            tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
            tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
            sizeAdapter?.clearChecked()
            getCaseList()
        }
        tv_flag4.setOnClickListener {
            pageIndex = 1
            budget = 0
            tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
            tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))
            moneyAdapter?.clearChecked()
            getCaseList()
        }
        // A tag tap first dims the "all" label, then toggles. Example: with houseType 3, tapping
        // the tag whose numValue is 3 sets houseType to 0, unchecks the row and relights "all".
        // Tapping the tag with numValue 5 instead sets houseType to 5 and checks only that tag.
        styleAdapter?.setOnItemClickListener { adapter, view, i ->
            pageIndex = 1
            tv_flag.setBackgroundResource(0)
            tv_flag.setTextColor(Color.parseColor("#343434"))
            val e = adapter.data[i] as FuXianScreenFlagEntity
            if (houseType == e.numValue.toInt()) {
                houseType = 0
                styleAdapter?.clearChecked()
                tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                houseType = e.numValue.toInt()
                styleAdapter?.setChecked(i)
            }
            getCaseList()
        }
        // Same toggle as the style row, applied to roomType and the house-type row.
        typeAdapter?.setOnItemClickListener { adapter, view, i ->
            pageIndex = 1
            tv_flag2.setBackgroundResource(0)
            tv_flag2.setTextColor(Color.parseColor("#343434"))
            val e = adapter.data[i] as FuXianScreenFlagEntity
            if (roomType == e.numValue.toInt()) {
                roomType = 0
                typeAdapter?.clearChecked()
                tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                roomType = e.numValue.toInt()
                typeAdapter?.setChecked(i)
            }
            getCaseList()
        }
        // Same toggle for areaType and the area row.
        sizeAdapter?.setOnItemClickListener { adapter, view, i ->
            pageIndex = 1
            tv_flag3.setBackgroundResource(0)
            tv_flag3.setTextColor(Color.parseColor("#343434"))
            val e = adapter.data[i] as FuXianScreenFlagEntity
            if (areaType == e.numValue.toInt()) {
                areaType = 0
                sizeAdapter?.clearChecked()
                tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                sizeAdapter?.setChecked(i)
                areaType = e.numValue.toInt()
            }
            getCaseList()
        }
        // Same toggle for budget and the budget row.
        moneyAdapter?.setOnItemClickListener { adapter, view, i ->
            pageIndex = 1
            tv_flag4.setBackgroundResource(0)
            tv_flag4.setTextColor(Color.parseColor("#343434"))
            val e = adapter.data[i] as FuXianScreenFlagEntity
            if (budget == e.numValue.toInt()) {
                tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))
                budget = 0
                moneyAdapter?.clearChecked()
            } else {
                budget = e.numValue.toInt()
                moneyAdapter?.setChecked(i)
            }
            getCaseList()
        }
    }

    /**
     * 列表
     */
    private fun getCaseList() {
        // Each page-1 request starts a new generation, and load-more requests share the current
        // one. Example: a page-1 request is pending in generation 1 when a filter tap sends
        // another page-1 request as generation 2. The older reply then fails the generation check
        // in onSuccess and is dropped, so it cannot overwrite the newer result.
        if (pageIndex == 1) listGeneration++
        val requestPage = pageIndex
        val requestGeneration = listGeneration
        // The body reads the filters at call time. roomType is sent as houseType and houseType as
        // styleType. CaseType comes from the intent extra with a default of 1, and pages hold 20
        // items.
        DesignRetrofitClient.getInstance()
            .invokePostBody(
                this,
                "api/CaseDesign/GetPagingDesignerCaseModels",
                mapOf(
                    "houseType" to roomType,
                    "styleType" to houseType,
                    "areaType" to areaType,
                    "price" to budget,
                    "CaseType" to intent.getIntExtra("type", 1),
                    "pageIndex" to pageIndex,
                    "pageSize" to 20
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<FuXianCase>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<FuXianCase>>?) {
                    // Both indicators are stopped whichever action started the request, since a
                    // success reply does not say whether it came from a refresh or a load-more.
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                    if (t?.data != null && requestGeneration == listGeneration) {
                        // The page is the one sent with this request; replies from before the
                        // list was reset are dropped.
                        if (requestPage == 1) {
                            // requestPage, not the current pageIndex, decides between replacing
                            // and appending, because pageIndex may have changed while the request
                            // was in flight.
                            caseListAdapter?.setNewInstance(t?.data as MutableList<FuXianCase>)
                        } else {
                            caseListAdapter?.addData(t?.data!!)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                    // A failed load-more steps pageIndex back, so that with pageIndex 3 failing it
                    // becomes 2 and the next load-more retries page 3. This rollback is skipped
                    // for failures of an outdated generation and for page 1.
                    if (requestGeneration == listGeneration && requestPage > 1) pageIndex = requestPage - 1
                    showBottomToast(msg)
                }
            })
    }

    companion object {
        /**
         * Opens the screen with the "type" extra, which selects both the title and the CaseType
         * sent with each list request.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CaseActivity().javaClass)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    // Single-choice tag row. Each tag's look comes only from its isChecked flag, which setChecked
    // and clearChecked rewrite across the whole list.
    class FlagAdapter :
        BaseQuickAdapter<FuXianScreenFlagEntity, BaseViewHolder>(R.layout.item_case_flag_layout) {
        override fun convert(holder: BaseViewHolder, item: FuXianScreenFlagEntity) {
            holder.setText(R.id.tv_flag, item.name)
            // A checked tag gets the case-flag drawable and the highlight colour. An unchecked tag
            // has its background removed with resource 0.
            if (item.isChecked) {
                holder.setBackgroundResource(R.id.tv_flag, R.drawable.shape_case_flag)
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#3EE5B1"))
            } else {
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#343434"))
                holder.setBackgroundResource(R.id.tv_flag, 0)
            }
        }

        /**
         * Sets isChecked true only for the item at position and false for all others, so at most
         * one tag is checked. A position outside the list leaves every tag unchecked.
         * notifyDataSetChanged then redraws the whole row.
         */
        fun setChecked(position: Int) {
            for (i in 0 until data.size) {
                data[i].isChecked = position == i
            }
            notifyDataSetChanged()
        }

        /**
         * Clears every flag and redraws, leaving the row with no checked tag.
         */
        fun clearChecked() {
            for (i in 0 until data.size) {
                data[i].isChecked = false
            }
            notifyDataSetChanged()
        }
    }


}
