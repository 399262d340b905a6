/*
 * Models one order entry in a list, holding ids, status and type codes, create and update times, a
 * price, click and share URLs, plus two nested objects for the goods and a service message. The
 * static nested classes GoodsEntity and ServiceMsgEntity are plain holders reached through
 * getGoods and getServiceMsg, and none of the three classes validates or derives any value.
 */
package com.selnevo.coachol.model.models;

public class UnpayOrderListModel {

    private String clickUrl;
    /**
     * createTime and updateTime are primitive ints, so they read as 0 when never set and cannot
     * hold null.
     */
    private int createTime;
    /**
     * goods and serviceMsg stay null until set, so callers must check before reading their fields.
     */
    private GoodsEntity goods;
    private String leappId;
    private String orderId;
    /**
     * orderStatus and orderType are raw int codes; this class defines no constants for them, and
     * both default to 0.
     */
    private int orderStatus;
    private int orderType;
    private ServiceMsgEntity serviceMsg;
    private String shareUrl;
    /**
     * totalPrice is kept as a String, so any arithmetic on it requires parsing by the caller.
     */
    private String totalPrice;
    private int updateTime;

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCreateTime() {
        return createTime;
    }

    public GoodsEntity getGoods() {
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

    public ServiceMsgEntity getServiceMsg() {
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

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setGoods(GoodsEntity goods) {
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

    public void setServiceMsg(ServiceMsgEntity serviceMsg) {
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
     * Being static, it can be created without an enclosing order instance; goodsId defaults to 0
     * while its strings stay null.
     */
    public static class GoodsEntity {

        private String desc;
        private int goodsId;
        private String goodsName;
        private String originalUrl;
        private String thumbUrl;

        public String getDesc() {
            return desc;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }

    /**
     * Pairs a title with detail text; both are null until set.
     */
    public static class ServiceMsgEntity {

        private String detail;
        private String title;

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
