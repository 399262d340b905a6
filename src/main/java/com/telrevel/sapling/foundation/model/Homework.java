/*
 * Holds one homework record for Gson to fill from JSON and for callers to read back through plain
 * getters and setters. Each entry pairs a list of Music pieces with a list of per-letter Score
 * values. The String constants name the values expected in practiceStatus and homeworkType.
 * Nothing here checks that those two fields actually hold one of the constants.
 */
package com.telrevel.sapling.foundation.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Homework {

    /**
     * Values compared against practiceStatus. The reviewed state is the string "review", so
     * compare with the constant rather than spelling the word out.
     */
    public static final String PRACTICE_STATUS_WAIT = "wait";
    public static final String PRACTICE_STATUS_FINISH = "finish";
    public static final String PRACTICE_STATUS_CANCEL = "cancel";
    public static final String PRACTICE_STATUS_REVIEWED = "review";

    /**
     * Values compared against homeworkType, telling which day a homework belongs to, or other.
     */
    public static final String HOMEWORK_TYPE_OTHER = "other";
    public static final String HOMEWORK_TYPE_YESTERDAY = "yesterday";
    public static final String HOMEWORK_TYPE_TODAY = "today";

    private long instruId;
    private String practiceStatus;
    private long startTime;
    private long hwDuration;
    private String teacherId;
    private String audioInfo;
    private String comment;
    private long hwsId;
    private String practiceFeel;
    private String posterUrl;
    private String audioUrl;
    private long practiceDuration;
    /**
     * Both lists stay null when the JSON lacks them. The getters hand out the stored list itself,
     * so changes made through a returned list change this object too.
     */
    private List<Music> musicList;
    private List<Score> scoreList;
    private long musicCount;
    private String title;

    /**
     * The JSON key has a capital W ("homeWorkType"). Without this annotation Gson would look for
     * "homeworkType" and leave the field null.
     */
    @SerializedName("homeWorkType")
    private String homeworkType;

    public String getAudioInfo() {
        return audioInfo;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public long getHwDuration() {
        return hwDuration;
    }

    public long getHwsId() {
        return hwsId;
    }

    public long getInstruId() {
        return instruId;
    }

    public long getMusicCount() {
        return musicCount;
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getPracticeDuration() {
        return practiceDuration;
    }

    public String getPracticeFeel() {
        return practiceFeel;
    }

    public String getPracticeStatus() {
        return practiceStatus;
    }

    public List<Score> getScoreList() {
        return scoreList;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTitle() {
        return title;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setHwDuration(long hwDuration) {
        this.hwDuration = hwDuration;
    }

    public void setHwsId(long hwsId) {
        this.hwsId = hwsId;
    }

    public void setInstruId(long instruId) {
        this.instruId = instruId;
    }

    public void setMusicCount(long musicCount) {
        this.musicCount = musicCount;
    }

    public void setMusicList(List<Music> musicList) {
        this.musicList = musicList;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setPracticeDuration(long practiceDuration) {
        this.practiceDuration = practiceDuration;
    }

    public void setPracticeFeel(String practiceFeel) {
        this.practiceFeel = practiceFeel;
    }

    public void setPracticeStatus(String practiceStatus) {
        this.practiceStatus = practiceStatus;
    }

    public void setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
