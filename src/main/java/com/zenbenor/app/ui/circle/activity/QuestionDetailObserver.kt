/*
 * Fills the question detail screen from the first entry of a question-detail response. It writes
 * the title, avatar, content, answer count, date, user name, image grid, gender icon and follow
 * label into the activity's views. It also sets click handlers: share opens a share popup with a
 * page link built from the question id, the avatar and the user name open the poster's profile,
 * and the follow label passes the entity to activity.changeFollowStatus. A failure only shows a
 * bottom toast.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.R
import com.zenbenor.app.entity.QuestionDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showSharePopWindow

class QuestionDetailObserver internal constructor(
    private  val activity: QuestionDetailActivity,
    context: Context?,
    isShowPd: Boolean,
    cancel: Boolean
) : RecObserver<BaseResponse<List<QuestionDetailEntity>>>(context, isShowPd, cancel) {
    override fun onSuccess(t: BaseResponse<List<QuestionDetailEntity>>?) {
        val response=t?.data
        response?.let {
         // A null or empty data list leaves the screen unchanged, and only element 0 is used even
         // when more arrive.
         if (response.isNotEmpty()){
             var questionDetailEntity=response[0]
             activity.findViewById<TextView>(R.id.tv_title_main).text=questionDetailEntity.questionsTitle
             activity.loadCircleImg(activity.findViewById<ImageView>(R.id.iv_head),getPicUrl(questionDetailEntity.appUserHeadImg))
             activity.findViewById<LinearLayout>(R.id.layout_share).setOnClickListener{
                 // The question id fills the %s slot, so id 42 gives a page link ending in
                 // 42.html.
                 val urlStr = String.format("https://m.sample-site.example/app/question/%s.html", questionDetailEntity.id)
                 activity.showSharePopWindow(
                     questionDetailEntity.questionsTitle,
                     questionDetailEntity.questionsContent,
                     "http://image1.sample-site.example/upfile2018/APP/20211027/211027022519071131.png",
                     urlStr
                 )

             }
             // The avatar and the user name both open the same profile, keyed by appUserId.
             activity.findViewById<ImageView>(R.id.iv_head).setOnClickListener {
                 OtherUserInfoActivity.start(activity,questionDetailEntity.appUserId)
             }

             activity.findViewById<TextView>(R.id.tv_username).setOnClickListener {
                 OtherUserInfoActivity.start(activity,questionDetailEntity.appUserId)
             }
             activity.findViewById<TextView>(R.id.tv_content).text=questionDetailEntity.questionsContent
             // The text is the fixed prefix followed directly by the count, so 5 answers shows the
             // prefix and then 5.
             activity.findViewById<TextView>(R.id.tv_answer_nul).text="精彩评论 "+questionDetailEntity.questionsAnswerTimes
             activity.findViewById<TextView>(R.id.tv_date).text=questionDetailEntity.addTime
             activity.findViewById<TextView>(R.id.tv_username).text=questionDetailEntity.appUserName

             val imgList=questionDetailEntity.questionsImgList
             // With a null or empty image list, no adapter or layout manager is set on pic_list.
             if (imgList != null && imgList.size>0){
                 val picAdapter=QuestionDetailActivity.PicAdapter()

                 var recyclerView: RecyclerView = activity.findViewById(R.id.pic_list);
                 // The images are laid out three per row.
                 recyclerView.layoutManager=GridLayoutManager(activity,3)
                 recyclerView.adapter=picAdapter
                 picAdapter.setNewInstance(imgList)

             }

             // Only the value 1 swaps the icon, and any other value keeps the layout's own
             // background.
             if (questionDetailEntity.appUserSex==1){ //1 女生
                 activity.findViewById<ImageView>(R.id.iv_sex).setBackgroundResource(R.mipmap.women)
             }


             // The label shows isFollow as it was loaded, and nothing in this observer rewrites it
             // after the click.
             if (0==questionDetailEntity.isFollow){ // 是否关注问答（0 否）
                 activity.findViewById<TextView>(R.id.tv_follow).text="收藏问答"
             }else{
                 activity.findViewById<TextView>(R.id.tv_follow).text="已收藏"
             }
             // The handler captures this loaded entity, so changeFollowStatus receives the state
             // from this response.
             activity.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                 activity.changeFollowStatus(questionDetailEntity)
             }


         }
        }

    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
