package com.selnevo.coachol.model.work;

/**
 * What sharing one appraisal sends: picture, title, description (with "name" standing for the
 * user), page url, and the name listed in the share chooser.
 */
public class AppraisalShareModel {

    private String img;
    private String title;
    private String desc;
    private String url;
    private String name;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
