/*
 * Shows one user's decoration diary list, with a header built from the first entry of a POST
 * response, and lets the viewer follow that user or chase (subscribe to) their diary. start()
 * passes the extras "beUserId" and "type", which init and getDiaryList read back. init builds the
 * status layout and chooses the owner or visitor buttons. onResume calls getDiaryList every time
 * the screen returns, which fills the header and list and copies the server's follow and chase
 * flags into followStatus and followDiary. The two toggle methods post a request and, on success,
 * flip those fields and restyle their buttons locally, without reloading the list.
 */
package com.zenbenor.app.ui.diary.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyDiaryEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.diary.adapter.UserDiaryListAdapter
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.utils.getDiaryContent
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

import kotlinx.android.synthetic.main.activity_user_diary_layout.*

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager

class UserDiaryActivity : BaseActivity() {

    var statusLayoutManager:StatusLayoutManager? = null

    var listAdapter:UserDiaryListAdapter? = null
    var emptyView:EmptyView? = null

    /**
     * Follow flag for the shown user: 0 gives the "关注ta" label and any other value gives "取消关注".
     * It is set by getDiaryList and flipped between 0 and 1 by changeUserFollowStatus.
     */
    var followStatus = 0

    var followUser = 0

    /**
     * Chase flag for the diary: 1 shows the cancel label and 2 shows the chase label. It is synced
     * from isChaseMore on each load and decides which Type addFollowOrCancelDiary sends.
     */
    var followDiary = 1

    companion object {
        /**
         * Both extras fall back to 0 when read if they are absent.
         */
        fun start(context: Context,beUserId:Int,type:Int) {
            val intent = Intent(context, UserDiaryActivity::class.java)
            intent.putExtra("beUserId",beUserId)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    override fun init() {
        immersionAppBar()
        // Tapping the empty or error layout retries the same request that onResume makes.
        statusLayoutManager = StatusLayoutManager.Builder(layout_main)
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onEmptyChildClick(p0: View?) {
                    getDiaryList()
                }

                override fun onErrorChildClick(p0: View?) {
                    getDiaryList()
                }

                override fun onCustomerChildClick(p0: View?) {

                }
            })
            .build()

        emptyView = EmptyView(this)

        // The viewer is the owner when the target id equals the logged-in id. Only the owner gets
        // the publish button; visitors get the chase and follow buttons.
        if (intent.getIntExtra("beUserId",0) == UserDao.userId.toInt()) {
            tv_publish.visibility = View.VISIBLE
            tv_action.visibility = View.GONE
            tv_publish.text = "更新日记"
            tv_follow.visibility = View.GONE
            tv_publish.setOnClickListener {
                startActivity(Intent(this,PublishDiaryActivity::class.java))
            }

        }else {
            tv_action.visibility = View.VISIBLE
            tv_publish.visibility = View.GONE
            tv_follow.visibility = View.VISIBLE
            tv_action.text = "追更日记"
            tv_action.setOnClickListener {
                addFollowOrCancelDiary()
            }
        }


        listAdapter = UserDiaryListAdapter()

        // The click handler takes the row from the adapter's data by position and opens its detail
        // page by id.
        listAdapter?.setOnItemClickListener{ adapter, _, position ->
            val item = adapter.data[position] as MyDiaryEntity.DiaryListBean
            DiaryDetailActivity.start(this,item.id)
        }
        listAdapter?.setEmptyView(emptyView!!)
        list_data.layoutManager = LinearLayoutManager(this)
        list_data.adapter = listAdapter
        // Loading stays on screen until getDiaryList's onSuccess or onFail swaps the layout. That
        // request first runs from onResume.
        statusLayoutManager?.showLoadingLayout()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_user_diary_layout
    }

