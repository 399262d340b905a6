/*
 * Carries a video duration together with a MediaMetadataRetriever, so the receiver can read more
 * metadata or frames from that same retriever instance.
 */
package com.selnevo.coacholupload.event;

import android.media.MediaMetadataRetriever;

public class ProcessVideoInfoEvent {
    private long duration;
    private MediaMetadataRetriever retriever;

    public ProcessVideoInfoEvent(long duration, MediaMetadataRetriever retriever) {
        this.duration = duration;
        this.retriever = retriever;
    }

    public long getDuration() {
        return duration;
    }

    public MediaMetadataRetriever getRetriever() {
        return retriever;
    }
}
