/*
 * Describes a goods item as a data bean holding ids and counts, display text, price strings, URLs
 * and two lists of ImageModel entries, along with nested ImageModel and VideoModel beans. Getters
 * and setters pass values straight through except in three places: ImageModel reports a width or
 * height of 0 as 100, and VideoModel formats its duration as a zero-padded minutes:seconds string.
 * PayRecord reuses GoodsModel and its VideoModel for an order's goods and videos.
 */
package com.selnevo.support.payui.entity;

import java.util.List;

public class GoodsModel {

    /**
     * These two lists have package access rather than private, so other classes in this package
     * can read and assign them directly, bypassing the setters.
     */
    List<ImageModel> detailList;
    List<ImageModel> exampleList;
    private int goodsId;
    private int videoCount;
    private int joinTotal;
    private String originalUrl;
    private String goodsName;
    private String desc;
    private String thumbUrl;
    private String btnClickUrl;
    /**
     * Both price and priceStr are kept as strings, and nothing here parses, converts or compares
     * them.
     */
    private String price;
    private String priceStr;

    public String getBtnClickUrl() {
        return btnClickUrl;
    }

    public String getDesc() {
        return desc;
    }

    public List<ImageModel> getDetailList() {
        return detailList;
    }

    public List<ImageModel> getExampleList() {
        return exampleList;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * The accessor pair is named JoinTotalFake but reads and writes the joinTotal field, so
     * field-based mapping sees the name joinTotal while bean-property mapping sees joinTotalFake.
     */
    public int getJoinTotalFake() {
        return joinTotal;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setBtnClickUrl(String btnClickUrl) {
        this.btnClickUrl = btnClickUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailList(List<ImageModel> detailList) {
        this.detailList = detailList;
    }

    public void setExampleList(List<ImageModel> exampleList) {
        this.exampleList = exampleList;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Stores the value unchanged into joinTotal, the same field getJoinTotalFake returns.
     */
    public void setJoinTotalFake(int joinTotal) {
        this.joinTotal = joinTotal;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Image entry with a click target and a size, where a stored size of 0, which is also the int
     * default when unset, reads back as 100.
     */
    public static class ImageModel {

        private String image;
        private String clickUrl;
        private int width;
        private int height;

        public String getClickUrl() {
            return clickUrl;
        }

        /**
         * For example, height 0 returns 100 and height 250 returns 250, so setHeight(0) can never
         * make this return 0.
         */
        public int getHeight() {
            return height == 0 ? 100 : height;
        }

        public String getImage() {
            return image;
        }

        /**
         * Same default as getHeight: width 0 reads as 100, so an aspect ratio computed from an
         * unset size never divides by zero.
         */
        public int getWidth() {
            return width == 0 ? 100 : width;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Video entry with origin and webp covers, a play URL, a title, and integer createTime and
     * duration, where only the duration gets formatting help.
     */
    public static class VideoModel {

        private String coverOrigin;
        private String coverWebp;
        private String displayId;
        private String playUrl;
        private String title;
        private int createTime;
        private int duration;

        public String getCoverOrigin() {
            return coverOrigin;
        }

        public String getCoverWebp() {
            return coverWebp;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getDisplayId() {
            return displayId;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * Treats the duration as seconds: 125 gives min 2 and second 5, producing 02:05, while
         * 3725 gives 62:05, because minutes are not capped at two digits.
         */
        public String getDurationStr() {
            int min = getDuration() / 60;
            int second = getDuration() % 60;
            StringBuilder sb = new StringBuilder();
            if (min < 10) {
                sb.append("0");
            }
            sb.append(min).append(":");
            // Pads seconds to two digits, so 7 seconds becomes 07, and 0 seconds becomes 00.
            if (second < 10) {
                sb.append("0");
            }
            sb.append(second);
            return sb.toString();
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setCoverOrigin(String coverOrigin) {
            this.coverOrigin = coverOrigin;
        }

        public void setCoverWebp(String coverWebp) {
            this.coverWebp = coverWebp;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setDisplayId(String displayId) {
            this.displayId = displayId;
        }

        /**
         * Stored as given, and getDurationStr derives its text from this value on each call.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
