/*
 * Adapts the framework router's URI entry point into a string key plus an argument map, so
 * subclasses route on "authority/path" keys without parsing URIs themselves.
 */
package com.telrevel.sapling.foundation.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.support.framework.FrameworkApplication;

import java.util.HashMap;
import java.util.Map;

abstract public class BaseRouter extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(Context context, String key, Uri uri,Object obj) {
        // A URI without a scheme is relative and gets no route.
        if (uri == null || uri.getScheme() == null)
            return null;
        String authority = uri.getAuthority();
        String segment = uri.getPath();
        key = authority+segment;
        if (key != null) {
            Map<String, String> args = new HashMap<>();
            if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().size() > 0) {
                for (String arg : uri.getQueryParameterNames()) {
                    args.put(arg, uri.getQueryParameter(arg));
                }
            }
            return getIntent(context, key, args,obj);
        } else {
            return null;
        }
    }

    abstract protected RouteResult getIntent(Context context, String key, Map<String, String> args, Object obj);

    protected RouteResult intent(Context context, Class<?> clazz) {
        return new RouteResult(new Intent(context, clazz));
    }
}
