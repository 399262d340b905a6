// Stand-in for ShareSDK's Sina Weibo platform (ShareSDK is not served): its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
