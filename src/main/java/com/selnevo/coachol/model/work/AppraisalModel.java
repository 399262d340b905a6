package com.selnevo.coachol.model.work;

/**
 * One appraisal of a work. Type 0 is a scored item (count 0-100, drawn as a bar and on the radar);
 * other types carry text, as HTML (htmlContent) or plain (content).
 */
public class AppraisalModel {

    private String image;
    private String name;
    private int type;
    private int count;
    private String htmlContent;
    private String content;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getContent() {
        return content;
    }
}
