/*
 * Pairs a numeric music id with its title; Homework keeps a list of these in musicList.
 */
package com.telrevel.sapling.foundation.model;

public class Music {

    private long musicId;
    private String musicTitle;

    public long getMusicId() {
        return musicId;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

}
