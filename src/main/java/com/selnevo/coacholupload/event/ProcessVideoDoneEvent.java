/*
 * Wraps the finished Video model so it can be delivered as one event object.
 */
package com.selnevo.coacholupload.event;

import com.selnevo.coacholupload.model.models.Video;

public class ProcessVideoDoneEvent {
    private Video video;

    public ProcessVideoDoneEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
