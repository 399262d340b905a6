package com.selnevo.coachol.model.models;

/**
 * One user setting from settings/get.json; type 1 is the home page, whose value is the page key.
 */
public class Setting {

    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
