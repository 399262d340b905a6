/*
 * Holds the fields one share needs; SharePopup passes it to ShareHelper, which reads them through
 * the getters. It can be filled from a ShareData or built empty and set field by field. SharePopup
 * overwrites type with the chosen platform before each share.
 */
package com.selnevo.coachol.share;

import android.graphics.Bitmap;

import com.selnevo.webview.model.ShareData;

/**
 * 分享的数据
 */
public class ShareInfo {

    String title;
    String description;
    String imageUrl;
    Bitmap bitmap;
    String url;  // 分享的url
    String type; // 分享平台类型

    /**
     * Stays 4 when the no-arg constructor is used; there is no setter, so only the ShareData
     * constructor or code in this package changes it.
     */
    int shareType = 4;// 分享类型

    public ShareInfo () {

    }

    /**
     * Copies every field, including bitmap and shareType, which can't be set any other way from
     * outside the package.
     */
    public ShareInfo (ShareData shareData) {
        this.title = shareData.getTitle();
        this.description = shareData.getDescription();
        this.imageUrl = shareData.getShareImg();
        this.bitmap = shareData.getBitmap();
        this.url = shareData.getShareUrl();
        this.type = shareData.getType();
        this.shareType = shareData.getShareType();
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getShareType() {
        return shareType;
    }
}
