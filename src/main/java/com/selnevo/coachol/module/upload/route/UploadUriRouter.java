package com.selnevo.coachol.module.upload.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.module.me.ui.UserInfoActivity;
import com.selnevo.coachol.module.search.SearchActivity;
import com.selnevo.coachol.module.upload.AngleTipActivity;
import com.selnevo.coachol.module.upload.SetVisibleActivity;
import com.selnevo.support.framework.FrameworkApplication;

public class UploadUriRouter extends FrameworkApplication.Router {

   @Override
   public RouteResult getIntent(Context context, String schema, Uri uri, Object target) {
      String curSchema = null;
      if (uri != null && uri.getScheme() != null && uri.getScheme().equals("coachol")) {
         RouteResult result = null;
         curSchema = uri.getAuthority() + uri.getPath();
         
         if (curSchema != null) {
            if (curSchema.equals("set-visible")) {
               Intent intent = new Intent(context, SetVisibleActivity.class);
               // The permission extra is added only when the query carries it, so the activity
               // must cope with its absence.
               if (uri.getQueryParameter("permission") != null) {
                  intent.putExtra("permission", uri.getQueryParameter("permission"));
               }
               result = new RouteResult(intent);
            } else if (curSchema.equals("go-search")) {
               result = new RouteResult(new Intent(context, SearchActivity.class));
            } else if (curSchema.equals("upload/angle-tip") || curSchema.equals("angle-tip")) {
               // the best-angle tips that open the upload chain
               result = new RouteResult(new Intent(context, AngleTipActivity.class));
            } else if (curSchema.equals("upload/userinfo")) {
               // the user info screen in its complete mode, which answers RESULT_OK once complete
               Intent intent = new Intent(context, UserInfoActivity.class);
               intent.putExtra("!_complete__", "1");
               result = new RouteResult(intent);
            }
         }
         return result;
      }

      return null;
   }
}
