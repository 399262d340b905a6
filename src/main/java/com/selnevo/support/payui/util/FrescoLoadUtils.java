package com.selnevo.support.payui.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.b_2;
import com.facebook.drawee.backends.pipeline.d;
import com.facebook.drawee.d.o;
import com.facebook.drawee.g.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.e;
import com.facebook.imagepipeline.d.g;
import com.facebook.imagepipeline.m.c;

/**
 * Helpers for loading images into a SimpleDraweeView, plus a Builder with its own defaults.
 */
public class FrescoLoadUtils {

    /**
     * 清除指定Uri的图片
     * @param uri 需要清除缓存的Uri
     * @return Uri是否存在
     */
    public static boolean clearImage(Uri uri) {
        // Returns true only when the check on the uri passes and the clear call has run.
        boolean result = false;
        g imagePipeline = b_2.c();
        if(imagePipeline.d(uri)) {
            imagePipeline.c(uri);
            result = true;
        }
        return result;
    }

    private static com.facebook.imagepipeline.m.b_2 createImageRequest(Uri uri, int width, int height) {
        return c.a(uri).a(new e(width, height)).a(true).a(com.facebook.imagepipeline.m.b_2.b_3.FULL_FETCH).o();
    }

    /**
     * @param simpleDraweeView draweeView
     * @param uri image uri
     */
    public static void setImage(SimpleDraweeView simpleDraweeView, Uri uri) {
        // Defaults to a 300 x 300 target size. Builder defaults to 600 x 600 instead.
        setImage(simpleDraweeView, uri, 300, 300);
    }
    public static void setImage(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        simpleDraweeView.setController(useNewCustomController(simpleDraweeView, uri, width, height));
    }
    public static void setImage(SimpleDraweeView simpleDraweeView, String uriStr) {
        setImage(simpleDraweeView, Uri.parse(uriStr));
    }

    public static a_2 useNewCustomController(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        // The view's current controller goes into the new one before it is set on the view.
        return ((d) ((d) b_2.a()
            .b(createImageRequest(uri, width, height)))
            .a(simpleDraweeView.getController()))
            .k();
    }
    
    private static void useOldCustomHierarchy(SimpleDraweeView draweeView) {
        com.facebook.drawee.e.a_2 hierarchy = draweeView.getHierarchy();
        hierarchy.a(300);
    }

    /**
     * Fluent setup for one draweeView. Nothing is applied until build().
     */
    public static class Builder {
        private int animDuration = 300;

        private Uri lowResUri;
        private Uri uri;

        private int targetWidth = 600;
        private int targetHeight = 600;

        private Drawable placeholderDrawable;

        private SimpleDraweeView currentDraweeView;

        private o.b_2 scaleType = o.b_2.g_3;

        /**
         * Private constructor; instances come from newBuilderWithDraweeView.
         */
        private Builder() {

        }

        public static Builder newBuilderWithDraweeView(SimpleDraweeView draweeView) {
            return new Builder().setCurrentDraweeView(draweeView);
        }

        public Builder setCurrentDraweeView(SimpleDraweeView currentDraweeView) {
            this.currentDraweeView = currentDraweeView;
            return this;
        }

        public Builder setAnimDuration(int animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder setLowResUri(Uri lowResUri) {
            // A null argument is ignored, so a value set earlier stays.
            if(lowResUri != null) {
                this.lowResUri = lowResUri;
            }
            return this;
        }

        public Builder setLowResUriStr(String lowResUriStr) {
            if(lowResUriStr != null) {
                this.lowResUri = Uri.parse(lowResUriStr);
            }
            return this;
        }

        public Builder setUri(Uri uri) {
            // A null argument is ignored, so a value set earlier stays.
            if(uri != null) {
                this.uri = uri;
            }
            return this;
        }

        public Builder setUriStr(String uriStr) {
            if(uriStr != null) {
                this.uri = Uri.parse(uriStr);
            }
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }

        public Builder setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public Builder setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public Builder setScaleType(o.b_2 scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * A null uri gives a null request, so a low-res uri is optional.
         */
        private com.facebook.imagepipeline.m.b_2 createImageRequest(Uri uri) {
            return uri == null
                ? null
                : c.a(uri).a(new e(targetWidth, targetHeight)).a(true).a(com.facebook.imagepipeline.m.b_2.b_3.FULL_FETCH).o();
        }

        private a_2 useNewCustomController() {
            return ((d) ((d) ((d) b_2.a()
                .c(createImageRequest(lowResUri)))
                .b(createImageRequest(uri)))
                .a(currentDraweeView.getController()))
                .k();
        }

        /**
         * Placeholder is applied only when one was set; animDuration and scaleType are always
         * applied.
         */
        private void useOldCustomHierarchy() {
            com.facebook.drawee.e.a_2 hierarchy = currentDraweeView.getHierarchy();
            hierarchy.a(animDuration);
            if(placeholderDrawable != null) {
                hierarchy.b(placeholderDrawable);
            }
            hierarchy.a(scaleType);
        }

        /**
         * The hierarchy is configured before the controller is set. Without a draweeView, build
         * only logs and loads nothing.
         */
        public void build() {
            if(currentDraweeView != null) {
                useOldCustomHierarchy();
                currentDraweeView.setController(useNewCustomController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }


    }
}
