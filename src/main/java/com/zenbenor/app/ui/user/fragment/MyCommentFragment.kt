/*
 * Shows a paged list of comments for the id in the fragment arguments, filtered by a radio group
 * whose labels come from a separate count request. init wires the adapter and empty view, loads
 * page 1, then hooks up load-more and filter changes. Both paths go through getDataList, which
 * shares the mutable type and pageIndex fields with those listeners. Page 1 results replace the
 * list and later pages append, while a failed request steps pageIndex back so the next load-more
 * retries the same page.
 */
package com.zenbenor.app.ui.user.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.CommentFlagsEntity
import com.zenbenor.app.entity.CommentListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CommentListAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

class MyCommentFragment : BaseFragment() {
    var commentListAdapter: CommentListAdapter? = null
    var emptyView: DecorateEmptyView? = null
    /**
     * Filter code sent as Type, set from the radio group; 0 belongs to the first button.
     */
    var type = 0
    /**
     * 1-based page number sent as PageIndex; each page asks for 20 rows.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.fragment_comment_list_layout
    }

    override fun init() {
        commentListAdapter = CommentListAdapter(activity)
        // The empty view is built only when the fragment has both an activity and arguments;
        // Bundle.getInt returns 0 for a missing key, so both values default to 0.
        emptyView = activity?.let { fragmentActivity -> arguments?.getInt("examineState")?.let { state -> DecorateEmptyView(fragmentActivity, state, arguments?.getInt("examineSessions")!!) } }
        emptyView?.let { commentListAdapter?.setEmptyView(it) }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = commentListAdapter

        getDataList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Advance before fetching so getDataList reads the next page number; onFail undoes
                // this step if the request fails.
                pageIndex++
                getDataList()
            }

        getCaseTags()

        requireView().findViewById<RadioGroup>(R.id.radiogroup).setOnCheckedChangeListener { _, i ->
            when (i) {
                // Button order and codes do not run in step: the second button sends 3 and the
                // fourth sends 1, matching the hp and cp counts that getCaseTags puts on them.
                R.id.rb_1 -> type = 0
                R.id.rb_2 -> type = 3
                R.id.rb_3 -> type = 2
                R.id.rb_4 -> type = 1
            }
            // A new filter restarts at page 1 so its response replaces the list instead of being
            // appended to the old filter's rows.
            pageIndex = 1
            getDataList()
        }
    }

    private fun getDataList() {
        // Snapshot the filter and page at request time, because the callback compares them with
        // fields that may change while the call is in flight.
        val requestType = type
        val requestPage = pageIndex
        val params = mapOf("Gsid" to arguments?.getInt("id"), "Type" to requestType, "PageIndex" to requestPage, "PageSize" to 20)
        RetrofitClient.getInstance().invokePostBody(activity, "Booktbl/GetBooktblList", params)
            .subscribe(object : RecObserver<BaseResponse<List<CommentListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CommentListEntity>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Drops a reply whose filter is no longer selected, for example page 1 of type
                    // 3 arriving after the user has switched to type 1.
                    if (t?.data != null && requestType == type) {
                        if (requestPage == 1) {
                            commentListAdapter?.setNewInstance(t.data as MutableList<CommentListEntity>)
                        } else {
                            t.data.let { commentListAdapter?.addData(it) }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Uses the current field, not requestPage: after a failed page 3 request
                    // pageIndex goes from 3 to 2, so the next load-more asks for 3 again.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }

    private fun getCaseTags() {
        val params = mapOf("Gsid" to arguments?.getInt("id"))
        RetrofitClient.getInstance().invokePostBody(activity, "Booktbl/GetCountEntity", params)
            .subscribe(object : RecObserver<BaseResponse<List<CommentFlagsEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CommentFlagsEntity>>?) {
                    if (t?.data != null && t.data.isNotEmpty()) {
                        // Only the first entry's counts are used; the first button shows their
                        // sum, so cp 2, hp 5 and zp 3 give 10.
                        view?.findViewById<RadioButton>(R.id.rb_1)?.text = "全部${t.data[0].cpCount + t.data[0].hpCount + t.data[0].zpCount}"
                        view?.findViewById<RadioButton>(R.id.rb_2)?.text = "好评${t.data[0].hpCount}"
                        view?.findViewById<RadioButton>(R.id.rb_3)?.text = "中评${t.data[0].zpCount}"
                        view?.findViewById<RadioButton>(R.id.rb_4)?.text = "差评${t.data[0].cpCount}"
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }
}
