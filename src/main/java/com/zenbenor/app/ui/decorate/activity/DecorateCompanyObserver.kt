/*
 * Fills a company header once a company-detail request succeeds. The same observer serves two
 * screens. For NewDecorateDetailActivity it fills a richer header and wires navigation and share
 * buttons. It also writes companyId and companyUserId back onto that activity. Any other activity
 * gets the comment-list header, and failures show a toast only on CommentListActivity. Views are
 * found by id on the activity each time, so the activity's layout must contain every id used on
 * its path.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecorateCompanyDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.startCompanyWechat

/**
 * Fills the company header of CommentListActivity or of NewDecorateDetailActivity from a detail
 * response, looking each view up on that activity.
 */
class DecorateCompanyObserver(
    private val activity: BaseActivity,
    context: Context?,
    isShowLoadingView: Boolean,
    cancelable: Boolean
) :
    RecObserver<BaseResponse<List<DecorateCompanyDetailEntity>>>(context, isShowLoadingView, cancelable) {

    /**
     * The check must come first, because the branch below casts the activity to
     * CommentListActivity. A null or empty response leaves every view unchanged.
     */
    override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailEntity>>?) {
        if (activity is NewDecorateDetailActivity) {
            onDetailSuccess(activity, t)
            return
        }
        if (t != null && t.data.isNotEmpty()) {
            // Only the first entity in the list is used; any others are ignored.
            val data = t.data[0]
            activity.findViewById<TextView>(R.id.tv_name).text = data.gsName
            activity.findViewById<TextView>(R.id.tv_title).text = data.gsName
            // The same score feeds the RatingBar as a Float and the label as its string form.
            activity.findViewById<RatingBar>(R.id.rating).rating = data.score.toFloat()
            activity.findViewById<TextView>(R.id.tv_point).text = data.score.toString()
            activity.findViewById<TextView>(R.id.tv_rate_comment).text = data.goodEvaluationStr
            activity.findViewById<TextView>(R.id.tv_num_comment).text = data.evaluateNumber
            // Three sub-scores are joined with five spaces between parts. For example, design 5,
            // construction 4 and service 5 give "设计：5     施工：4     服务：5".
            activity.findViewById<TextView>(R.id.tv_score_content).text =
                "设计：${data.designScore}" + "     " + "施工：${data.constructionScore}" + "     " + "服务：${data.serviceScore}"
            activity.findViewById<ImageView>(R.id.tv_add).setOnClickListener {
                // companyId is read from the activity when the icon is tapped, not when the header
                // is filled.
                AddCommentActivity.start(activity, data.gsName, (activity as CommentListActivity).companyId)
            }

        }

    }

    /**
     * Fills the company header of NewDecorateDetailActivity from the response.
     */
    private fun onDetailSuccess(activity: NewDecorateDetailActivity, t: BaseResponse<List<DecorateCompanyDetailEntity>>?) {
        // Both checks must pass; otherwise the header keeps whatever the layout shows.
        if (t != null){
            if (t.data.isNotEmpty()){
                val entity = t.data[0]
                activity.findViewById<TextView>(R.id.tv_name).text = entity.gsName
                activity.findViewById<TextView>(R.id.tv_titleName).text = entity.gsName
                // The company's user id is stored on the activity; nothing in this observer reads
                // it back.
                activity.companyUserId = entity.gsUserId
                activity.findViewById<RatingBar>(R.id.rating).rating = entity.score.toFloat()
                activity.findViewById<TextView>(R.id.tv_point).text = entity.score.toString()
                activity.findViewById<TextView>(R.id.tv_rate_comment).text = entity.goodEvaluationStr
                activity.findViewById<TextView>(R.id.tv_num_comment).text = entity.evaluateNumber
                //企业微信客服咨询
                activity.findViewById<TextView>(R.id.tv_consult).setOnClickListener {
                    // Opens a customer-service chat through startCompanyWechat with a fixed URL
                    // that does not depend on the entity.
                    startCompanyWechat(activity, "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
                }
                activity.findViewById<ImageView>(R.id.iv_share).setOnClickListener {
                    // The share link is built by putting gsId into a fixed page template; the
                    // company name is passed as both title and text.
                    val url = String.format("https://m.decorsite.example/app/company/%s.html",entity.gsId)
                    showSharePopWindow(activity,entity.gsName,entity.gsName,getPicUrl(entity.gsLogo),url)
                }
                activity.findViewById<TextView>(R.id.tv_score_content).text = "设计：${entity.designScore}     施工：${entity.constructionScore}     服务：${entity.serviceScore}"
                activity.findViewById<TextView>(R.id.tv_address).text = entity.gsAddr
                // Two tap targets, tv_pic_more and more2, open the same site list, each passing 0
                // as the last argument.
                activity.findViewById<TextView>(R.id.tv_pic_more).setOnClickListener {
                    AllSiteActivity.start(activity, entity.gsId, 0)
                }
                activity.findViewById<RelativeLayout>(R.id.more2).setOnClickListener {
                    AllSiteActivity.start(activity, entity.gsId, 0)
                }
                // Likewise, tv_case_more and more1 both open the company's case list.
                activity.findViewById<TextView>(R.id.tv_case_more).setOnClickListener {
                    AllCaseActivity.start(activity, entity.gsId)
                }
                activity.findViewById<RelativeLayout>(R.id.more1).setOnClickListener {
                    AllCaseActivity.start(activity, entity.gsId)
                }
                // companyId is set before the comment listeners are wired. Those listeners read
                // activity.flagList at tap time, so later changes to it are picked up.
                activity.companyId = entity.gsId
                activity.findViewById<TextView>(R.id.tv_comment_more).setOnClickListener {
                    CommentListActivity.start(activity, entity.gsId, null, activity.flagList)
                }
                activity.findViewById<RelativeLayout>(R.id.more3).setOnClickListener {
                    CommentListActivity.start(activity, entity.gsId, null, activity.flagList)
                }

                // Only the value 1 reveals a badge. No branch hides it, so other values keep the
                // layout's default visibility.
                if (entity.isVip == 1){
                    activity.findViewById<ImageView>(R.id.tv_vip).visibility = View.VISIBLE
                }
                if (entity.isPayBond == 1){
                    activity.findViewById<ImageView>(R.id.iv_bao).visibility = View.VISIBLE
                }
                activity.findViewById<RelativeLayout>(R.id.layout_info).setOnClickListener {
                    CompanyInfoActivity.start(activity,entity.gsId)
                }
            }
        }
    }

    /**
     * On the detail page failures are ignored, so the header keeps its layout defaults.
     */
    override fun onFail(msg: String, code: Int) {
        if (activity is CommentListActivity) showBottomToast(msg)
    }
}
