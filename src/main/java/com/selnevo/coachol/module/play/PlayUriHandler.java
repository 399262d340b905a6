package com.selnevo.coachol.module.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.play.newui.SlidePlayActivity;
import com.selnevo.coachol.module.upload.VideoRecordActivity;
import com.selnevo.support.framework.FrameworkApplication.Router;

import java.util.LinkedList;
import java.util.List;

public class PlayUriHandler extends Router {
    @Override
    public RouteResult getIntent(Context mContext, String scheme, Uri data, Object target) {
        // Stays null unless one of the three routes below matches, and null is what the method
        // hands back for an unhandled link.
        RouteResult rr = null;
        if (data != null && data.getScheme() != null && data.getScheme().equals("coachol")) {
            String p = data.getAuthority() + data.getPath();
            if (p != null) {
                if (p.equals("videoPlay")) {
                    Intent intent = new Intent(mContext, SlidePlayActivity.class);
                    // Query values are parsed with Integer.valueOf, and a non-numeric value is
                    // ignored.
                    if (data.getQueryParameter("defaultHorizontal") != null) {
                        try {
                            intent.putExtra("default_horizontal", Integer.valueOf(data.getQueryParameter("defaultHorizontal")));
                        } catch (NumberFormatException e) {
                            // value ignored
                        }
                    }
                    if (data.getQueryParameter("defaultScale") != null) {
                        try {
                            intent.putExtra("default_scale", Integer.valueOf(data.getQueryParameter("defaultScale")));
                        } catch (NumberFormatException e) {
                            // value ignored
                        }
                    }
                    rr = new RouteResult(intent);
                } else if (p.equals("videoRecord")) { // 视频录制
                    Intent intent = new Intent(mContext, VideoRecordActivity.class);
                    rr = new RouteResult(intent);
                } else if (p.equals("web-play")) {
                    String videoIndex = data.getQueryParameter("videoIndex");
                    String videoList = data.getQueryParameter("videoList");
                    // The parse on the next lines replaces this value; if parsing throws, the
                    // method returns before the value is used.
                    List videoIds = new LinkedList<String>();
                    int index;
                    try {
                        // videoList must be a JSON array of strings, for example ["a","b"], and
                        // videoIndex a decimal integer such as "1"; either failure ends the route
                        // with null.
                        videoIds = JSONArray.parseArray(videoList, String.class);
                        index = Integer.parseInt(videoIndex);
                    } catch (NumberFormatException | JSONException e) {
                        return null;
                    }
                    // The index is set before the ids, and setVideoIds clears the cached videos
                    // but not the index; a missing or non-numeric videoIndex or a malformed
                    // videoList returns null.
                    PlayQueue.getInstance().setCurrentIndex(index);
                    PlayQueue.getInstance().setVideoIds(videoIds);
                    Intent intent = new Intent(mContext, SlidePlayActivity.class);
                    // Only this route sets default_replay, and always to 1.
                    intent.putExtra("default_replay", 1);
                    rr = new RouteResult(intent);
                }
            }
        }
        return rr;
    }
}
