package com.zenbenor.app.net.progress;

/**
 * The two outcomes of a request: the parsed answer, or the failure message and code.
 */
public interface ObserverResponseListener<T> {
    void onSuccess(T t);

    void onFail(String message, int code);
}
