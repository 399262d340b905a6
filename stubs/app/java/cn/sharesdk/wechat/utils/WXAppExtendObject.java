// Stand-in for ShareSDK's WeChat app-extend object (ShareSDK is not served): the app's own data carried by a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
