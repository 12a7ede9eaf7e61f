/*
 * Hands comment text submitted in the popup to the activity's addComment, together with the userId
 * of the diary item's author.
 */
package com.zenbenor.app.ui.diary.activity

import com.zenbenor.app.popup.DiaryAnswerPop

class DiaryCommentSuccessListener internal constructor(private val clickListener:DiaryCommentClickListener) : DiaryAnswerPop.SuccessListener {
    override fun success(comment: String) {
        clickListener.activity.addComment(comment,clickListener.item.diaryUserEntity.userId)
    }

}
