package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecorateCompanyDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

/**
 * Fills the company header of CommentListActivity from a detail response, looking each view up on
 * that activity.
 */
class DecorateCompanyObserver(
    private val activity: CommentListActivity,
    context: Context,
    isShowLoadingView: Boolean,
    isShowErrorView: Boolean
) :
    RecObserver<BaseResponse<List<DecorateCompanyDetailEntity>>>(context, isShowLoadingView, isShowErrorView) {

    override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailEntity>>?) {
        // A null response or empty list leaves the header as it was; only the first entry is ever
        // shown.
        if (t != null && t.data.isNotEmpty()) {
            val data = t.data[0]
            activity.findViewById<TextView>(R.id.tv_name).text = data.gsName
            // The company name goes into both the name label and the title.
            activity.findViewById<TextView>(R.id.tv_title).text = data.gsName
            activity.findViewById<RatingBar>(R.id.rating).rating = data.score.toFloat()
            activity.findViewById<TextView>(R.id.tv_point).text = data.score.toString()
            activity.findViewById<TextView>(R.id.tv_rate_comment).text = data.goodEvaluationStr
            activity.findViewById<TextView>(R.id.tv_num_comment).text = data.evaluateNumber
            activity.findViewById<TextView>(R.id.tv_score_content).text =
                "设计：${data.designScore}" + "     " + "施工：${data.constructionScore}" + "     " + "服务：${data.serviceScore}"
            activity.findViewById<ImageView>(R.id.tv_add).setOnClickListener {
                // companyId is read from the activity when the button is tapped, not when the
                // response arrives.
                AddCommentActivity.start(activity, data.gsName, activity.companyId)
            }

        }

    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
