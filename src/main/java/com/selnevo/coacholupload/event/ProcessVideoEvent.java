package com.selnevo.coacholupload.event;

import android.content.Context;

import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * Asks for the video to be trimmed to the span from start to end; all times in whole seconds,
 * duration being the whole video's. The trim presenter holds the video itself.
 */
public class ProcessVideoEvent extends BaseActivityEvent {
    private int startTime;
    private int endTime;
    private int duration;

    public ProcessVideoEvent(Context context, Video video, int startTime, int endTime, int duration) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }
}
