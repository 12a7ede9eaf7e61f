package com.zenbenor.app.ui.user

import android.content.Context
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showCenterToast

/**
 * House states (User/GetHouseStatus), opened from the form's decoration-type row: offers them in a
 * bottom list and keeps the picked key as the form's decoration type.
 */
class GetHouseStatusObserver(
    context: Context,
    private val activity: MyDecorateActivity,
    showLoading: Boolean,
    showError: Boolean
) : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, showLoading, showError) {
    override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
        val list = t?.data
        if (list.isNullOrEmpty()) {
            return
        }
        showBottomListPopWindow(activity, list, object : BottomListPopup.OnItemClickListener {
            override fun itemClick(item: MyDecorateFlagEntity) {
                activity.decorateType = item.key
            }
        })
    }

    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
