// Stand-in for ShareSDK's WeChat message (ShareSDK is not served): the message WeChat hands the app, with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
