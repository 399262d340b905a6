/*
 * Maps URIs with the "coachol" scheme to intents for the "me" section's activities, each wrapped
 * in a RouteResult. Most routes match the joined authority and path exactly. The avatar route
 * matches by substring and the last few by authority alone, and the first branch that matches
 * wins. Unknown paths and other schemes yield null.
 */
package com.selnevo.coachol.module.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.me.ui.AboutUsActivity;
import com.selnevo.coachol.module.me.ui.ChangeAvatarActivity;
import com.selnevo.coachol.module.me.ui.CropImageActivity;
import com.selnevo.coachol.module.me.ui.FeedBackActivity;
import com.selnevo.coachol.module.me.ui.MessageDetailActivity;
import com.selnevo.coachol.module.me.ui.MyFavouriteActivity;
import com.selnevo.coachol.module.me.ui.MyReportsActivity;
import com.selnevo.coachol.module.me.ui.MyWorksActivity;
import com.selnevo.coachol.module.me.ui.SetHomePageActivity;
import com.selnevo.coachol.module.me.ui.SettingActivity;
import com.selnevo.coachol.module.me.ui.SystemMessageActivity;
import com.selnevo.coachol.module.me.ui.UserInfoActivity;
import com.selnevo.support.framework.FrameworkApplication.Router;
import com.selnevo.support.framework.FrameworkApplication.Router.RouteResult;
import com.selnevo.support.payui.ui.PayRecordActivity;

public class MeIntentResolver extends Router {

    @Override
    public RouteResult getIntent(Context context, String url, Uri uri, Object extra) {
        // Only the "coachol" scheme is handled; any other scheme, or a URI with no scheme, returns
        // null.
        if (uri == null || uri.getScheme() == null || !uri.getScheme().equals("coachol")) {
            return null;
        }
        String path = uri.getAuthority() + uri.getPath();
        if (path != null) {
            if (path.equals("me/mycollection")) {
                return new RouteResult(new Intent(context, MyFavouriteActivity.class));
            } else if (path.equals("me/myworks")) {
                return new RouteResult(new Intent(context, MyWorksActivity.class));
            } else if (path.equals("me/myreport")) {
                return new RouteResult(new Intent(context, MyReportsActivity.class));
            } else if (path.equals("me/aboutus")) {
                return new RouteResult(new Intent(context, AboutUsActivity.class));
            } else if (path.equals("me/systemmsg")) {
                return new RouteResult(new Intent(context, SystemMessageActivity.class));
            } else if (path.equals("me/feedback")) {
                return new RouteResult(new Intent(context, FeedBackActivity.class));
            } else if (path.equals("me/userinfo")) {
                return new RouteResult(new Intent(context, UserInfoActivity.class));
            } else if (path.equals("me/purchase-record")) {
                return new RouteResult(new Intent(context, PayRecordActivity.class));
            } else if (path.equals("me/setting")) {
                return new RouteResult(new Intent(context, SettingActivity.class));
            } else if (path.contains("change-avatar")) {
                Intent intent = new Intent(context, ChangeAvatarActivity.class);
                intent.putExtra("is_show_camera", true);
                if (url.contains("crop=1")) {
                    intent.putExtra("crop", true);
                }
                return new RouteResult(intent, R.anim.slide_bottom_in, R.anim.no_move);
            } else if ("crop-image".equals(uri.getAuthority())) {
                return new RouteResult(new Intent(context, CropImageActivity.class));
            } else if ("nothing".equals(uri.getAuthority())) {
                // "nothing" returns an intercepted result that carries no intent, rather than
                // null.
                RouteResult result = new RouteResult(null).intercept();
                return result;
            } else if ("message-detail".equals(uri.getAuthority())) {
                return new RouteResult(new Intent(context, MessageDetailActivity.class));
            } else if ("set-home-page".equals(uri.getAuthority())) {
                return new RouteResult(new Intent(context, SetHomePageActivity.class));
            }
        }
        return null;
    }
}
