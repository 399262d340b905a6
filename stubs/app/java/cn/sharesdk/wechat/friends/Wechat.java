// Stand-in for ShareSDK's WeChat friends platform (ShareSDK is not served): its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
