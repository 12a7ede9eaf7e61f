/*
 * Turns the result of the free-quote request into a centred toast: a fixed thank-you on success
 * and the server's message on failure. Nothing else happens in either case.
 */
package com.zenbenor.app.popup

import android.content.Context
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showCenterToast

/**
 * Answer of the free-quote request sent by [SubmitClickListener].
 */
class OfferSubmitObserver(
    private val listener: SubmitClickListener,
    context: Context,
    showDialog: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<Any>>(context, showDialog, cancelable) {

    override fun onSuccess(t: BaseResponse<Any>?) {
        // Shown whatever the body holds, even a null one.
        showCenterToast("提交成功，我们将尽快与您联系")
    }

    override fun onFail(message: String, code: Int) {
        showCenterToast(message)
    }
}
