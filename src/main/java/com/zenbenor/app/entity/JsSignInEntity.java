/*
 * Wraps a single int code with a getter and setter. It reads 0 until set.
 */
package com.zenbenor.app.entity;

public class JsSignInEntity {

    /**
     * code : 0
     */


    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
