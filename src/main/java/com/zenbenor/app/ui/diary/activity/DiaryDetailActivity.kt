/*
 * Shows one diary and lets the user like, collect and comment on it. The diary id arrives as an
 * intent extra and is sent with every request. init starts two independent loads: getDetail fills
 * the header, pictures and counts and stores the result in detail, while getComments fills the
 * comment list. After a like, collect or comment succeeds, the stored detail is changed locally
 * and showCounts redraws from it rather than refetching. Until getDetail succeeds, detail is null,
 * so count updates are skipped and the comment buttons have no listener from this class.
 */
package com.zenbenor.app.ui.diary.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiaryCommentEntity
import com.zenbenor.app.entity.DiaryDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.diary.adapter.DiaryCommentAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImagePop
import com.zenbenor.app.utils.showBottomToast

/**
 * 日记详情: the diary with its author, pictures, like/collect counts, and its comments with their
 * replies. Commenting goes through [DiaryCommentClickListener] and comes back as [addComment].
 */
class DiaryDetailActivity : BaseActivity() {

    companion object {
        /**
         * Passes the diary id under "id", the key init reads back with a default of 0.
         */
        fun start(context: Activity, id: Int) {
            context.startActivity(Intent(context, DiaryDetailActivity::class.java).putExtra("id", id))
        }
    }

    /**
     * Set once in init from the intent; it is the Id or DiaryId of every request this screen
     * makes.
     */
    private var diaryId = 0
    /**
     * Null until getDetail succeeds; showCounts, addComment and likeOrCollection change nothing on
     * screen while it is null.
     */
    private var detail: DiaryDetailEntity? = null
    private var commentAdapter: DiaryCommentAdapter? = null

    override fun setLayoutId(): Int = R.layout.activity_diary_detail_layout

    override fun init() {
        immersionAppBar()
        diaryId = intent.getIntExtra("id", 0)
        // The adapter takes diaryId, so this must come after the id is read from the intent.
        commentAdapter = DiaryCommentAdapter(diaryId)
        findViewById<RecyclerView>(R.id.list_comment).apply {
            layoutManager = LinearLayoutManager(this@DiaryDetailActivity)
            adapter = commentAdapter
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_like).setOnClickListener { likeOrCollection(1) }
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener { likeOrCollection(2) }
        // The two requests run independently and may finish in either order; neither reads the
        // other's result.
        getDetail()
        getComments()
    }

    private fun getDetail() {
        RetrofitClient.getInstance()
            .invokePostBody(this, "AppDecorationDiary/GetDecorationDiaryDetails",
                mapOf("Id" to diaryId, "UserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<DiaryDetailEntity>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<DiaryDetailEntity>?) {
                    // A null response or null data leaves the header as it was.
                    t?.data?.let { showDetail(it) }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    private fun showDetail(item: DiaryDetailEntity) {
        // Stored first because showCounts below reads the counts from detail, not from item.
        detail = item
        val user = item.diaryUserEntity
        val diary = item.diaryEntity
        loadCircleImg(this, findViewById(R.id.iv_head), getPicUrl(user.headImage ?: ""))
        findViewById<TextView>(R.id.tv_name).text = user.nickName
        // Each null part becomes empty but the spaces stay, so city "A", a null type and area "90"
        // show as "A  90".
        findViewById<TextView>(R.id.tv_house).text = "${user.cityName ?: ""} ${user.houseType ?: ""} ${user.houseArea ?: ""}"
        findViewById<TextView>(R.id.tv_content).text = diary.content
        findViewById<TextView>(R.id.tv_time).text = diary.addTime
        showCounts()
        // Converted to full URLs once, and the same list feeds both the grid and the big-image
        // popup, so a tapped position opens the matching picture.
        val pics = (item.diaryImageEntity ?: emptyList()).map { getPicUrl(it.picUrl ?: "") }
        findViewById<RecyclerView>(R.id.list_pic).apply {
            layoutManager = GridLayoutManager(this@DiaryDetailActivity, 3)
            adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_diary_pic_layout, pics.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), item, 4)
                }
            }.apply {
                setOnItemClickListener { _, _, position -> showBigImagePop(this@DiaryDetailActivity, pics, position) }
            }
        }
        // These listeners are set only once the detail has loaded; both buttons share the same
        // entity.
        findViewById<TextView>(R.id.tv_comment).setOnClickListener(DiaryCommentClickListener(this, item))
        findViewById<ImageView>(R.id.iv_comment).setOnClickListener(DiaryCommentClickListener(this, item))
    }

    private fun showCounts() {
        // Redraws counts and icons from the locally held entity, which the success handlers below
        // change in place.
        val diary = detail?.diaryEntity ?: return
        findViewById<TextView>(R.id.tv_like_num).text = "${diary.likeCount}"
        findViewById<TextView>(R.id.tv_collect_num).text = "${diary.collectionCount}"
        findViewById<TextView>(R.id.tv_comment_num).text = "${diary.commentCount}"
        findViewById<ImageView>(R.id.iv_like).setImageResource(if (diary.isIsLike) R.mipmap.btn_like_pre else R.mipmap.btn_like_def)
        findViewById<ImageView>(R.id.iv_collect).setImageResource(if (diary.isIsCollection) R.mipmap.btn_collect_pre else R.mipmap.btn_collect_def)
    }

    private fun getComments() {
        RetrofitClient.getInstance()
            .invokePostBody(this, "AppDecorationDiary/GetDecorationDiaryCommentList",
                mapOf("DiaryId" to diaryId, "UserId" to UserDao.getUserId().toInt(), "PageIndex" to 1, "PageSize" to 50))
            .subscribe(object : RecObserver<BaseResponse<MutableList<DiaryCommentEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<MutableList<DiaryCommentEntity>>?) {
                    // Replaces the whole list on each call; addComment relies on this to show the
                    // new comment after reloading.
                    commentAdapter?.setNewInstance(t?.data)
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /** Posts a top-level comment on the diary, addressed to acceptUserId, then reloads the comments. */
    fun addComment(comment: String, acceptUserId: Int) {
        RetrofitClient.getInstance()
            .invokePostBody(this, "AppDecorationDiary/AddDecorationDiaryComment",
                mapOf("DiaryId" to diaryId, "UserId" to UserDao.getUserId().toInt(),
                    "DiscussContent" to comment, "AcceptUserId" to acceptUserId))
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // The count is raised locally, for example from 4 to 5, instead of fetching
                    // the detail again; with no detail yet, only the comment list reloads.
                    detail?.diaryEntity?.let { it.commentCount = it.commentCount + 1 }
                    showCounts()
                    getComments()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /** logType 1 likes, 2 collects the diary (ColType 3); the server toggles and the counts follow. */
    private fun likeOrCollection(logType: Int) {
        RetrofitClient.getInstance()
            .invokePostBody(this, "Social/AddLikeCollection",
                mapOf("LogType" to logType, "ColType" to 3, "Id" to diaryId, "AppUserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // Without a loaded detail there are no local counts to flip.
                    val diary = detail?.diaryEntity ?: return
                    if (logType == 1) {
                        // The count changes before the flag flips because its sign depends on the
                        // old flag: 7 likes with isIsLike true become 6 and false.
                        diary.likeCount += if (diary.isIsLike) -1 else 1
                        diary.isIsLike = !diary.isIsLike
                    } else {
                        diary.collectionCount += if (diary.isIsCollection) -1 else 1
                        diary.isIsCollection = !diary.isIsCollection
                    }
                    showCounts()
                }

                // Local counts and flags stay untouched when the request fails.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
}
