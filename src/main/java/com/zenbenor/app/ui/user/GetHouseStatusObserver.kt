package com.zenbenor.app.ui.user

import android.content.Context
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_my_decorate_layout.*

/**
 * House states (User/GetHouseStatus), opened from the form's decoration-type row: offers them in a
 * bottom list; the picked one is shown in the row and its key kept as the form's house status.
 */
class GetHouseStatusObserver(
    context: Context,
    private val activity: MyDecorateActivity,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
        val list = t?.data
        if (list.isNullOrEmpty()) {
            return
        }
        showBottomListPopWindow(activity, list, object : BottomListPopup.OnItemClickListener {
            override fun itemClick(item: MyDecorateFlagEntity) {
                activity.tv_decorate_type.text = item.value
                activity.decorateStatus = item.key
            }
        })
    }

    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