    /**
     * Only element 0 of the returned list is read. It supplies both the header fields and the
     * diaryList rows.
     */
    private fun getDiaryList() {
        val activity = this
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "AppDecorationDiary/GetAppUserDecoraDiary",
                params = mapOf(
                    "BeUserId" to intent.getIntExtra("beUserId", 0),
                    "Type" to intent.getIntExtra("type", 0),
                    "AppUserId" to UserDao.userId.toInt()
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<MyDiaryEntity>>>(this, false, false){
                override fun onSuccess(t: BaseResponse<List<MyDiaryEntity>>?) {
                    // The success layout is shown before the data is checked, so an empty result
                    // ends in that layout plus a toast rather than the error layout.
                    statusLayoutManager?.showSuccessLayout()
                    if (!t?.data.isNullOrEmpty()) {
                        val item = t?.data?.get(0)
                        loadHeadImg(
                            activity,
                            this@UserDiaryActivity.iv_icon,
                            item?.headImage?.getPicUrl()
                        )
                        tv_nickname.text = item?.nickName
                        tv_type.text = item?.cityName?.getDiaryContent(
                            item?.houseType,
                            item?.houseArea
                        )
                        // A sex of 0 picks the man icon; every other value, null included, picks
                        // the women icon.
                        if (item?.sex == 0) {
                            iv_sex.setBackgroundResource(R.mipmap.man)
                        }else {
                            iv_sex.setBackgroundResource(R.mipmap.women)
                        }
                        // With no newLink, both texts show the "not started" wording. Otherwise
                        // the link is appended to the diary count and the step label.
                        if (TextUtils.isEmpty(item?.newLink)) {
                            tv_content.text = "${item?.diaryCount.toString()}篇日记"
                            tv_step.text = "已更新至：未开始"
                        }else {
                            tv_content.text = "${item?.diaryCount.toString()}篇日记|已更新至${item?.newLink}"
                            tv_step.text = "已更新至：${item?.newLink}"
                        }
                        // setNewInstance replaces the whole list, so each resume shows fresh rows
                        // instead of appending.
                        listAdapter?.setNewInstance(item?.diaryList)
                        // isChaseMore is written into the field here so the next toggle sends the
                        // opposite of the server's value. A value other than 1 or 2 leaves the
                        // button as it is.
                        followDiary = item?.isChaseMore!!
                        if (item.isChaseMore == 2) {
                            tv_action.text = "追更日记"
                            tv_action.setBackgroundResource(R.drawable.shape_3ee5b1)
                        }else if (item.isChaseMore == 1){
                            tv_action.text = "取消追更"
                            tv_action.setBackgroundResource(R.drawable.shape_e4e4e4_r25)
                        }

                        followStatus = item.isFollow

                        if (followStatus == 0) {
                            tv_follow.text = "关注ta"
                            tv_follow.setBackgroundResource(R.drawable.shape_3ee5b1)
                        }else {
                            tv_follow.text = "取消关注"
                            tv_follow.setBackgroundResource(R.drawable.shape_e4e4e4_r25)
                        }
                        // These listeners are set again on every successful load, each time
                        // capturing the current item's userId.
                        tv_follow.setOnClickListener {
                            changeUserFollowStatus(item.userId)
                        }
                        iv_icon.setOnClickListener {
                            OtherUserInfoActivity.start(this@UserDiaryActivity,item.userId)
                        }
                        tv_nickname.setOnClickListener {
                            OtherUserInfoActivity.start(this@UserDiaryActivity,item.userId)
                        }
                    }else {
                        showBottomToast("数据数据失败")
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                    statusLayoutManager?.showErrorLayout()
                }

            })
    }

    /**
     * The same endpoint serves both following and unfollowing; the request carries no direction.
     * On success only the local followStatus and the button are flipped.
     */
    fun changeUserFollowStatus(followUserId:Int) {
        val activity = this
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "User/AddUserFollowLog",
                params = mapOf(
                    "Id" to 0,
                    "UserId" to UserDao.userId.toInt(),
                    "FollowUserId" to followUserId
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false){
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    // The flip reads followStatus at success time. For example, 0 becomes 1 and
                    // the button shows "取消关注".
                    if (activity.followStatus == 0) {
                        activity.followStatus = 1
                        tv_follow.text = "取消关注"
                        tv_follow.setBackgroundResource(R.drawable.shape_e4e4e4_r25)
                    }else {
                        activity.followStatus = 0
                        tv_follow.text = "关注ta"
                        tv_follow.setBackgroundResource(R.drawable.shape_3ee5b1)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    /**
     * Reloading on each resume makes a diary published in PublishDiaryActivity appear on return,
     * and keeps both flags in step with the server.
     */
    override fun onResume() {
        super.onResume()
        getDiaryList()
    }

    /**
     * Sends the opposite of the current chase flag as Type. A field value of 2 sends 1, and 1 (or
     * any other value) sends 2.
     */
    private fun addFollowOrCancelDiary() {
        val activity = this
        // This local shadows the field for building params only. onSuccess below reads the field
        // through activity.
        val followDiary = if (followDiary == 2) {
            1
        }else {
            2
        }
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "AppDecorationDiary/EditAterMoreDiary",
                params = mapOf(
                    "Type" to followDiary,
                    "BeUserId" to intent.getIntExtra("beUserId", 0),
                    "UserId" to UserDao.userId.toInt()
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false){
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    // A field value of 1 before the call means chasing was just cancelled. The
                    // field becomes 2 and the chase label is shown; otherwise it becomes 1.
                    if (activity.followDiary == 1) {
                        activity.followDiary = 2
                        showBottomToast("取消追更成功")
                        tv_action.text = "追更日记"
                        tv_action.setBackgroundResource(R.drawable.shape_3ee5b1)
                    }else {
                        activity.followDiary = 1
                        showBottomToast("添加追更成功")
                        tv_action.text = "取消追更"
                        tv_action.setBackgroundResource(R.drawable.shape_e4e4e4_r25)
                    }
                }

                // On failure the field and the button stay unchanged; only the server message is
                // toasted.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })

    }
}
