/*
 * Maps URIs with the coachol scheme to Intents that open this module's activities, each wrapped in
 * a RouteResult; the key and argument parameters are not read.
 */
package com.selnevo.coacholupload.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coacholupload.activity.ChangeCoverActivity;
import com.selnevo.coacholupload.activity.EditVideoInfoActivity;
import com.selnevo.coacholupload.activity.MediaChooserActivity;
import com.selnevo.coacholupload.activity.ProcessVideoActivity;
import com.selnevo.support.framework.FrameworkApplication;

public class CoachUriResolver extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(Context PContext, String PKey, Uri PUri, Object PArgument) {
        RouteResult VRouteResult = null;
        // A null URI, a missing scheme or any other scheme skips all matching and yields a null
        // result.
        if (PUri != null && PUri.getScheme() != null && PUri.getScheme().equals("coachol")) {
            String VMobileUrl = PUri.getAuthority() + PUri.getPath();
            if (VMobileUrl != null) {
                if (VMobileUrl.equals("upload/sel-video")) {  //图片、视频的选择
                    Intent INewIntent = new Intent(PContext, MediaChooserActivity.class);
                    VRouteResult = new RouteResult(INewIntent);
                } else if (VMobileUrl.equals("process-video")) {  //视频的编辑
                    Intent INewIntent = new Intent(PContext, ProcessVideoActivity.class);
                    VRouteResult = new RouteResult(INewIntent);
                } else if (VMobileUrl.equals("edit-video-info")) {
                    Intent INewIntent = new Intent(PContext, EditVideoInfoActivity.class);
                    VRouteResult = new RouteResult(INewIntent);
                } else if (VMobileUrl.equals("change-cover")) {
                    Intent INewIntent = new Intent(PContext, ChangeCoverActivity.class);
                    VRouteResult = new RouteResult(INewIntent);
                }
            }
        }
        // Null when nothing matched, including an unknown authority or extra path segments or
        // query-free variants of a known route.
        return VRouteResult;
    }
}
