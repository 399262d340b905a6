package com.selnevo.coacholupload.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.d;
import com.facebook.drawee.d.o;
import com.facebook.drawee.g.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.e;
import com.facebook.imagepipeline.m.b_2;
import com.facebook.imagepipeline.m.c;

public class FrescoLoadUtils {

    /**
     * Collects settings for one SimpleDraweeView; nothing touches the view until build(). Defaults
     * are 300 for animDuration and a 600 by 600 target size.
     */
    public static class Builder {
        private SimpleDraweeView currentDraweeView;
        private int animDuration = 300;
        private Drawable placeholderDrawable;
        private o.b_2 scaleType = o.b_2.g_3;
        private Uri lowResUri;
        private Uri uri;
        private int targetWidth = 600;
        private int targetHeight = 600;

        /**
         * Private, so instances come only from newBuilderWithDraweeView.
         */
        private Builder() {
        }

        public static Builder newBuilderWithDraweeView(SimpleDraweeView PCurrentDraweeView) {
            return new Builder().setCurrentDraweeView(PCurrentDraweeView);
        }

        public Builder setCurrentDraweeView(SimpleDraweeView PCurrentDraweeView) {
            currentDraweeView = PCurrentDraweeView;
            return this;
        }

        public Builder setAnimDuration(int PAnimDuration) {
            animDuration = PAnimDuration;
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable PPlaceholderDrawable) {
            placeholderDrawable = PPlaceholderDrawable;
            return this;
        }

        public Builder setScaleType(o.b_2 PScaleType) {
            scaleType = PScaleType;
            return this;
        }

        /**
         * A null argument is ignored, so it never clears a value set earlier. The same holds for
         * setLowResUriStr, setUri and setUriStr.
         */
        public Builder setLowResUri(Uri PLowResUri) {
            if (PLowResUri != null) {
                lowResUri = PLowResUri;
            }
            return this;
        }

        public Builder setLowResUriStr(String PLowResUriStr) {
            if (PLowResUriStr != null) {
                lowResUri = Uri.parse(PLowResUriStr);
            }
            return this;
        }

        public Builder setUri(Uri PUri) {
            if (PUri != null) {
                uri = PUri;
            }
            return this;
        }

        public Builder setUriStr(String PStringUri) {
            if (PStringUri != null) {
                uri = Uri.parse(PStringUri);
            }
            return this;
        }

        public Builder setTargetWidth(int PTargetWidth) {
            targetWidth = PTargetWidth;
            return this;
        }

        public Builder setTargetHeight(int PTargetHeight) {
            targetHeight = PTargetHeight;
            return this;
        }

        public void build() {
            // A null view is only logged; no exception is thrown and nothing is loaded.
            if (currentDraweeView != null) {
                // The hierarchy is set up before the new controller is attached.
                useOldCustomHierarchy();
                currentDraweeView.setController(useNewCustomController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }

        private void useOldCustomHierarchy() {
            com.facebook.drawee.e.a_2 hierarchy = currentDraweeView.getHierarchy();
            hierarchy.a(animDuration);
            // Without a placeholderDrawable, the hierarchy keeps whatever it already had.
            if (placeholderDrawable != null) {
                hierarchy.b(placeholderDrawable);
            }
            hierarchy.a(scaleType);
        }

        private b_2 createImageRequest(Uri url) {
            // A null uri gives a null request, so either the low-res request or the main request
            // may be left out.
            if (url == null) {
                return null;
            }
            // targetWidth and targetHeight apply alike to the low-res request and the main
            // request.
            return c.a(url).a(new e(targetWidth, targetHeight)).a(true).a(b_2.b_3.FULL_FETCH).o();
        }

        //先加载缩略图，再加载原图
        private a_2 useNewCustomController() {
            d builder;
            // The view's current controller is handed to the new builder.
            a_2 oldController = currentDraweeView.getController();
            builder = com.facebook.drawee.backends.pipeline.b_2.a();
            return ((d) ((d) ((d) builder.c(createImageRequest(lowResUri))).b(createImageRequest(uri))).a(oldController)).k();
        }
    }
}
