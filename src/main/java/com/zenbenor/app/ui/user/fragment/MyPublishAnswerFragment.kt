/*
 * Lists the questions the current user has answered, 20 per page, with pull-to-refresh and
 * load-more. init sets up the adapter, empty view and RecyclerView, loads page 1 and registers one
 * listener for both gestures. Refresh resets pageIndex to 1 and load-more raises it.
 * getPublishList then posts that page for the user's id, and its callback replaces the rows on
 * page 1 and appends them on later pages. MyAdapter binds each question together with its first
 * answer and that answer's images.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.PublishAnswerEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.adapter.ImageAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

/**
 * 我发布的回答
 */
class MyPublishAnswerFragment:BaseFragment() {

  /**
   * Page that the next request asks for; refresh sets it back to 1 and load-more adds one before
   * the request is sent.
   */
  var pageIndex = 1
  var myAdapter:MyAdapter? = null
  var emptyView:EmptyView? = null
  override fun init() {
    myAdapter = MyAdapter()
    emptyView = activity?.let { EmptyView(it) }
    emptyView?.let { myAdapter?.setEmptyView(it) }
    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
      LinearLayoutManager(activity)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
    getPublishList()
    activity?.apply {
      // The background is set only while the fragment is attached, because the color is read from
      // the activity.
      requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(getColor(R.color.color_f9f9f9))
    }
    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes the success callback replace the list instead of appending to
        // it.
        pageIndex = 1
        getPublishList()
      }

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        getPublishList()
      }
    })
  }

  override fun setLayoutId(): Int {
    return R.layout.common_activity_list_layout
  }

  private fun getPublishList(){
    RetrofitClient.instance.invokePostBody(
      activity,"User/GetUserQuestionAnswerList",
      mapOf("AppUserId" to UserDao.getUserId().toInt(),"PageIndex" to pageIndex,"PageSize" to 20)
    ).subscribe(object :RecObserver<BaseResponse<List<PublishAnswerEntity>>>(activity,false,false){
      override fun onSuccess(data: BaseResponse<List<PublishAnswerEntity>>?) {
        // One callback serves both gestures, so it ends both the refresh and the load-more
        // indicators.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        data?.data?.let {
          // Even an empty list is passed on here, so refreshing into an empty result clears the
          // rows.
          if(pageIndex == 1){
            myAdapter?.setNewInstance(it as MutableList<PublishAnswerEntity>?)
          }else{
            myAdapter?.addData(it)
          }
        }
      }

      override fun onFail(errorMsg: String, errorCode: Int) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        // A failed load-more for page 4 returns pageIndex to 3, so the next attempt asks for page
        // 4 again.
        if (pageIndex > 1) pageIndex--
        showCenterToast(errorMsg)
      }
    })
  }

  class MyAdapter : BaseQuickAdapter<PublishAnswerEntity, BaseViewHolder>(R.layout.item_publish_answer_layout) {
    /**
     * Holds the image adapter created by the most recent bind that had images.
     */
    var imageAdapter = ImageAdapter()
    override fun convert(holder: BaseViewHolder, item: PublishAnswerEntity) {
      holder.apply {
        setText(R.id.tv_title,item.questionsTitle)
        setText(R.id.tv_follow_num,"${item.questionsFollowTimes}关注")
        setText(R.id.tv_answer_num,"${item.questionsAnswerTimes}回答")
        setText(R.id.tv_pub_date,item.addTime)
        // When answerList is null or empty, the answer fields are left blank.
        setText(R.id.tv_answer_content, "")
        setText(R.id.tv_like_comment_num, "")
        setText(R.id.tv_comment_num, "")
        setText(R.id.tv_answer_date, "")
        // Detaching the adapter clears images left over from a recycled row.
        getView<RecyclerView>(R.id.image_list).adapter = null
        item.answerList?.let {
          if(it.isNotEmpty()) {
            // Only the first answer in answerList is shown, even when there are several.
            val answerEntity = it[0]
            setText(R.id.tv_answer_content, answerEntity.answerContent)
            setText(R.id.tv_like_comment_num, "${answerEntity.likeCount}")
            setText(R.id.tv_comment_num, "${answerEntity.commentCount}")
            setText(R.id.tv_answer_date, "${answerEntity.addTime}|我回答了这个问题")
            answerEntity.answerImgList?.let { pictures->
              val imageList = getView<RecyclerView>(R.id.image_list)
              // Images are laid out three per row.
              imageList.layoutManager = GridLayoutManager(context, 3)
              // Each bind creates a new adapter, so a row never shows another row's pictures
              // through a shared instance.
              imageAdapter = ImageAdapter()
              imageAdapter.setNewInstance(pictures)
              imageList.adapter = imageAdapter
            }
          }
        }
      }
    }
  }
}
