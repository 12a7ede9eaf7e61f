package com.zenbenor.app.net.progress;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lxj.xpopup.core.BasePopupView;
import com.zenbenor.app.utils.ExtKt;

import kotlin.Unit;

/**
 * Shows the app's loading popup while a request runs (message SHOW_PROGRESS_DIALOG) and closes it
 * when the request ends (DISMISS_PROGRESS_DIALOG). When cancelable, closing the popup by back or
 * an outside touch cancels the request through the ProgressCancelListener.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener mProgressCancelListener;
    private final boolean cancelable;
    private BasePopupView loadingPopup;
    private boolean dismissed;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        // A popup needs an activity window; requests started from other contexts run without one.
        if (loadingPopup == null && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingPopup = ExtKt.showLoadingPopup(context, cancelable, () -> {
                if (!dismissed) {
                    mProgressCancelListener.onCancelProgress();
                }
                return Unit.INSTANCE;
            });
        }
    }

    private void dismissProgressDialog() {
        dismissed = true;
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
