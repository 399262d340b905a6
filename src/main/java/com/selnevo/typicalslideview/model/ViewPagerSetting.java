/*
 * Holds three lists of page settings for a view pager (titles, info strings and red-point flags)
 * and one switch for showing the info strings.
 */
package com.selnevo.typicalslideview.model;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerSetting {
    private List<String> pageTitles;
    private List<String> pageInfos;
    private boolean showInfo;
    private List<Boolean> hasRedPoint;

    /**
     * All lists start empty and showInfo starts false, so the getters return non-null lists until
     * a setter is given null.
     */
    public ViewPagerSetting(){
        pageInfos = new ArrayList<>();
        pageTitles = new ArrayList<>();
        hasRedPoint = new ArrayList<>();
        showInfo = false;
    }

    public List<Boolean> getHasRedPoint() {
        return hasRedPoint;
    }

    public List<String> getPageInfos() {
        return pageInfos;
    }

    public List<String> getPageTitles() {
        return pageTitles;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    /**
     * Each setter stores the list reference it is given, so later changes the caller makes to that
     * list show up here.
     */
    public void setHasRedPoint(List<Boolean> hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    public void setPageInfos(List<String> pageInfos) {
        this.pageInfos = pageInfos;
    }

    public void setPageTitles(List<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }
}
