package com.zenbenor.app.ui.circle.activity

import android.content.Context
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_join_group_layout.*

/**
 * Decoration types (User/GetZxType) for the join-group form: offers them in a bottom list; the
 * picked one is shown and its key kept as the form's stage.
 */
class GetDecorateTypeObserver(
    context: Context,
    private val activity: AddGroupActivity,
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
                activity.tv_stage.text = item.value
                activity.stageValue = item.key.toInt()
            }
        })
    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
