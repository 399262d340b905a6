/*
 * Process-wide holder, created lazily on the first getInstance call, for one upload-root string
 * that the web view page sets before starting an upload.
 */
package com.selnevo.webview;

public class WebUploadManager {

    /**
     * volatile lets the unsynchronized first null check see only a fully constructed instance.
     */
    private static volatile WebUploadManager instance;

    public static WebUploadManager getInstance() {
        if(instance == null){
            synchronized (WebUploadManager.class) {
                if (instance == null){
                    instance = new WebUploadManager();
                }
            }
        }
        return instance;
    }

    public String getUpLoadRoot() {
        return upLoadRoot;
    }

    public void setUpLoadRoot(String upLoadRoot) {
        this.upLoadRoot = upLoadRoot;
    }

    private String upLoadRoot;

}
