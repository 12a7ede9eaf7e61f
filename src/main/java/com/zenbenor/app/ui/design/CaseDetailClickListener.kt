/*
 * Click listener that holds a case detail entity and, on each click, turns the case's addTime into
 * a time string by replacing every "T" with a space.
 */
package com.zenbenor.app.ui.design

import android.view.View
import com.zenbenor.app.entity.FuXianCaseDetailEntity

internal class CaseDetailClickListener(private val data: FuXianCaseDetailEntity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val time =
            data.casE_DesignerCaseDatas.addTime.replace("T", " ")

    }

}
