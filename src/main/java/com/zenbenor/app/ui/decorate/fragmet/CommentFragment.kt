/*
 * Shows a paged list of comments for the item whose id comes from the fragment arguments, with
 * radio tabs that filter by type and show per-type counts. init sets up the adapter, empty view
 * and list, then sends the first page request and a separate count request. Load-more raises
 * pageIndex and a tab change resets it to 1. Both then call getDataList, which replaces the
 * adapter data on page 1 and appends it on later pages. pageIndex and type are shared state that
 * every list request reads.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CommentFlagsEntity
import com.zenbenor.app.entity.CommentListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CommentListAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class CommentFragment : BaseFragment() {

    var commentListAdapter: CommentListAdapter? = null
    var emptyView: EmptyView? = null
    /**
     * Type filter sent with each list request; 0 belongs to the first tab and 1 to 3 are set by
     * the other tabs in onCheckedChanged.
     */
    var type: Int = 0
    /**
     * One-based page number; it is stepped back when a load fails, so the same page is asked for
     * again.
     */
    var pageIndex: Int = 1

    override fun init() {


        commentListAdapter = CommentListAdapter(activity)

        emptyView = activity?.let { EmptyView(it) }

        // The adapter shows this view while it holds no items, such as after a first page that
        // came back empty.
        emptyView?.let { commentListAdapter?.setEmptyView(it) }


        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = commentListAdapter

        getDataList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advance before requesting; onFail undoes this step if the request fails.
                    pageIndex++
                    getDataList()
                }

            })
        getCaseTags()

        requireView().findViewById<RadioGroup>(R.id.radiogroup)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                    // Selected tab decides the comment type filter
                    when (checkedId) {
                        // rb_1 keeps the unfiltered 0, and the other tabs run in reverse order, so
                        // rb_2 sends 3 and rb_4 sends 1.
                        R.id.rb_1 -> type = 0
                        R.id.rb_2 -> type = 3
                        R.id.rb_3 -> type = 2
                        R.id.rb_4 -> type = 1
                    }

                    // Reset so the new filter's result replaces the list instead of being appended
                    // to the old one.
                    pageIndex = 1

                    getDataList()
                }

            })
    }

    /**
     * Posts the item id, type and page; PageSize is fixed at 20, so page 3 covers items 41 to 60.
     */
    private fun getDataList() {


        RetrofitClient.getInstance().invokePostBody(
            activity, "Booktbl/GetBooktblList", mapOf(
                "Gsid" to arguments?.getInt("id"),
                "Type" to type,
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CommentListEntity>>>(
                activity,
                false, false
            ) {
                override fun onSuccess(response: BaseResponse<List<CommentListEntity>>?) {

                    // Stops the load-more spinner on both outcomes; view is null-checked because
                    // the reply may arrive after the fragment's view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()


                    if (response?.data != null) {

                        // Page 1 (first load or tab change) replaces the data, even with an empty
                        // list, which brings up the empty view; later pages append.
                        if (pageIndex == 1)
                            commentListAdapter?.setNewInstance(response.data as MutableList<CommentListEntity>)
                        else
                            commentListAdapter?.addData(response.data)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()

                    // Rolls back the increment from onLoadMore, e.g. a failed page 3 leaves
                    // pageIndex at 2 so the next load-more retries 3; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--

                    showCenterToast(msg)
                }
            })
    }

    /**
     * Fetches the per-type counts once from init and writes them into the four tab labels.
     */
    private fun getCaseTags() {


        RetrofitClient.getInstance().invokePostBody(
            activity, "Booktbl/GetCountEntity", mapOf(
                "Gsid" to arguments?.getInt("id")
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CommentFlagsEntity>>>(
                activity,
                false, false
            ) {
                override fun onSuccess(response: BaseResponse<List<CommentFlagsEntity>>?) {


                    if (response?.data != null) {
                        if (response.data.isNotEmpty()){
                            // Only the first entry is read; the first tab shows the sum, e.g.
                            // cpCount 2, hpCount 10 and zpCount 3 give a label ending in 15.
                            view?.findViewById<RadioButton>(R.id.rb_1)?.text="全部${response.data[0].cpCount+response.data[0].hpCount+response.data[0].zpCount}"
                            view?.findViewById<RadioButton>(R.id.rb_2)?.text="好评${response.data[0].hpCount}"
                            view?.findViewById<RadioButton>(R.id.rb_3)?.text="中评${response.data[0].zpCount}"
                            view?.findViewById<RadioButton>(R.id.rb_4)?.text="差评${response.data[0].cpCount}"
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {


                    showCenterToast(msg)
                }
            })
    }


    override fun setLayoutId(): Int {
        return R.layout.fragment_comment_list_layout
    }
}
