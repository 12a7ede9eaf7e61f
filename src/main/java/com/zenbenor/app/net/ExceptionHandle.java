/*
 * Maps any throwable a request raises onto a ResponeThrowable. One already mapped passes through
 * unchanged, and an HTTP error keeps its status as the code. Parse, timeout and connect failures
 * get the fixed codes 1001 to 1003, and anything else gets 1000 with its own message.
 */
package com.zenbenor.app.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns what a request throws (no network, timeout, an HTTP error status, an unreadable body)
 * into a ResponeThrowable with a code and a message the screens can show.
 */
public class ExceptionHandle {

    /**
     * The fixed codes start at 1000, above every HTTP status, so the code alone tells a local
     * failure from an HTTP one.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponeThrowable handleException(Throwable e) {
        // Checked first, so a throwable that passes through here twice is wrapped only once.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ResponeThrowable(e, httpException.code(), "网络错误(" + httpException.code() + ")");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        // A throwable with no message falls back to a fixed text.
        return new ResponeThrowable(e, UNKNOWN, e.getMessage() == null ? "未知错误" : e.getMessage());
    }

    /**
     * RecObserver.onError reads code and message directly.
     */
    public static class ResponeThrowable extends Exception {
        /**
         * Set once in the constructor; message also goes to Exception, so getMessage returns the
         * same text.
         */
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }
    }
}
