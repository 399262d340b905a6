package com.selnevo.coachol.module.me.event;

/**
 * Carries the value of a type 1 setting (the home page key) from InfoPresenter to the Me tab.
 */
public class SettingEvent {
    private String value;

    public SettingEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
