/*
 * Measures elapsed milliseconds from construction: both ends start at construction time, so
 * getDuration stays near zero until setEndTime is called, and the running flag is only stored,
 * never read by getDuration.
 */
package com.selnevo.logsdk.event;

public class ElapsedTimer {

    private long startTime = System.currentTimeMillis();

    private long endTime = System.currentTimeMillis();

    private boolean running;

    public ElapsedTimer() {

    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public long getDuration() {
        return endTime - startTime;
    }
}
