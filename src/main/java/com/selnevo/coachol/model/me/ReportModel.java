package com.selnevo.coachol.model.me;

/**
 * An unpaid report row: title, picture, status text and price, all as display strings.
 */
public class ReportModel {

    private String title;
    private String img;
    private String info;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }

    public String getPrice() {
        return price;
    }
}
