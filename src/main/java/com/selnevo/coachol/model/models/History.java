/*
 * Stores a search query string together with an integer time as a Realm-persisted object.
 */
package com.selnevo.coachol.model.models;

import io.realm.RealmObject;

public class History extends RealmObject {

    private String query;
    private int time;

    /**
     * Realm needs this public no-argument constructor to create instances when reading objects
     * back.
     */
    public History() {
    }

    public String getQuery() {
        return query;
    }

    public int getTime() {
        return time;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
