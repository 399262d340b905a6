/*
 * Turns one share request into a ShareSDK call for the platform named by a type string, and passes
 * the SDK's result events back to a ShareCallback. share unpacks a ShareInfo into shareTo. shareTo
 * wraps the callback in a listener, picks a branch by type, fills Platform.ShareParams, attaches
 * the listener and calls share on the platform. The outcome arrives later through the listener,
 * not as a return value.
 */
package com.selnevo.coachol.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Completion, cancel and error from any platform map to these three methods; the platform,
     * action code and result data are not passed on.
     */
    public interface ShareCallback {
        void onComplete2();

        void onCancel2();

        void onError2();
    }

    /**
     * With a null ShareInfo nothing is shared and the callback is never called.
     */
    public static void share(ShareInfo info, ShareCallback callback) {

        if (info != null) {
            shareTo(info.getTitle(), info.getDescription(), info.getImageUrl(), info.getBitmap(), info.getUrl(), info.getType(), info.getShareType(), callback);
        }
    }


    public static void shareTo(String title, String details, String imageUrl, Bitmap imageData, String url, String type, int shareType, final ShareCallback callback) {



        // Each event is forwarded only when a callback was given, so passing null shares without
        // any feedback.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                if (callback != null) {
                    callback.onComplete2();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null) {
                    callback.onCancel2();
                }
            }
        };


        // The type is matched exactly against four strings; any other value builds no params,
        // shares nothing and leaves the listener unused.
        if(type.equals("wxFriend")){ //微信
            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();

            sp.setText(details);
            sp.setTitle(title);

            sp.setImageUrl(imageUrl);
            sp.setUrl(url);
            sp.setShareType(shareType);

            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(listener);
            wechat.share(sp);
        }else if(type.equals("wxCircle")){ //微信朋友圈
            // Same params as the WeChat chat branch; only the platform fetched from ShareSDK
            // differs.
            Platform.ShareParams sp = new Platform.ShareParams();


            sp.setText(details);
            sp.setTitle(title);
            sp.setImageUrl(imageUrl);
            sp.setUrl(url);
            sp.setShareType(shareType);

            Platform wechatCircle = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatCircle.setPlatformActionListener(listener);
            wechatCircle.share(sp);
        }else if (type.equals("sina")) {
            Platform.ShareParams sp  = new Platform.ShareParams();
            // Weibo gets no title, description or share type. Instead, title and url are joined
            // into one text, with null parts replaced by empty strings: title "Hi" and url null
            // give "Hi ".
            String shareTxt = (title == null?"":title) + " " + (url == null? "":url);
            // 微博: 标题与链接合成一条文本
            sp.setText(shareTxt);
            sp.setImageUrl(imageUrl);

            // The bitmap is added only when present; the image URL is set either way.
            if (imageData != null) {
                sp.setImageData(imageData);
            }



            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(listener);
            weibo.share(sp);
        }else if(type.equals("qqFriend")){ //QQ好友
            cn.sharesdk.framework.Platform.ShareParams sp  = new cn.sharesdk.framework.Platform.ShareParams();

            sp.setText(details);
            sp.setTitle(title);
            sp.setImageUrl(imageUrl);
            // QQ takes the link through setTitleUrl rather than setUrl.
            sp.setTitleUrl(url);

            sp.setShareType(shareType);

            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(listener);
            qq.share(sp);
        }

    }

}
