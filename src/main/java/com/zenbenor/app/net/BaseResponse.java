package com.zenbenor.app.net;

/**
 * The envelope of every backend answer: {"success", "code", "message", "data", "pageCount"}.
 * data holds the payload (mostly a list of entities); pageCount is the number of pages of a
 * paged list.
 */
public class BaseResponse<T> {

    private boolean success;
    private int code;
    private String message;
    private T data;
    private int pageCount;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
