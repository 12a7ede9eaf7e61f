/*
 * Handles the response to the area request for MyDecorateActivity. When the list has entries, it
 * opens a bottom list popup of them, and the picked area's name is written into the activity's
 * tv_area field.
 */
package com.zenbenor.app.ui.user

import android.content.Context
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListAreaPopup
import com.zenbenor.app.utils.showBottomListAreaPopWindow
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_my_decorate_layout.*

/**
 * Areas of the chosen city (Citytbl/GetAreaTbl): offers them in a bottom list and writes the
 * picked one into the form's area field.
 */
class GetAreaTypeObserver(
    context: Context,
    private val activity: MyDecorateActivity,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<AreaEntity>>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<List<AreaEntity>>?) {
        val list = t?.data
        // A null or empty area list opens no popup and shows no message.
        if (list.isNullOrEmpty()) {
            return
        }
        showBottomListAreaPopWindow(activity, list, object : BottomListAreaPopup.OnItemClickListener {
            override fun itemClick(item: AreaEntity) {
                // Only the area's display name is written, straight into the activity's view; no
                // key is kept in this class.
                activity.tv_area.text = item.areaname
            }
        })
    }

    // A failed request shows the server message as a centered toast.
    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
