package com.selnevo.coachol.module.me.event;

/**
 * Carries the value of a type 1 setting (the home page key) from HomePagePresenter to the home
 * page choice screen.
 */
public class SettingHomePageEvent {
    private String value;

    public SettingHomePageEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
