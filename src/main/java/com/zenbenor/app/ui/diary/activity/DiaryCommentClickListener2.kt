package com.zenbenor.app.ui.diary.activity

import android.view.View

import com.zenbenor.app.entity.DiaryDetailEntity
import com.zenbenor.app.utils.showDiaryCommentPop

internal class DiaryCommentClickListener2(
    val activity: DiaryDetailActivity,
    val item: DiaryDetailEntity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each click opens a new comment pop that reports back through this listener.
        showDiaryCommentPop(activity, DiaryCommentSuccessListener2(this))
    }

}
