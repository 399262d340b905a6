/*
 * Serializable coupon record carrying a title, a status, a use type, money values, a validity
 * window and a UI selection flag. The copy constructor clones another coupon field by field.
 * getAmountStr formats the stored amount by dividing it by 100.
 */
package com.selnevo.coachol.model.pay;

import java.io.Serializable;

public class CouponsModel implements Serializable {
    private long id;
    private String title;
    private String description;
    /**
     * Meant to be compared against the four STATUS_ constants below, but the setter accepts any
     * string, so other values or null can appear.
     */
    private String status;
    public static final String STATUS_USED = "used";
    public static final String STATUS_WAIT = "wait";
    public static final String STATUS_BEST = "best";
    public static final String STATUS_LOST = "lost";
    private String useType;
    private int amount;
    private int discount;
    private int enough;
    private long startTime;
    private long endTime;
    /**
     * Copied along with everything else, so a copy starts with the same selection state and can
     * then be changed on its own.
     */
    private boolean canAddition;
    private boolean selected;

    /**
     * Copies each field from the given coupon, and the String fields share the same immutable
     * instances. A null argument throws NullPointerException on the first getter call.
     */
    public CouponsModel(CouponsModel couponsModel) {
        this.id = couponsModel.getId();
        this.title = couponsModel.getTitle();
        this.description = couponsModel.getDescription();
        this.status = couponsModel.getStatus();
        this.useType = couponsModel.getUseType();
        this.amount = couponsModel.getAmount();
        this.discount = couponsModel.getDiscount();
        this.enough = couponsModel.getEnough();
        this.startTime = couponsModel.getStartTime();
        this.endTime = couponsModel.getEndTime();
        this.canAddition = couponsModel.isCanAddition();
        this.selected = couponsModel.isSelected();
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Whole multiples of 100 use integer division and print without a decimal point, so 1500 gives
     * "15". Other amounts use float division, so 1550 gives "15.5" and -150 gives "-1.5".
     */
    public String getAmountStr(){
        int amountOrigin = amount;
        if (amount % 100 == 0){
            return amountOrigin/100 + "";
        }
        return (amount/100f) + "";
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEnough() {
        return enough;
    }

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUseType() {
        return useType;
    }

    public boolean isCanAddition() {
        return canAddition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCanAddition(boolean canAddition) {
        this.canAddition = canAddition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
