/*
 * Carries a bundle of extra values: an instrument name, a user id, a start time and three integer
 * flags, exposed through plain getters and setters with no checks or links between fields.
 */
package com.selnevo.coachol.model.models;

public class ExtendInfo {
    private String instrument;
    private String userId;
    /**
     * The numeric fields start at zero rather than null, so reading them before any setter is
     * called yields 0; the boxed setters still accept null and would replace that default.
     */
    private Long startTime = 0L;
    private Integer isExam = 0; // 0非考级  1为考级
    private Integer isPractice = 0; //0为上课，1为练习
    private Integer childType = 0;

    public Integer getChildType() {
        return childType;
    }

    public String getInstrument() {
        return instrument;
    }

    public Integer getIsExam() {
        return isExam;
    }

    public Integer getIsPractice() {
        return isPractice;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setChildType(Integer childType) {
        this.childType = childType;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setIsExam(Integer isExam) {
        this.isExam = isExam;
    }

    public void setIsPractice(Integer isPractice) {
        this.isPractice = isPractice;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
