package com.zenbenor.app.ui.fragment

import android.view.View
import com.zenbenor.app.popup.BottomPopup
import com.zenbenor.app.ui.circle.activity.ConversationActivity
import com.zenbenor.app.utils.showBottomPopWindow

/**
 * The message tab's more menu: group conversations (群聊会话) or private consultations (咨询私信),
 * each listed by ConversationActivity.
 */
class MoreMenuClickListener(private val fragment: MessageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.activity ?: return
        showBottomPopWindow(context, "群聊会话", "咨询私信", "取消", object : BottomPopup.ChoiceListener {
            override fun optionOne() {
                ConversationActivity.start(context, true)
            }

            override fun optionTwo() {
                ConversationActivity.start(context, false)
            }
        })
    }
}
