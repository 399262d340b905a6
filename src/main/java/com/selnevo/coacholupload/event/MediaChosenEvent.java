/*
 * Event recording which item position was chosen, optionally with a video path; the Context goes
 * to the framework base event.
 */
package com.selnevo.coacholupload.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

public class MediaChosenEvent extends BaseActivityEvent {
    private int position;
    private String videoPath;

    public MediaChosenEvent(Context context, int position) {
        super(context);
        this.position = position;
    }

    /**
     * The video path stays null when the two-argument constructor is used instead.
     */
    public MediaChosenEvent(Context context, int position, String videoPath) {
        this(context, position);
        this.videoPath = videoPath;
    }

    public int getPosition() {
        return position;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
