/*
 * Activity that the ShareSDK WeChat handler opens for messages from WeChat. A launch request
 * starts this app, and a show request shows the extra info of app-extend content in a toast.
 */
package com.selnevo.coachol.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //从微信启动本应用，显示指定内容
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launch intent is the app's own launcher intent, so every launch request lands on the
        // main entry screen and msg is not read.
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // 显示指定微信内容的页面
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
