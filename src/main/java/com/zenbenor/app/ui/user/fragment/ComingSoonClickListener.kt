/*
 * Shared click listener that answers every click with a bottom toast saying "暂未开放".
 */
package com.zenbenor.app.ui.user.fragment

import android.view.View
import com.zenbenor.app.utils.showBottomToast

object ComingSoonClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        showBottomToast("暂未开放")
    }

}
