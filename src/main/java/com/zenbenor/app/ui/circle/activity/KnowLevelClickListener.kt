/*
 * Builds the two knowledge-level choices on each click and writes the pick back into
 * AddGroupActivity: the label goes to tv_know and the paired flag goes to isCommend.
 */
package com.zenbenor.app.ui.circle.activity

import android.view.View
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.utils.showBottomListPopWindow
import kotlinx.android.synthetic.main.activity_join_group_layout.*

/**
 * 认知程度: how well the user knows decoration; a newcomer asks for recommended companies
 * (the form's IsRecommend).
 */
class KnowLevelClickListener(private val activity: AddGroupActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val levels = listOf("装修小白，需要推荐装修公司" to true, "了解装修，暂不需要推荐" to false)
        // Each entry's key is its index in levels, so item.key.toInt() below maps a pick back to
        // its flag. For example, the second choice gets key "1" and sets isCommend to false.
        val list = levels.mapIndexed { i, level ->
            MyDecorateFlagEntity().apply {
                key = i.toString()
                value = level.first
            }
        }
        showBottomListPopWindow(activity, list, object : BottomListPopup.OnItemClickListener {
            override fun itemClick(item: MyDecorateFlagEntity) {
                activity.tv_know.text = item.value
                activity.isCommend = levels[item.key.toInt()].second
            }
        })
    }
}
