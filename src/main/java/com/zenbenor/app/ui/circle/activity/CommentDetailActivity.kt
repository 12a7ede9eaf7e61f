/*
 * Shows one discussion post with a paged list of its comments. init reads the post id and comment
 * id from the intent and wires the views. It then starts two requests. getDiscussModel fills the
 * header through initView. getCommentList fills the list, using pageIndex and commentId as shared
 * paging state. Pull-to-refresh and load-more change pageIndex before calling getCommentList
 * again. A newly posted comment is inserted at the top of the list without reloading. Like and
 * collection taps call the server first and only flip the local entity and icons once the call
 * succeeds.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CommentEntity
import com.zenbenor.app.entity.TopicsCommentSecondEntity
import com.zenbenor.app.entity.TopicsDiscussEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.TopicsCommentPop
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.adapter.TopicsCommentAdapter
import com.zenbenor.app.ui.circle.adapter.ImageAdapter
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.showTopicsComment
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.widget.DragLayout
import com.zenbenor.app.widget.EmptyView

class CommentDetailActivity: BaseActivity() {

    /**
     * Post id read from the "id" extra, defaulting to 0. It is passed to the adapter and to all
     * three request bodies.
     */
    var discussId = 0
    /**
     * Comment id from the "commentId" extra. It goes into the comment-list request and is reset to
     * 0 after the first response that carries data, so later pages and refreshes no longer send
     * it.
     */
    var commentId = 0
    /**
     * Created only inside the intent null check, which is why every later use goes through ?.
     * calls.
     */
    var commentAdapter: TopicsCommentAdapter?= null
    /**
     * 1-based page number for getCommentList. Load-more increments it before the request, refresh
     * resets it to 1, and a failed later page decrements it again.
     */
    var pageIndex = 1
    var topics: TopicsDiscussEntity?= null
    var emptyView: EmptyView?= null

    /**
     * Order matters here: discussId must be read before the adapter is built, because the adapter
     * takes it as a constructor argument. commentId must be read before the first getCommentList
     * call so the first page request includes it.
     */
    override fun init() {
        val immersionBar = ImmersionBar.with(
            this
        )
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()
        if (intent != null) {
            discussId = intent.getIntExtra("id", 0)
            commentAdapter = TopicsCommentAdapter(discussId)
            getDiscussModel()
        }
        emptyView = EmptyView(this)
        // The !! cannot fail, because emptyView was assigned on the previous line.
        commentAdapter?.setEmptyView(emptyView!!)
        findViewById<RecyclerView>(R.id.comment_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.comment_list).adapter = commentAdapter

        commentAdapter?.addChildClickViewIds(R.id.like, R.id.layout_all)
        // The listener never checks which child view was tapped. A tap on either registered id
        // (like or layout_all) opens the profile of that row's appUserId.
        commentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as CommentEntity
            OtherUserInfoActivity.start(this,item.appUserId)
        }

        // Unlike discussId, this read is outside the intent null check.
        commentId = intent.getIntExtra("commentId", 0)
        getCommentList()
        val expandableTextView = findViewById<ExpandableTextView>(R.id.tv_expandable)
        expandableTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // On a successful post, the popup hands back a TopicsCommentSecondEntity, which is
                // copied field by field into the CommentEntity the list adapter expects.
                showTopicsComment(this@CommentDetailActivity, 1, discussId, 0, "", object :
                    TopicsCommentPop.CommitListener {
                    override fun success(item: TopicsCommentSecondEntity) {
                        val comment = CommentEntity()
                        comment.id = item.id
                        comment.comContent = item.comContent
                        comment.addTime = item.addTime
                        // The popup entity names the author with send* fields, which map onto the
                        // list entity's appUser* fields here and for the user id and head image
                        // below.
                        comment.appUserName = item.sendUserName
                        comment.answerId = item.answerId
                        comment.appUserId = item.sendUserId
                        comment.isLike = item.isLike
                        comment.likeCount = item.likeCount
                        comment.sex = item.sex
                        comment.appUserHeadImg = item.sendUserHeadImg
                        // Inserting at index 0 shows the new comment at the top straight away,
                        // without refetching page 1.
                        commentAdapter?.addData(0, comment)
                    }

                })
            }

        })
        // Same post-and-prepend flow as the expandable text above, reached from the answer bar.
        val layoutAnswer = findViewById<RelativeLayout>(R.id.layout_answer)
        layoutAnswer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showTopicsComment(this@CommentDetailActivity, 1, discussId, 0, "", object :
                    TopicsCommentPop.CommitListener {
                    override fun success(item: TopicsCommentSecondEntity) {
                        val comment = CommentEntity()
                        comment.id = item.id
                        comment.comContent = item.comContent
                        comment.addTime = item.addTime
                        comment.appUserName = item.sendUserName
                        comment.answerId = item.answerId
                        comment.appUserId = item.sendUserId
                        comment.isLike = item.isLike
                        comment.likeCount = item.likeCount
                        comment.sex = item.sex
                        comment.appUserHeadImg = item.sendUserHeadImg
                        commentAdapter?.addData(0, comment)
                    }

                })
            }

        })
        // A third entry point to the same post-and-prepend flow, reached from the comment layout.
        val layoutComment = findViewById<LinearLayout>(R.id.layout_comment)
        layoutComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showTopicsComment(this@CommentDetailActivity, 1, discussId, 0, "", object :
                    TopicsCommentPop.CommitListener {
                    override fun success(item: TopicsCommentSecondEntity) {
                        val comment = CommentEntity()
                        comment.id = item.id
                        comment.comContent = item.comContent
                        comment.addTime = item.addTime
                        comment.appUserName = item.sendUserName
                        comment.answerId = item.answerId
                        comment.appUserId = item.sendUserId
                        comment.isLike = item.isLike
                        comment.likeCount = item.likeCount
                        comment.sex = item.sex
                        comment.appUserHeadImg = item.sendUserHeadImg
                        commentAdapter?.addData(0, comment)
                    }

                })
            }

        })
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // Example: after page 1 has loaded, load-more sets pageIndex to 2 and requests page 2.
            // If that request fails, onFail puts pageIndex back to 1.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getCommentList()
            }

            // Resetting to 1 makes the success branch of getCommentList replace the adapter's list
            // instead of appending to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCommentList()
            }
        })
        // The floating draggable view opens a web page in WebViewActivity, with the value from
        // getChannel appended after the query '?'.
        val tvOffer = findViewById<DragLayout>(R.id.tv_offer)
        tvOffer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(
                    Intent(
                        this@CommentDetailActivity,
                        WebViewActivity::class.java
                    ).putExtra(
                        "url",
                        "https://m.decor-portal.example/app/calculator.html?" + getChannel(this@CommentDetailActivity)
                    )
                )
            }

        })
        // Hides the floating view with GONE so it also stops taking layout space. Nothing in this
        // activity makes it visible again.
        val serviceClose = findViewById<ImageView>(R.id.service_close)
        serviceClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val offerLayout = findViewById<DragLayout>(R.id.tv_offer)
                offerLayout.visibility = View.GONE
            }

        })
    }

    /**
     * Binds the post header from the first entity returned by getDiscussModel. The like and
     * collection listeners capture this same item object, so each toggle in likeOrCollection
     * mutates it. The next tap then sees the updated flag and count.
     */
    private fun initView(item: TopicsDiscussEntity) {
        loadCircleImg(this,findViewById(R.id.image_user), getPicUrl(item.appUserHeadImg))
        findViewById<TextView>(R.id.tv_name).text = item.appUserName
        findViewById<TextView>(R.id.tv_date).text = item.addTime
        findViewById<ExpandableTextView>(R.id.tv_expandable).setContent(item.discussContent)
        findViewById<ImageView>(R.id.image_user).setOnClickListener{
            OtherUserInfoActivity.start(this,item.appUserId)
        }
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            OtherUserInfoActivity.start(this,item.appUserId)
        }
        val pictureAdapter = ImageAdapter()
        findViewById<RecyclerView>(R.id.pic_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.pic_list).adapter = pictureAdapter
        // With a null image list the grid adapter is simply left empty.
        if (item.discussImgList != null) {
            pictureAdapter.setNewInstance(item.discussImgList)
        }
        findViewById<LinearLayout>(R.id.layout_share).setOnClickListener {
            // The share link is built from the post id. The title, the content and a fixed image
            // URL go to the share popup.
            val url = String.format("https://m.decor-portal.example/app/discuss/%s.html", item.id.toString())
            showSharePopWindow(
                this,
                item.title,
                item.discussContent,
                "http://image1.decor-portal.example/upfile2018/APP/20211027/211027022447833830.png",
                url
            )
        }
        // TextUtils.isEmpty is true for both null and "", so either case hides the title row.
        if (TextUtils.isEmpty(item.title)) {
            findViewById<TextView>(R.id.tv_title_main).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title_main).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title_main).text = item.title
        }
        findViewById<TextView>(R.id.tv_star_num).text = item.likeCount.toString()
        findViewById<TextView>(R.id.tv_colllec_num).text = item.collectionCount.toString()
        findViewById<TextView>(R.id.tv_comment_num).text = item.commentCount.toString()
        // Only 0 shows the uncollected icon; any other value shows the collected one.
        if (item.isCollection == 0) {
            findViewById<ImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.icon_qa_colloec)
        } else {
            findViewById<ImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.icon_collection_click)
        }
        // Only sex == 1 changes the icon; for any other value the layout's default background
        // stays.
        if (item.sex==1){
            findViewById<ImageView>(R.id.iv_sex).setBackgroundResource(R.mipmap.women)

        }
        // Same rule as collection: 0 means not liked, and any other value shows the liked icon.
        if (item.isLike == 0) {
            findViewById<ImageView>(R.id.iv_up).setBackgroundResource(R.mipmap.icon_star)
        } else {
            findViewById<ImageView>(R.id.iv_up).setBackgroundResource(R.mipmap.icon_up_click)
        }
        findViewById<LinearLayout>(R.id.layout_collection).setOnClickListener {
            likeOrCollection(2, item)
        }
        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
            likeOrCollection(1, item)
        }
    }

    /**
     * Posts the post id and the current user id. The response is a list, but only element 0 is
     * used. A null response or an empty list leaves the header unbound and shows no message.
     */
    fun getDiscussModel() {
        RetrofitClient.getInstance().invokePostBody(this,
            "Social/GetTopicsDiscussModel",
            mapOf(
                "DiscussId" to discussId, "AppUserId" to UserDao.getUserId().toInt()
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<TopicsDiscussEntity>>>(this, true, false) {

                override fun onSuccess(t: BaseResponse<List<TopicsDiscussEntity>>?) {
                    if (t != null) {
                        if (!t.data.isNullOrEmpty()) {
                            // The !! is guarded by the isNullOrEmpty check just above.
                            initView(t.data!![0])
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // A failure leaves the header empty and only shows the server message in a
                    // bottom toast.
                    showBottomToast(msg)
                }
            })

    }

    // logType 1 toggles the like, 2 toggles the collection
    private fun likeOrCollection(logType: Int, item: TopicsDiscussEntity) {

        // Sends the action type, the post id, the user id and a fixed ColType of 4. Nothing local
        // changes until onSuccess runs, so a failed call leaves the flags, counts and icons as
        // they were.
        RetrofitClient.getInstance().invokePostBody(this,
            "Social/AddLikeCollection",
            mapOf(
                "LogType" to logType,
                "Id" to item.id,
                "AppUserId" to UserDao.getUserId().toInt(),
                "ColType" to 4
            )
        )
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<Any>) {
                    when (logType) {
                        1 -> {
                            // Toggle rule: a flag of exactly 1 counts as on, and anything else as
                            // off. Example: isLike 0 with likeCount 5 becomes 1 and 6, and a
                            // second successful tap returns it to 0 and 5.
                            if (item.isLike == 1) {
                                item.isLike = 0
                                item.likeCount = item.likeCount - 1
                            } else {
                                item.isLike = 1
                                item.likeCount = item.likeCount + 1
                            }
                            // The count text and the icon are refreshed from the mutated item, so
                            // they stay in step with the values the next tap will toggle.
                            val tvLike = findViewById<TextView>(R.id.tv_star_num)
                            tvLike.text = item.likeCount.toString()
                            if (item.isLike == 0) {
                                findViewById<ImageView>(R.id.iv_up).setBackgroundResource(R.mipmap.icon_star)
                            } else {
                                findViewById<ImageView>(R.id.iv_up).setBackgroundResource(R.mipmap.icon_up_click)
                            }
                        }
                        2 -> {
                            // Mirrors the like branch, using isCollection and collectionCount.
                            // Example: 1 and 3 become 0 and 2.
                            if (item.isCollection == 1) {
                                item.isCollection = 0
                                item.collectionCount = item.collectionCount - 1
                            } else {
                                item.isCollection = 1
                                item.collectionCount = item.collectionCount + 1
                            }
                            val tvColllec = findViewById<TextView>(R.id.tv_colllec_num)
                            tvColllec.text = item.collectionCount.toString()
                            if (item.isCollection == 0) {
                                findViewById<ImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.icon_qa_colloec)
                            } else {
                                findViewById<ImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.icon_collection_click)
                            }
                        }
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }


    /**
     * Requests comments 10 at a time for the current pageIndex, also sending the current
     * commentId. Page 1 replaces the adapter contents and any later page appends to them.
     */
    private fun getCommentList() {
         RetrofitClient.getInstance().invokePostBody(this,
            "Social/GetTopicsCommentPageList",
            mapOf(
                "DiscussId" to discussId,
                "AppUserId" to UserDao.getUserId().toInt(),
                "commentId" to commentId,
                "PageIndex" to pageIndex,
                "PageSize" to 10
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CommentEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<CommentEntity>>?) {
                    // Both finish calls run whichever gesture started the request, so the refresh
                    // or load-more spinner stops either way.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // When data is null, neither the list nor commentId changes, so the next
                    // request still carries the original commentId.
                    if (t?.data != null) {
                        commentId = 0
                        if (pageIndex == 1) {
                            // The response list is cast to MutableList before it is handed to
                            // setNewInstance.
                            commentAdapter?.setNewInstance(t.data as MutableList<CommentEntity>)
                        }else{
                            commentAdapter?.addData(t.data!!)
                        }

                    }
                }

                // Neither failure path shows a message; the list keeps what it had before.
                override fun onFail(msg: String, code: Int) {
                    // A failed later page rolls pageIndex back, so the next load-more asks for the
                    // same page again.
                    if (pageIndex > 1) pageIndex--
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                }
            })

    }

    companion object {
        /**
         * Puts both ids under the "id" and "commentId" keys that init reads back.
         */
        fun start(context: Context,  discussId: Int,commentId: Int) {
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra("id", discussId)
            intent.putExtra("commentId", commentId)
            context.startActivity(intent)
        }
    }

    /**
     * Supplies the layout resource to BaseActivity; the views looked up in init and initView come
     * from this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_topics_comment_detail_layout
    }
}
