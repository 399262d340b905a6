/*
 * Extends a status record with display-side data: the thumb-up users resolved to user objects, a
 * log name and info pair, and three boolean flags. Instances start by copying a StatusModel's
 * properties in the constructor. buildMomentModel then merges user info from a map keyed by id and
 * turns each thumb-up id into a user entry, appended to realThumbUpList in the original order.
 */
package com.selnevo.coachol.model.work;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkModel extends StatusModel {


    /**
     * Starts as an empty list so buildMomentModel can append to it straight away.
     * setRealThumbUpList replaces it, and getRealThumbUpList hands out the live list rather than a
     * copy.
     */
    private List<BasicUserModel> realThumbUpList = new ArrayList<>();
    private String logName;
    private String logInfo;
    private boolean hiddenNameLayout;
    private boolean momentDetial;
    private boolean willSavePlayInfo;

    /**
     * Copies each inherited property through its setter, leaving the fields declared here at their
     * defaults.
     */
    public WorkModel(StatusModel statusModel) {
        this.setType(statusModel.getType());
        this.setUserId(statusModel.getUserId());
        this.setUserInfo(statusModel.getUserInfo());
        this.setBasicStatus(statusModel.getBasicStatus());
        this.setThumbUp(statusModel.getThumbUp());
        this.setThumbUpCount(statusModel.getThumbUpCount());
        this.setThumbUpList(statusModel.getThumbUpList());
        this.setCommentCount(statusModel.getCommentCount());
        this.setCommentList(statusModel.getCommentList());
        this.setAppraisals(statusModel.getAppraisals());
        this.setAppraisalShare(statusModel.getAppraisalShare());
        this.setIsPublic(statusModel.getIsPublic());
        this.setFavourite(statusModel.getFavourite());
        this.setFavouriteCount(statusModel.getFavouriteCount());
        this.setForwardCount(statusModel.getForwardCount());
        this.setGoodsModels(statusModel.getGoodsModels());
        this.setControl(statusModel.getControl());
        this.setPaid(statusModel.getPaid());
    }

    /**
     * User info is merged before thumb-ups are resolved. Each id in getThumbUpList yields one
     * entry, so duplicate ids give duplicate entries.
     */
    public static WorkModel buildMomentModel(StatusModel statusModel, Map<Long, UserMapModel> userMap) {
        WorkModel workModel = new WorkModel(statusModel);
        workModel.mergeUserInfo(userMap);
        for (Long thumbupus : workModel.getThumbUpList()) {
            workModel.getRealThumbUpList().add(UserMapModel.getBasicUserFromUserMap(userMap, thumbupus));
        }
        return workModel;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public String getLogName() {
        return logName;
    }

    public List<BasicUserModel> getRealThumbUpList() {
        return realThumbUpList;
    }

    public boolean isHiddenNameLayout() {
        return hiddenNameLayout;
    }

    public boolean isMomentDetial() {
        return momentDetial;
    }

    public boolean isWillSavePlayInfo() {
        return willSavePlayInfo;
    }

    public void setHiddenNameLayout(boolean hiddenNameLayout) {
        this.hiddenNameLayout = hiddenNameLayout;
    }

    /**
     * Both values are always set together; neither has a setter of its own.
     */
    public void setLogNameAndInfo(String logName, String logInfo) {
        this.logName = logName;
        this.logInfo = logInfo;
    }

    public void setMomentDetial(boolean momentDetial) {
        this.momentDetial = momentDetial;
    }

    public void setRealThumbUpList(List<BasicUserModel> realThumbUpList) {
        this.realThumbUpList = realThumbUpList;
    }

    public void setWillSavePlayInfo(boolean willSavePlayInfo) {
        this.willSavePlayInfo = willSavePlayInfo;
    }
}
