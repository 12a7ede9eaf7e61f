/*
 * Reads the first entry of the merchant's application reply into ApplyFirstActivity's form.
 * Depending on its review fields, it then shows a remark or hides the submit button.
 */
package com.zenbenor.app.ui.user

import android.content.Context
import android.view.View
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_first_apply_layout.*

/**
 * The merchant's earlier application (Zsgs/AjaxZsCompanyIsExamine): prefills city and company name
 * and, for a first-step application, shows its review state (code 70000: none yet).
 */
class IsExamineObserver(
    context: Context,
    private val activity: ApplyFirstActivity,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<ExamineEntity>>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
        // A null reply, code 70000 or no entries leave the form untouched; when several entries
        // arrive only the first is used.
        if (t == null || t.code == 70000 || t.data.isNullOrEmpty()) {
            return
        }
        val entity = t.data[0]
        // Null fields leave the existing text in place rather than clearing it.
        entity.cityName?.let { activity.edit_city.text = it }
        entity.gsName?.let { activity.edit_name.setText(it) }
        // Review state matters only when examineSessions is 1; for other sessions the form is
        // prefilled, but tv_remark and the button keep their layout visibility.
        if (entity.examineSessions == 1) {
            if (entity.examineState == 0) {
                activity.tv_remark.visibility = View.VISIBLE
                // A null remark is appended as an empty string.
                activity.tv_remark.text = "审核不通过，原因：" + (entity.examineRemark ?: "")
            } else if (entity.examineState == 1) {
                activity.tv_remark.visibility = View.VISIBLE
                activity.tv_remark.text = "审核中..."
                // While the review runs, the submit button is hidden so no second submission
                // starts from this screen; for state 0 it stays visible.
                activity.btn_commit.visibility = View.GONE
            }
        }
    }

    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
