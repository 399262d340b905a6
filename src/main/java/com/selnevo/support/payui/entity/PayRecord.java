/*
 * Holds one order record as a data bean. The ordered goods and its videos reuse GoodsModel types,
 * a nested ServiceMsg carries a title and detail, and the remaining fields are order ids, price
 * strings, URLs, integer times, integer statuses and boolean flags.
 */
package com.selnevo.support.payui.entity;

import java.util.List;

public class PayRecord {

    private ServiceMsg serviceMsg;
    private GoodsModel goods;
    /**
     * Videos use the VideoModel type nested in GoodsModel, so each entry offers getDurationStr for
     * display.
     */
    private List<GoodsModel.VideoModel> videos;
    private String orderId;
    /**
     * The total, economize and final prices are strings as received, and nothing in this class
     * computes finalPrice from the other two.
     */
    private String totalPrice;
    private String economizePrice;
    private String finalPrice;
    private String remark;
    private String leappId;
    private String clickUrl;
    private String shareUrl;
    private String reportUrl;
    /**
     * Order type and both statuses are plain ints with no range checks, and their meanings are not
     * defined in this class.
     */
    private int orderType;
    /**
     * Both createTime and updateTime are 32-bit ints, matching VideoModel.createTime.
     */
    private int createTime;
    private int updateTime;
    private int payStatus;
    private int orderStatus;
    /**
     * A boolean read through isCommentStatus, so bean-property mapping names it commentStatus.
     */
    private boolean commentStatus;
    private boolean create;
    private String dataId;

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean isCreate) {

    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDataId() {
        return dataId;
    }

    public String getEconomizePrice() {
        return economizePrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public GoodsModel getGoods() {
        return goods;
    }

    public String getLeappId() {
        return leappId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public ServiceMsg getServiceMsg() {
        return serviceMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public List<GoodsModel.VideoModel> getVideos() {
        return videos;
    }

    public boolean isCommentStatus() {
        return commentStatus;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCommentStatus(boolean commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setEconomizePrice(String economizePrice) {
        this.economizePrice = economizePrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Keeps the GoodsModel reference itself, so later changes to that object show through
     * getGoods.
     */
    public void setGoods(GoodsModel goods) {
        this.goods = goods;
    }

    public void setLeappId(String leappId) {
        this.leappId = leappId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setServiceMsg(ServiceMsg serviceMsg) {
        this.serviceMsg = serviceMsg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Keeps the list reference itself, so later changes to the caller's list show through
     * getVideos.
     */
    public void setVideos(List<GoodsModel.VideoModel> videos) {
        this.videos = videos;
    }

    /**
     * A title and detail text pair attached to an order through serviceMsg. Both are plain strings
     * with no defaults, unlike the size defaults in GoodsModel.ImageModel.
     */
    public static class ServiceMsg {

        private String title;
        private String detail;

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
