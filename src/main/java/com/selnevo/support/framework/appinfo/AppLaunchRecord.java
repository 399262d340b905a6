package com.selnevo.support.framework.appinfo;

import io.realm.aa;
import io.realm.u;

/**
 * Launch statistics; the public accessors delegate to the short-named methods.
 */
public class AppLaunchRecord extends u implements aa {
    private int timestamp;
    private int launchCount;
    private String label;

    /**
     * c() returns launchCount, not timestamp.
     */
    public int getLaunchCount() {
        return c();
    }

    /**
     * c(int) writes timestamp while c() reads launchCount.
     */
    public void setTimestamp(int timestamp) {
        c(timestamp);
    }

    @Override
    public void a(String label) {
        this.label = label;
    }

    @Override
    public int b() {
        return this.timestamp;
    }

    /**
     * d(int) writes launchCount.
     */
    public void setLaunchCount(int launchCount) {
        d(launchCount);
    }

    @Override
    public int c() {
        return this.launchCount;
    }

    @Override
    public void c(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String d() {
        return this.label;
    }

    @Override
    public void d(int launchCount) {
        this.launchCount = launchCount;
    }
}
