package com.telrevel.account.model;

import com.google.a.o;

/**
 * Holds an access token, its expiration and a user object. Setters store values as given, with no
 * validation.
 */
public class Account {
    private String accessToken;
    private long expiration;
    private o user;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public o getUser() {
        return user;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setUser(o user) {
        this.user = user;
    }
}
