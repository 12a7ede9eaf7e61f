/*
 * Opens the answer popup on click, using the intent extra "id" (0 if missing) and an
 * AnswerPopSuccessListenerAlt for results.
 */
package com.zenbenor.app.ui.circle.activity

import android.view.View
import com.zenbenor.app.utils.showAnswerPop

class AnswerPopClickListenerAlt internal constructor(private val activity: QuestionDetailActivity):
    View.OnClickListener {
    override fun onClick(v: View?) {
        showAnswerPop(
            activity, activity.intent.getIntExtra("id", 0),
            AnswerPopSuccessListenerAlt(activity)
        )
    }
}
