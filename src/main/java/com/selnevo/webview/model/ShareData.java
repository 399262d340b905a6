/*
 * Plain mutable bean describing one share request: text fields, an image given either as a URL
 * string or as a Bitmap, and a string type key. WebviewConstant.ShareCallBack receives it. Its
 * type keys repeat the first four values in WebviewConstant under different names, so the two sets
 * must be kept in step.
 */
package com.selnevo.webview.model;

import android.graphics.Bitmap;

public class ShareData {
    String type;
    String title;
    String description;
    String shareUrl;
    String shareImg;
    Bitmap bitmap;
    /**
     * Starts at ShareTypeNone (4); setShareType accepts any int without checking it.
     */
    int shareType = ShareTypeNone;

    /**
     * Private, so outside code sees this value only as the default that a new instance returns
     * from getShareType.
     */
    private static final int ShareTypeNone = 4;
    public static final String SHARE_TYPE_QQ = "qqFriend";          // 分享到QQ
    public static final String SHARE_TYPE_PENYOUQUAN  = "wxCircle";  // 分享到朋友圈
    public static final String SHARE_TYPE_WEIXIN = "wxFriend";      // 分享到微信
    public static final String SHARE_TYPE_WEIBO = "sina";           // 分享到微博

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * These static accessors return the same constants as the public fields above.
     */
    public static String getShareTypePenyouquan() {
        return SHARE_TYPE_PENYOUQUAN;
    }

    public static String getShareTypeQq() {
        return SHARE_TYPE_QQ;
    }

    public static String getShareTypeWeibo() {
        return SHARE_TYPE_WEIBO;
    }

    public static String getShareTypeWeixin() {
        return SHARE_TYPE_WEIXIN;
    }
}
