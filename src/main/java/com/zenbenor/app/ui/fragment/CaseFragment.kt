/*
 * Shows a two-column grid of cases loaded page by page from "Zsal/GetTypeZsalListNew", filtered by
 * four single-choice tag rows whose tags come from one "Zsal/GetZsalType" request. Each row stores
 * its chosen typeId as a string field. Picking or clearing a tag, or pulling to refresh, sets
 * pageIndex back to 1 and refetches, while load-more advances it. listGeneration is bumped on
 * every page-1 request so that replies to requests sent before the latest reset are discarded, and
 * a failed load-more rolls pageIndex back. FlagAdapter draws each tag row and tracks the checked
 * tag.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseListBeanNew
import com.zenbenor.app.entity.CaseTypeFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.HomeCaseNewAdapter
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_case_layout.*

class CaseFragment : BaseFragment() {

    // Holds the typeId chosen in the typeAdapter row (cleared through tv_flag2) and is sent as
    // RoomType; it is reset to an empty string when that row is cleared.
    var roomType = ""

    // Holds the typeId chosen in the styleAdapter row (cleared through tv_flag) and is sent as
    // HouseType.
    var houseType = ""

    // Holds the typeId chosen in the sizeAdapter row (cleared through tv_flag3) and is sent as
    // AreaType.
    var areaType = ""

    // Holds the typeId chosen in the moneyAdapter row (cleared through tv_flag4) and is sent as
    // Budget.
    var budget = ""

    // One-based page number sent as PageIndex. Load-more raises it before the request, and every
    // filter change or refresh sets it back to 1.
    var pageIndex = 1

    // Advanced by every page-1 request, so replies to requests made before the list was reset can
    // be recognised and ignored.
    private var listGeneration = 0

    // Filled only by filterTags, one list per columnCategoryId, and then handed to the matching
    // FlagAdapter.
    var styleList = mutableListOf<CaseTypeFlagEntity>()
    var typeList = mutableListOf<CaseTypeFlagEntity>()
    var sizeList = mutableListOf<CaseTypeFlagEntity>()
    var moneyList = mutableListOf<CaseTypeFlagEntity>()

    var caseListAdapter: HomeCaseNewAdapter? = null
    var styleAdapter: FlagAdapter? = null
    var typeAdapter: FlagAdapter? = null
    var sizeAdapter: FlagAdapter? = null
    var moneyAdapter: FlagAdapter? = null

    // Created only while the fragment has an activity; if it is null, the case adapter gets no
    // empty view.
    var emptyView: EmptyView? = null

    // Comes from the "isShowFlag" argument and is passed to HomeCaseNewAdapter; it stays false
    // when there are no arguments.
    var showFlag = false

    override fun setLayoutId(): Int {
        return R.layout.fragment_case_layout
    }

    // initFlagList runs first so the four tag adapters exist before the asynchronous tag reply
    // reaches filterTags, which uses them.
    override fun init() {
        initFlagList()
        getCaseType()
        // getBoolean returns false when the key is missing, so a missing "isShowFlag" gives the
        // same result as false.
        if (arguments != null && requireArguments().getBoolean("isShowFlag") != null) {
            showFlag = requireArguments().getBoolean("isShowFlag")!!
        }

        caseListAdapter = HomeCaseNewAdapter(activity, showFlag)
        emptyView = activity?.let { EmptyView(it) }
        if (emptyView != null) {
            caseListAdapter?.setEmptyView(emptyView!!)
        }
        // Two columns of items with varying heights, scrolling vertically.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = caseListAdapter

        // Opens CaseActivity for the tapped case, passing its alid under the "id" extra.
        caseListAdapter?.setOnItemClickListener { adapter, view, i ->
            val entity = adapter.data[i] as CaseListBeanNew
            startActivity(
                Intent(
                    activity,
                    CaseActivity::class.java
                ).putExtra("id", entity.alid)
            )
        }
        // The filter panel is made visible only when "isShowScreen" is true; otherwise it keeps
        // the visibility set in the layout.
        if (arguments != null && requireArguments().getBoolean("isShowScreen")) {
            layout_screen.visibility = View.VISIBLE
        }

        // The first page is requested right away, in parallel with the tag request, and starts a
        // new list generation.
        getCaseList()
        case_smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFail moves it back if this load
                // fails.
                ++pageIndex
                getCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 also starts a new generation, so a load-more still in
                // flight cannot append old rows to the refreshed grid.
                pageIndex = 1
                getCaseList()
            }
        })
    }

    // Each tag row gets its own horizontal LinearLayoutManager, because one LayoutManager cannot
    // be attached to more than one RecyclerView.
    private fun initFlagList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        val linearLayoutManager1 = LinearLayoutManager(activity)
        val linearLayoutManager2 = LinearLayoutManager(activity)
        val linearLayoutManager3 = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        linearLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        linearLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        linearLayoutManager3.orientation = LinearLayoutManager.HORIZONTAL

        styleAdapter = FlagAdapter()
        typeAdapter = FlagAdapter()
        sizeAdapter = FlagAdapter()
        moneyAdapter = FlagAdapter()

        rv_room_style.layoutManager = linearLayoutManager
        rv_room_type.layoutManager = linearLayoutManager1
        rv_room_size.layoutManager = linearLayoutManager2
        rv_room_money.layoutManager = linearLayoutManager3
        rv_room_style.adapter = styleAdapter
        rv_room_type.adapter = typeAdapter
        rv_room_size.adapter = sizeAdapter
        rv_room_money.adapter = moneyAdapter
    }

    /**
     * 获取筛选条件
     */
    private fun getCaseType() {
        // Sent with an empty body. A reply with null data is ignored, which leaves all four tag
        // rows empty.
        RetrofitClient.instance.invokePostBody(activity, "Zsal/GetZsalType", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<MutableList<CaseTypeFlagEntity>>?>(activity, false, false) {

                override fun onSuccess(t: BaseResponse<MutableList<CaseTypeFlagEntity>>?) {
                    if (t != null && t.data != null) {
                        filterTags(t.data)
                    }
                }

                override fun onFail(
                    msg: String,
                    code: Int
                ) {
                    // Only a toast is shown; the tag request is not retried, so the rows stay
                    // empty.
                    showCenterToast(msg)
                }
            })
    }

    // Sorts each tag into one of the four lists by columnCategoryId; tags with any other id are
    // dropped.
    private fun filterTags(dataList: List<CaseTypeFlagEntity>) {
        for (i in dataList.indices) {
            when (dataList[i].columnCategoryId) {
                7 -> styleList.add(dataList[i])
                10 -> typeList.add(dataList[i])
                11 -> sizeList.add(dataList[i])
                13 -> moneyList.add(dataList[i])
            }
        }
        // All four clear labels start in the highlighted style, which marks their rows as having
        // no choice.
        tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
        tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
        tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))

        // Each clear label removes its row's choice: it resets the page, empties the row's filter
        // string, unchecks every tag, restores the highlight and reloads page 1.
        tv_flag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                houseType = ""
                styleAdapter?.clearChecked()
                tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
                getCaseList()
            }
        })
        tv_flag2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                roomType = ""
                tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
                typeAdapter?.clearChecked()
                getCaseList()
            }
        })
        tv_flag3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                areaType = ""
                tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
                sizeAdapter?.clearChecked()
                getCaseList()
            }
        })
        tv_flag4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                budget = ""
                tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))
                moneyAdapter?.clearChecked()
                getCaseList()
            }
        })

        // The lists are given to the adapters only after they have been filled.
        styleAdapter?.setNewInstance(styleList)
        typeAdapter?.setNewInstance(typeList)
        sizeAdapter?.setNewInstance(sizeList)
        moneyAdapter?.setNewInstance(moneyList)

        // Tapping a tag dims its row's clear label. Tapping the tag that is already chosen turns
        // it off again. For example, with houseType "5", tapping typeId 5 gives "" and highlights
        // tv_flag again, while tapping typeId 8 gives "8" and checks that tag.
        styleAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            tv_flag.setBackgroundResource(0)
            tv_flag.setTextColor(Color.parseColor("#343434"))
            val item = adapter.data[position] as CaseTypeFlagEntity
            // The comparison is made on the string form of typeId, because that is how the choice
            // is stored.
            if (houseType == item.typeId.toString()) {
                houseType = ""
                styleAdapter?.clearChecked()
                tv_flag.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                houseType = item.typeId.toString()
                styleAdapter?.setChecked(position)
            }

            getCaseList()
        }

        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            tv_flag2.setBackgroundResource(0)
            tv_flag2.setTextColor(Color.parseColor("#343434"))
            val item = adapter.data[position] as CaseTypeFlagEntity
            if (roomType == item.typeId.toString()) {
                roomType = ""
                typeAdapter?.clearChecked()
                tv_flag2.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag2.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                roomType = item.typeId.toString()
                typeAdapter?.setChecked(position)
            }
            getCaseList()
        }

        sizeAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            tv_flag3.setBackgroundResource(0)
            tv_flag3.setTextColor(Color.parseColor("#343434"))
            val item = adapter.data[position] as CaseTypeFlagEntity
            if (areaType == item.typeId.toString()) {
                areaType = ""
                sizeAdapter?.clearChecked()
                tv_flag3.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag3.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                // The check and the assignment run in the opposite order from the other rows, but
                // they do not depend on each other, so the result is the same.
                sizeAdapter?.setChecked(position)
                areaType = item.typeId.toString()
            }
            getCaseList()
        }

        moneyAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            tv_flag4.setBackgroundResource(0)
            tv_flag4.setTextColor(Color.parseColor("#343434"))
            val item = adapter.data[position] as CaseTypeFlagEntity
            if (budget == item.typeId.toString()) {
                tv_flag4.setBackgroundResource(R.drawable.shape_case_flag)
                tv_flag4.setTextColor(Color.parseColor("#3EE5B1"))
                budget = ""
                moneyAdapter?.clearChecked()
            } else {
                budget = item.typeId.toString()
                moneyAdapter?.setChecked(position)
            }
            getCaseList()
        }
    }

    /**
     * 获取案例列表
     */
    private fun getCaseList() {
        // Every page-1 request opens a new generation. For example, if a refresh raises it from 3
        // to 4, a page-2 reply sent under 3 is later ignored.
        if (pageIndex == 1) listGeneration++
        val requestPage = pageIndex
        val requestGeneration = listGeneration
        val map = mutableMapOf<String, Any>()
        map["RoomType"] = roomType
        map["HouseType"] = houseType
        map["AreaType"] = areaType
        map["Budget"] = budget
        map["PageIndex"] = pageIndex
        // Every request asks for a fixed 20 cases.
        map["PageSize"] = 20
        RetrofitClient.instance.invokePostBody(activity, "Zsal/GetTypeZsalListNew", map)
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<CaseListBeanNew>?>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<MutableList<CaseListBeanNew>?>?) {
                    // Both indicators are stopped whichever one started the request, even when the
                    // reply is then ignored.
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                    // If data is null, the grid is left unchanged.
                    if (t?.data != null && requestGeneration == listGeneration) {
                        // Every filter change and refresh asks for page 1, so the new result
                        // replaces the grid; any other page is appended after the rows already
                        // shown. Replies from before the list was reset are dropped.
                        if (requestPage == 1) {
                            caseListAdapter?.setNewInstance(t.data)
                        } else {
                            caseListAdapter?.addData(t.data!!)
                        }
                    }
                }

                override fun onFail(
                    msg: String,
                    code: Int
                ) {
                    showCenterToast(msg)
                    // Only the current generation's load-more is rolled back. For example, if page
                    // 3 fails, pageIndex returns to 2 and the next load-more asks for page 3
                    // again. After a reset, pageIndex is already 1 and is left alone.
                    if (requestGeneration == listGeneration && requestPage > 1) {
                        pageIndex = requestPage - 1
                    }
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                }
            })
    }

    // Adapter for one row of filter tags; the checked state is kept on each CaseTypeFlagEntity.
    class FlagAdapter :
        BaseQuickAdapter<CaseTypeFlagEntity, BaseViewHolder>(R.layout.item_case_flag_layout) {
        override fun convert(
            holder: BaseViewHolder,
            item: CaseTypeFlagEntity
        ) {
            // A checked tag gets the outlined background and the highlight colour; an unchecked
            // one gets no background and dark text.
            holder.setText(R.id.tv_case_name, item.title)
            if (item.isChecked) {
                holder.setBackgroundResource(R.id.tv_case_name, R.drawable.shape_case_flag)
                holder.setTextColor(R.id.tv_case_name, Color.parseColor("#3EE5B1"))
            } else {
                holder.setTextColor(R.id.tv_case_name, Color.parseColor("#343434"))
                holder.setBackgroundResource(R.id.tv_case_name, 0)
            }
        }

        /**
         * Checks the tag at position and unchecks all the others, then redraws the whole row.
         */
        fun setChecked(position: Int) {
            for (i in data.indices) {
                data[i].isChecked = (position == i)
            }
            notifyDataSetChanged()
        }

        /**
         * Unchecks every tag in the row, used when its filter is cleared.
         */
        fun clearChecked() {
            for (i in data.indices) {
                data[i].isChecked = false
            }
            notifyDataSetChanged()
        }
    }
}
