package com.zenbenor.app.community

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.lxj.xpopup.core.BasePopupView
import com.zenbenor.app.R

/** The popup shown last over the activity (XPopup stand-in adds it to the decor view). */
fun Activity.topPopup(): View {
    val decor = window.decorView as ViewGroup
    return (0 until decor.childCount).map { decor.getChildAt(it) }.last { it is BasePopupView }
}

/** Types into the comment / answer popup (pop_topics_comment_layout) and sends it. */
fun Activity.sendInPopup(text: String) {
    val pop = topPopup()
    pop.findViewById<EditText>(R.id.edit_content).setText(text)
    pop.findViewById<View>(R.id.btn_commit).performClick()
}
