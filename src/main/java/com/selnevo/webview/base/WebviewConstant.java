/*
 * Holds process-wide static settings for the webview module: a version string, a share callback
 * and a debug flag, plus string keys for share targets. init sets all three together, while the
 * getters and setters read or replace them one at a time. Until init runs, BasicWebview builds its
 * user agent and debug switch from the defaults declared here.
 */
package com.selnevo.webview.base;

import com.selnevo.webview.model.ShareData;

public class WebviewConstant {

    public static final String SHARE_TYPE_QQ = "qqFriend";          // 分享到QQ
    public static final String SHARE_TYPE_WX_CIRCLE  = "wxCircle";  // 分享到微信朋友圈
    public static final String SHARE_TYPE_WX_FRIEND = "wxFriend";   // 分享到微信好友
    public static final String SHARE_TYPE_SINA = "sina";            // 分享到新浪微博
    public static final String SHARE_TYPE_QQ_ZONE = "qqZone";       //分享到QQ空间


    public interface ShareCallBack {
        void onShare(ShareData shareData, String source);
    }

    /**
     * Null until init runs, so callers of getCallBack must handle a missing callback.
     */
    public static ShareCallBack callBack;
    public static String VERSION = "1.0.0";
    public static boolean debug = false;

    public static void init(String VERSION, ShareCallBack callBack, boolean debug) {
        WebviewConstant.VERSION = VERSION;
        WebviewConstant.callBack = callBack;
        WebviewConstant.debug = debug;
    }

    public static String getVERSION() {
        return VERSION;
    }

    public static void setVERSION(String VERSION) {
        WebviewConstant.VERSION = VERSION;
    }

    public static ShareCallBack getCallBack() {
        return callBack;
    }

    public static void setDebug(boolean debug) {
        WebviewConstant.debug = debug;
    }
}
