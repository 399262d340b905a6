/*
 * Carries a single integer start value, read back through getStart.
 */
package com.selnevo.coacholupload.event;

public class ProcessVideoThumbUpEvent {
    private int start;

    public ProcessVideoThumbUpEvent(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }
}
