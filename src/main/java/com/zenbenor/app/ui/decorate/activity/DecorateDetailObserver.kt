/*
 * Receives a list of detail entries from a request and fills one section of a
 * NewDecorateDetailActivity for each entry, chosen by its sort code: a linear list for sort 2,
 * two-column grids that open a detail screen on tap for sorts 3 and 4, and a comment list with a
 * tag strip for sort 5. Each shown section also reveals its radio button, appends that button to
 * the activity's rbList and appends a running height total to heightList, so the two lists stay
 * index-aligned in response order. After the loop the first collected button is checked, and on
 * failure the message is shown as a toast.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyDetailNewEntity
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.adapter.DecorateCommentAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The observer holds the activity directly and writes into its shared fields rbList, height,
 * heightList and flagList, so those fields reflect every response delivered to it; context and the
 * two flags are passed unchanged to RecObserver.
 */
class DecorateDetailObserver(
    private val activity: NewDecorateDetailActivity,
    context: Context?,
    isNeedDialog: Boolean,
    isNeedCancel: Boolean
) : RecObserver<BaseResponse<List<CompanyDetailNewEntity>>>(
    context,
    isNeedDialog,
    isNeedCancel
) {

    override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity>>?) {
        if (t != null){
            // An empty list does nothing, so no section is revealed, no button is checked and the
            // activity's lists keep their earlier contents.
            if (t.data.isNotEmpty()){
                val count = t.data.size
                for (index in 0 until count){
                    // Sort values other than 2 to 5 match no branch and are skipped; a sort that
                    // appears twice runs its block again, adding the same radio button to rbList a
                    // second time and adding its layout's height again.
                    when(t.data[index].sort){
                        2 -> {
                            //活动动态
                            activity.findViewById<RecyclerView>(R.id.list_active).layoutManager = LinearLayoutManager(activity)
                            val adapter = NewDecorateDetailActivity.ActiveAdapter()
                            adapter.setNewInstance(t.data[index].detailsData)
                            activity.findViewById<RecyclerView>(R.id.list_active).adapter = adapter
                            // The layout is made visible before its height is measured and added
                            // to the running total below.
                            activity.findViewById<LinearLayout>(R.id.layout_active).visibility = View.VISIBLE
                            activity.findViewById<RadioButton>(R.id.rb_2).visibility = View.VISIBLE
                            activity.rbList.add(activity.findViewById(R.id.rb_2))
                            // activity.height is a running sum: if it starts at 200 and the active
                            // and case layouts measure 300 and 500, heightList receives 500 and
                            // then 1000, each paired with the radio button added just before it at
                            // the same index.
                            activity.height = activity.height + activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_active))
                            activity.heightList.add(activity.height)
                        }
                        3 -> {
                            //装修案例
                            activity.findViewById<RecyclerView>(R.id.list_case).layoutManager = GridLayoutManager(activity, 2)
                            val adapter = NewDecorateDetailActivity.CaseAdapter()
                            adapter.setNewInstance(t.data[index].detailsData)

                            activity.findViewById<RecyclerView>(R.id.list_case).adapter = adapter
                            // The lambda's adapter parameter shadows the local one; the tapped
                            // item's id is passed as the "id" extra when CaseActivity is started.
                            adapter.setOnItemClickListener { adapter, _, position ->
                                val entity = adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                                activity.startActivity(
                                    Intent(activity, CaseActivity().javaClass)
                                        .putExtra("id", entity.id)
                                )
                            }
                            activity.findViewById<RadioButton>(R.id.rb_3).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.layout_case).visibility = View.VISIBLE
                            activity.rbList.add(activity.findViewById(R.id.rb_3))
                            activity.height = activity.height + activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_case))
                            activity.heightList.add(activity.height)
                            // Both labels embed the entry's count, one as the "view all" footer
                            // and one as a parenthesized total beside the section heading.
                            activity.findViewById<TextView>(R.id.tv_more1).text = "- 查看全部${t.data[index].count}条案例 -"
                            activity.findViewById<TextView>(R.id.tv_case_nul).text = "（${t.data[index].count}条）"
                        }
                        4 -> {
                            //工地
                            activity.findViewById<RecyclerView>(R.id.list_pic).layoutManager = GridLayoutManager(activity, 2)
                            val adapter = NewDecorateDetailActivity.PicAdapter()
                            adapter.setNewInstance(t.data[index].detailsData)
                            activity.findViewById<RecyclerView>(R.id.list_pic).adapter = adapter
                            adapter.setOnItemClickListener { adapter, _, position ->
                                val entity = adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                                // Site taps go through SiteDetailActivity.start with the tapped
                                // item's id instead of an intent built here.
                                SiteDetailActivity.start(activity, entity.id)
                            }
                            activity.findViewById<RadioButton>(R.id.rb_4).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.layout_pic).visibility = View.VISIBLE

                            activity.rbList.add(activity.findViewById(R.id.rb_4))
                            activity.height = activity.height + activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_pic))
                            activity.heightList.add(activity.height)
                            activity.findViewById<TextView>(R.id.tv_more2).text = "- 查看全部${t.data[index].count}条工地 -"
                            activity.findViewById<TextView>(R.id.tv_pic_nul).text = "（${t.data[index].count}条）"
                        }
                        5 -> {
                            //评价
                            activity.findViewById<RecyclerView>(R.id.list_comment).layoutManager = LinearLayoutManager(activity)
                            // A null label list becomes an empty one, so the tag strip always gets
                            // an adapter even when there are no labels.
                            val lists = (t.data[index].appraiseLable ?: emptyList<CompanyTypeThirdEntity>()) as List<CompanyTypeThirdEntity>
                            val tagAdapter = NewDecorateDetailActivity.TagAdapter(lists,activity)
                            activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout).adapter = tagAdapter

                            // The listener reads activity.companyId and activity.flagList at tap
                            // time, not when it is set, so it sees the flagList built just below;
                            // returning true marks the tap as handled.
                            activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout).setOnTagClickListener { _, position, _ ->
                                if (activity.companyId != 0){
                                    val entity: CompanyTypeThirdEntity = tagAdapter.getItem(position) as CompanyTypeThirdEntity

                                    CommentListActivity.start(activity, activity.companyId, entity.key, activity.flagList)

                                } else{
                                    showBottomToast("获取装修公司id失败，请检查网络后重试")
                                }
                                true
                            }
                            //配置标签
                            if (t.data[index].appraiseLable != null && t.data[index].appraiseLable.isNotEmpty()){
                                // Each label value is wrapped in hash marks, so a value "A"
                                // becomes "#A#"; when the labels are null or empty, flagList is
                                // left as it was.
                                activity.flagList = arrayOfNulls(t.data[index].appraiseLable.size)
                                for (i in activity.flagList.indices){
                                    activity.flagList[i] = "#" +t.data[index].appraiseLable[i].value + "#"
                                }
                            }
                            val adapter = DecorateCommentAdapter(activity, t.data[index].appraiseLable, t.data[index].detailsData)
                            adapter.setOnItemClickListener { adapter, _, position ->
                                val entity = adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                                // An isVideo value of 1 opens the player with the cover and
                                // images; any other value opens the picture viewer at index 0.
                                if (entity.isVideo == 1){
                                    JustPlayActivity.start(activity, entity.coverUrl, entity.images)
                                } else{
                                    PicListActivity.startShort(activity, entity.images, 0)
                                }
                            }
                            activity.findViewById<RecyclerView>(R.id.list_comment).adapter = adapter
                            // The adapter shows the EmptyView in place of rows when the comment
                            // list has no items.
                            adapter.setEmptyView(EmptyView(activity))
                            activity.findViewById<RadioButton>(R.id.rb_5).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.layout_comment).visibility = View.VISIBLE
                            activity.rbList.add(activity.findViewById(R.id.rb_5))
                            activity.height = activity.height + activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_comment))
                            activity.heightList.add(activity.height)
                            activity.findViewById<TextView>(R.id.tv_more3).text = "- 查看全部${t.data[index].count}条评论 -"
                            activity.findViewById<TextView>(R.id.tv_comment_nul).text = "（${t.data[index].count}条）"
                        }
                    }
                }
                //默认选中第一个tab
                if (activity.rbList.isNotEmpty()){
                    // Index 0 is the section whose entry came first in the response, which need
                    // not be sort 2.
                    activity.rbList[0].isChecked = true
                }
            }
        }
    }

    override fun onFail(msg: String, code: Int) {
        // A failure only shows the message, so no section is revealed and rbList and heightList
        // are untouched.
        showBottomToast(msg)
    }
}
