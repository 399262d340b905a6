/*
 * Carries a bitmap chosen as the new cover image for a processed video.
 */
package com.selnevo.coacholupload.event;

import android.graphics.Bitmap;

public class ProcessVideoChangeCoverEvent {
    private Bitmap cover;

    public ProcessVideoChangeCoverEvent(Bitmap cover) {
        this.cover = cover;
    }

    public Bitmap getCover() {
        return cover;
    }
}
