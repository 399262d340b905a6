/*
 * Holds one login session as mutable state: an access token, an expiration held as a long, and the
 * user record kept as a raw Gson JsonObject rather than a typed object.
 */
package com.telrevel.account.model;

import com.google.gson.JsonObject;

public class Account {
    private String accessToken;
    private long expiration;
    private JsonObject user;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public JsonObject getUser() {
        return user;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setUser(JsonObject user) {
        this.user = user;
    }
}
