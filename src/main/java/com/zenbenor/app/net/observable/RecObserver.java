/*
 * Turns a raw HTTP response body into a typed result for an RxJava subscriber, and shows a
 * progress dialog from subscription until the first result or error. onSubscribe stores the
 * Disposable and posts a show message. onNext reads the JSON and checks the success flag through
 * BaseResponse. It then parses the payload into the subclass's type argument, found by reflection,
 * and hands it to onSuccess; failures go to onFail. This object is passed to ProgressDialogHandler
 * as its cancel listener, and onCancelProgress disposes the stored subscription. Subclasses must
 * give a concrete type argument, as in new RecObserver<User>(ctx) { ... }.
 */
package com.zenbenor.app.net.observable;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.ErrorHandle;
import com.zenbenor.app.net.ExceptionHandle;
import com.zenbenor.app.net.progress.ObserverResponseListener;
import com.zenbenor.app.net.progress.ProgressCancelListener;
import com.zenbenor.app.net.progress.ProgressDialogHandler;
import com.zenbenor.app.utils.ExtKt;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class RecObserver<T> implements Observer<ResponseBody>, ObserverResponseListener<T>, ProgressCancelListener {

    /**
     * Null when showDialog was false, or after the first dismissal; both helpers below check for
     * null.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Set in onSubscribe; onCancelProgress dereferences it, so it relies on onSubscribe having run
     * first.
     */
    private Disposable d;
    Context context;


    public RecObserver(Context context) {
        this(context, true, true);
    }

    /**
     * With showDialog false no handler is created, so no dialog appears and cancelable has no
     * effect.
     */
    public RecObserver(Context context, boolean showDialog, boolean cancelable) {
        this.context = context;
        if (showDialog) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler makes every later dismiss a no-op. onNext calls onComplete
            // itself, and the stream may still call onComplete or onError afterwards, so this
            // stops the dismiss message being posted twice.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
        showProgressDialog();
    }

    @Override
    public void onNext(ResponseBody body) {
        // The body is read in full here, so it can only be consumed once.
        try {
            //读取 Json 原始内容
            String result = body.string();
            //转化为 BaseResponse
            BaseResponse base = new Gson().fromJson(result, BaseResponse.class);
            // Gson returns null for empty input; throwing routes that case through the catch into
            // onError.
            if (base == null) {
                throw new JSONException("解析异常");
            }
            Log.i("yange-result", result + "");
            if (base.getSuccess()) {
                //请求成功,通过反射获取T的具体类
                Type type = getType();
                //获取需要解析的部分
                String parseData = getParseDataFromResponse(result);
                //将 String 转为具体的 T
                @SuppressWarnings("unchecked")
                T t = new Gson().fromJson(parseData, type);
                // Null is also turned into an exception so it reaches onError rather than
                // onSuccess.
                if (t != null) {
                    onSuccess(t);
                } else {
                    throw new RuntimeException("数据解析异常");
                }
            } else {
                // A 403 code only opens the login popup, and onFail is not called on that path.
                if (base.getCode() == 403) { //登录失效
                    ExtKt.showLoginPopWindow(context);
                } else {
                    onFail(base.getMessage(), base.getCode());
                    //处理相应错误码
                    ErrorHandle.handleException(base.getMessage(), String.valueOf(base.getCode()));
                }
            }
            // Called on both the success and failure branches so the dialog closes; a thrown
            // exception skips this, and onError dismisses instead.
            onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        } finally {
            // Runs on every path, including after an exception.
            body.close();
        }
    }

    /**
     * Reads the type argument from the runtime class's direct superclass, so it works only for a
     * class declared as RecObserver<X>. A raw subclass yields a plain Class and throws; onNext
     * catches that and reports it through onError.
     */
    private Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            LogUtils.v("Missing type parameter.");
            throw new RuntimeException("须传入指定类型");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        return parameterizedType.getActualTypeArguments()[0];
    }


    @Override
    public void onError(Throwable e) {
        Log.e("error", "Throwable-onError: " + e.getMessage());
        dismissProgressDialog();
        // A ResponeThrowable keeps its own code. Any other throwable is reported to onFail with
        // code 403, and in that case the login popup is not shown.
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            ExceptionHandle.ResponeThrowable responeThrowable = (ExceptionHandle.ResponeThrowable) e;
            onFail(responeThrowable == null || responeThrowable.message == null ?
                            "未知异常" : responeThrowable.message,
                    responeThrowable.code);
        } else {
            onFail(e == null || e.getMessage() == null ? "未知异常" : e.getMessage(), 403);
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Disposing stops further emissions after the user cancels the dialog.
        if (!d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * 返回需要解析的String，默认为完整内容
     */
    String getParseDataFromResponse(String result) {
        // The method is package-private, so only subclasses in this package can override it to
        // narrow the JSON given to Gson for T.
        return result;
    }

    @Override
    public abstract void onFail(String message, int code);

    @Override
    public abstract void onSuccess(T t);
}
