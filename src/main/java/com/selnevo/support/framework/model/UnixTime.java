package com.selnevo.support.framework.model;

/**
 * The server's clock, in seconds.
 */
public class UnixTime {
    private long now;

    public long getNow() {
        return now;
    }
}
