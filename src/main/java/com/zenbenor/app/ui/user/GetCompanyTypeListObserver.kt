/*
 * Handles the full company type tree for ApplyFirstActivity. A non-empty list opens
 * CompanyTypePop. When the user finishes a choice, the three values it returns are stored in the
 * activity's value1, value2 and value3 fields, and the combined label is shown in edit_type.
 */
package com.zenbenor.app.ui.user

import android.content.Context
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.CompanyTypePop
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showConpanyTypePopWindow
import kotlinx.android.synthetic.main.activity_first_apply_layout.*

/**
 * All company types with their house categories and modes (Zsgs/GetNewCompanyAllType): walks them
 * in CompanyTypePop and keeps the three chosen key lists for the application.
 */
class GetCompanyTypeListObserver(
    context: Context,
    private val activity: ApplyFirstActivity,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<CompanyTypeThirdEntity>>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<List<CompanyTypeThirdEntity>>?) {
        // A null or empty list opens no popup and shows no message.
        val list = t?.data
        if (list.isNullOrEmpty()) {
            return
        }
        showConpanyTypePopWindow(activity, list, object : CompanyTypePop.ChoiceListener {
            override fun choiceSuccess(value1: String, value2: String, value3: String, typeStr: String) {
                // These three fields are the same ones GetCompanyTypeObserver writes, so whichever
                // picker completes last decides their values.
                activity.value1 = value1
                activity.value2 = value2
                activity.value3 = value3
                // The text the user sees is typeStr from the popup, apart from the three stored
                // values.
                activity.edit_type.text = typeStr
            }
        })
    }

    // A failed request shows its message as a centered toast.
    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
