/*
 * Loads a question and its paged answers in two independent requests and keeps both current on
 * pull-to-refresh, load-more and return to the screen. Every answer request shares pageIndex:
 * refresh and onRestart reset it to 1 so the reply replaces the list, load-more increments it so
 * the reply is appended, and a failed later page steps it back. answerId goes out with the first
 * answer request and is cleared after any non-null reply, so later pages and reloads are not
 * pinned to that answer.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AnswerListBean
import com.zenbenor.app.entity.QuestionDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.adapter.QACommentAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.TitleBarView

/**
 * 问答详情: the question (filled by QuestionDetailObserver), its answers with their replies
 * (QACommentAdapter), following the question, and answering it.
 */
class QuestionDetailActivity : BaseActivity() {

    var answerAdapter: QACommentAdapter? = null
    var questionId = 0
    /** Answer to show first (from a notice); sent with the first page only. */
    var answerId = 0
    var pageIndex = 1

    companion object {
        /**
         * Callers can pass only the question id. answerId then defaults to 0, which is also the
         * value the list request goes back to once the pinned answer has been sent.
         */
        fun start(context: Context, id: Int, type: Int = 0, answerId: Int = 0) {
            val intent = Intent(context, QuestionDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            intent.putExtra("answerId", answerId)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_question_detail_layout
    }

    override fun init() {
        // Both extras default to 0 when absent. questionId is read before QACommentAdapter is
        // built because the adapter is given it.
        questionId = intent.getIntExtra("id", 0)
        answerId = intent.getIntExtra("answerId", 0)
        findViewById<TitleBarView>(R.id.title_bar).setTitle("问答详情")

        answerAdapter = QACommentAdapter(questionId)
        val emptyView = EmptyView(this)
        emptyView.setEmptyText("还没有回答，快来抢沙发吧")
        answerAdapter?.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.answer_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.answer_list).adapter = answerAdapter

        // Two views start an answer: layout_answer goes through AnswerPopClickListener, while
        // tv_answer opens PublishAnswerActivity directly for this question.
        findViewById<TextView>(R.id.layout_answer).setOnClickListener(AnswerPopClickListener(this))
        findViewById<TextView>(R.id.tv_answer).setOnClickListener {
            PublishAnswerActivity.start(this, questionId)
        }

        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh also refetches the question, so what QuestionDetailObserver shows is
                // updated along with the first page.
                pageIndex = 1
                getQuestionDetail()
                getAnswerList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request. onFail undoes it, so a retry asks for the same
                // page; for example, a failed page 3 leaves pageIndex at 2.
                pageIndex++
                getAnswerList()
            }
        })

        getQuestionDetail()
        getAnswerList()
    }

    /** Back from PublishAnswerActivity: reload so a new answer shows. */
    override fun onRestart() {
        super.onRestart()
        // Only the answers are reloaded here; the question header keeps its data until a
        // pull-to-refresh.
        pageIndex = 1
        getAnswerList()
    }

    private fun getQuestionDetail() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/GetQuestionsEntity",
            mapOf("QuestionId" to questionId, "AppUserId" to UserDao.getUserId().toInt())
        ).subscribe(QuestionDetailObserver(this, this, false, false))
    }

    private fun getAnswerList() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/GetQuestionsAnswerPageList", mapOf(
                "QuestionId" to questionId,
                "AppUserId" to UserDao.getUserId().toInt(),
                "AnswerId" to answerId,
                "PageIndex" to pageIndex,
                "PageSize" to 10
            )
        ).subscribe(object : RecObserver<BaseResponse<List<AnswerListBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<AnswerListBean>>?) {
                // Both finish calls are made because this one callback serves refresh and
                // load-more alike.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                t?.data?.let {
                    // Cleared on any non-null reply, so the next page or reload no longer sends
                    // the pinned answer.
                    answerId = 0
                    if (pageIndex == 1) {
                        // Page 1 replaces the rows and later pages append. With PageSize 10, one
                        // successful load-more after a full first page gives 20 rows.
                        answerAdapter?.setNewInstance(it as MutableList<AnswerListBean>)
                    } else {
                        answerAdapter?.addData(it)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                // Page 1 is never decremented, so pageIndex stays at 1 or above.
                if (pageIndex > 1) pageIndex--
                showBottomToast(msg)
            }
        })
    }

    /**
     * Follows (收藏) or unfollows the question; the server toggles, the screen flips on success.
     */
    fun changeFollowStatus(item: QuestionDetailEntity) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/AddFollowLog", mapOf(
                "Id" to item.id,
                "FollowType" to 2,
                "AppUserId" to UserDao.getUserId().toInt()
            )
        ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                // The local item flips only after the server accepts, and the count moves with it;
                // for example, 4 followers become 5 on a follow and go back to 4 on the next tap.
                if (item.isFollow == 0) {
                    item.isFollow = 1
                    item.questionsFollowTimes++
                } else {
                    item.isFollow = 0
                    item.questionsFollowTimes--
                }
                // This method updates only tv_follow; no other view is touched here after the
                // count changes.
                findViewById<TextView>(R.id.tv_follow).text = if (item.isFollow == 0) "收藏问答" else "已收藏"
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    /** Pictures of the question, three a row. */
    class PicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle_pic_layout) {
        /**
         * Each path goes through getPicUrl and is drawn with corner radius 4.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item), 4)
        }
    }
}
