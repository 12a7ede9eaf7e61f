/*
 * Handles the flat list of company types for ApplyFirstActivity. A non-empty list opens a bottom
 * list popup, and the picked item's key goes into value1 while its value is shown in edit_type.
 */
package com.zenbenor.app.ui.user

import android.content.Context
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_first_apply_layout.*

/**
 * Company qualification types (Zsgs/GetCompanyNeedType): a single-level pick of the company type,
 * without sub-types.
 */
class GetCompanyTypeObserver(
    context: Context,
    private val activity: ApplyFirstActivity,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
        val list = t?.data
        // A null or empty list opens no popup and shows no message.
        if (list.isNullOrEmpty()) {
            return
        }
        showBottomListPopWindow(activity, list, object : BottomListPopup.OnItemClickListener {
            override fun itemClick(item: MyDecorateFlagEntity) {
                activity.value1 = item.key
                // value2 and value3 each get a lone comma instead of the sub-type lists that
                // GetCompanyTypeListObserver fills, replacing anything that picker stored earlier.
                activity.value2 = ","
                activity.value3 = ","
                activity.edit_type.text = item.value
            }
        })
    }

    // A failed request shows its message as a centered toast.
    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
