/*
 * Holds a single token string behind a getter and setter.
 */
package com.zenbenor.app.entity;

public class TokenEntity {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

}
