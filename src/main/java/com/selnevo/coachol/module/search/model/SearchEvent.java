/*
 * Event carrying a context, passed up to BaseActivityEvent, and an integer position that is fixed
 * at construction.
 */
package com.selnevo.coachol.module.search.model;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

public class SearchEvent extends BaseActivityEvent {
    private int position;

    public SearchEvent(Context context, int position) {
        super(context);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
