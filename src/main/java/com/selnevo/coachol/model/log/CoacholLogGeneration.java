/*
 * Builds analytics events through LogSdk for launch, activation, page leave, sharing, appearance
 * and disappearance, and sends each under the channel name coachol. Every method creates a fresh
 * event, adds its fields, writes a debug line to the Android log and sends. Most events carry the
 * from value held by LogBase, and some add from_detail only when it is non-empty. Instances come
 * from the two constructors or the matching newInstance factories.
 */
package com.selnevo.coachol.model.log;

import android.util.Log;

import com.selnevo.logsdk.LogBase;
import com.selnevo.logsdk.LogSdk;
import com.selnevo.logsdk.event.LogStatistics;

public class CoacholLogGeneration extends LogBase {
    private static final String TAG = "ActionLog";

    /**
     * Hands both values to LogBase, where the log methods read them as from and fromDetail.
     */
    public CoacholLogGeneration(String from, String fromDetail) {
        super(from, fromDetail);
    }

    /**
     * Leaves from and fromDetail at whatever LogBase's no-argument constructor gives them.
     */
    public CoacholLogGeneration() {
    }

    public static CoacholLogGeneration newInstance() {
        return new CoacholLogGeneration();
    }

    public static CoacholLogGeneration newInstance(String from, String fromDetail) {
        return new CoacholLogGeneration(from, fromDetail);
    }

    /**
     * 冷启动/首次启动
     */
    public void logLaunch() {
        Log.d(TAG, "logLaunch() called");
        // Only this event omits from and from_detail; it carries just its name.
        LogStatistics statistics = LogSdk.createEvent("launch");
        statistics.send("coachol");
    }

    /**
     * 热启动/第二次启动
     *
     * @param lastLeaveTime 上一次离开时间
     */
    public void logActivate(String lastLeaveTime) {
        Log.d(TAG, from + ":" + fromDetail + ":logActivate() called with: lastLeaveTime = [" + lastLeaveTime + "]");
        LogStatistics statistics = LogSdk.createEvent("activate");
        statistics.put("from", from);
        // Skipping null or empty detail keeps an empty from_detail key out of the event.
        if (fromDetail != null && fromDetail.length() != 0) {
            statistics.put("from_detail", fromDetail);
        }
        // Stored as the given string; no time parsing is done here.
        statistics.put("lastLeaveTime", lastLeaveTime);
        statistics.send("coachol");
    }

    /**
     * 用户离开
     *
     * @param start    打开该页面的时间
     * @param duration 在该页面停留的时间
     */
    public void logLeave(String start, String duration) {
        Log.d(TAG, from + ":" + fromDetail + ":logLeave() called with: start = [" + start + "], duration = [" + duration + "]");
        LogStatistics statistics = LogSdk.createEvent("leave");
        statistics.put("from", from);

        if (fromDetail != null && fromDetail.length() != 0) {
            statistics.put("from_detail", fromDetail);
        }

        // put returns the event, which lets the two fields be chained.
        statistics.put("start", start).put("duration", duration);
        statistics.send("coachol");
    }

    /**
     * Accepted values for logShare's shareIdType; each becomes the key under which the shared id
     * is stored.
     */
    public static final String SHAREIDTYPE_MOMENT = "moment_id";
    public static final String SHAREIDTYPE_USER = "user_id";
    public static final String SHAREIDTYPE_PLAYLIST = "playlist_id";
    public static final String SHAREIDTYPE_VIDEO = "video_id";
    public static final String SHAREIDTYPE_H5 = "h5_url";

    /**
     * Accepted values for logShare's shareToType, stored under the key to.
     */
    public static final String SHARETOTYPE_WECHAT = "wechat";
    public static final String SHARETOTYPE_WECHAT_TIMELINE = "wechat_timeline";
    public static final String SHARETOTYPE_WEIBO = "weibo";
    public static final String SHARETOTYPE_QQ = "qq";

    public static final String SHARETOTYPE_AMAZE = "amaze";

    /**
     * 分享
     *
     * @param shareIdType   分享id类型 SHAREIDTYPE_MOMENT,SHAREIDTYPE_USER,SHAREIDTYPE_PLAYLIST,SHAREIDTYPE_VIDEO,SHAREIDTYPE_H5
     * @param shareId       id值
     * @param shareToType   分享到的位置 SHARETOTYPE_WECHAT,SHARETOTYPE_WECHAT_TIMELINE,SHARETOTYPE_WEIBO,SHARETOTYPE_QQ,SHARETOTYPE_AMAZE
     */
    public void logShare(String shareIdType, String shareId, String shareToType) {
        Log.d(TAG, from + ":" + fromDetail + ":logShare() called with: shareIdType = [" + shareIdType + "], shareId = [" + shareId + "], shareToType = [" + shareToType + "]");
        LogStatistics statistics = LogSdk.createEvent("share");
        statistics.put("from", from);
        if (fromDetail != null && fromDetail.length() != 0) {
            statistics.put("from_detail", fromDetail);
        }
        // The id type is used as the key, so logShare(SHAREIDTYPE_VIDEO, "42", SHARETOTYPE_QQ)
        // adds video_id=42 and to=qq.
        statistics.put(shareIdType, shareId).put("to", shareToType);
        statistics.send("coachol");
    }

    /**
     * 页面被看见时
     *
     * @param className 类名
     */
    public void logAppear(String className) {
        Log.d(TAG, from + "：logAppear() called with: className = [" + className + "]");
        LogStatistics statistics = LogSdk.createEvent("appear");
        // Unlike logDisappear, this event never adds from_detail, even when it is set.
        statistics.put("from", from).put("className", className);
        statistics.send("coachol");
    }

    /**
     * 页面消失时
     *
     * @param className 类名
     */
    public void logDisappear(String className) {
        Log.d(TAG, from + "：logDisappear() called with: className = [" + className + "]");
        LogStatistics statistics = LogSdk.createEvent("disappear");
        statistics.put("from", from);
        if (fromDetail != null && fromDetail.length() != 0) {
            statistics.put("from_detail", fromDetail);
        }
        // className is added after the optional from_detail, so the disappear event carries from,
        // the detail when non-empty, and className.
        statistics.put("className", className);
        statistics.send("coachol");
    }
}
