/*
 * Inserts the answer item passed to success() at position 0 of the activity's answer adapter, and
 * does nothing if that adapter is null.
 */
package com.zenbenor.app.ui.circle.activity

import com.zenbenor.app.entity.AnswerListBean
import com.zenbenor.app.popup.AnswerQAPop

class AnswerPopSuccessListener internal constructor(private val activity: QuestionDetailActivity) :
    AnswerQAPop.SuccessListener {
    override fun success(item: AnswerListBean) {
        activity.answerAdapter?.addData(0, item)
    }
}
