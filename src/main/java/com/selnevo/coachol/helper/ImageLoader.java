package com.selnevo.coachol.helper;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.d.o;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    /**
     * Fluent setup for a SimpleDraweeView, with defaults of a 300 ms fade and a 600x600 resize.
     * The constructor is private, so start with of() and finish with into().
     */
    public static class Builder {
        private Uri lowResUri;
        private Uri uri;
        private int rotation;
        private Drawable placeholder;
        private o.b_2 scaleType;
        private int fadeDuration = 300;
        private int width = 600;
        private int height = 600;


        private SimpleDraweeView view;

        private Builder() {
            scaleType = o.b_2.g_3;
        }

        private com.facebook.imagepipeline.m.b_2 buildRequest(Uri mUri) {
            // A null uri yields a null request, so the low-res slot stays empty unless lowResUri
            // is set.
            if (mUri == null) {
                return null;
            }

            com.facebook.imagepipeline.c.f rotationOptions = com.facebook.imagepipeline.c.f.a(rotation);

            return com.facebook.imagepipeline.m.c.a(mUri)
                    .a(rotationOptions)
                    .a(new com.facebook.imagepipeline.c.e(width, height))
                    .a(true)
                    .a(com.facebook.imagepipeline.m.b_2.b_3.FULL_FETCH)
                    .o();
        }

        public static Builder of(SimpleDraweeView view) {
            return new Builder().setView(view);
        }

        private void applyHierarchy() {
            com.facebook.drawee.e.a_2 hierarchy = view.getHierarchy();
            hierarchy.a(fadeDuration);
            if (placeholder != null) {
                hierarchy.b(placeholder);
            }

            hierarchy.a(scaleType);

        }

        private com.facebook.drawee.g.a_2 buildController() {
            return com.facebook.drawee.backends.pipeline.b_2.a()
                    .c(buildRequest(lowResUri))
                    .b(buildRequest(this.uri))
                    .a(view.getController())
                    .k();
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setScaleType(o.b_2 scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * A null uri is ignored and keeps any earlier uri.
         */
        public Builder setUri(String uri) {
            if (uri != null) {
                this.uri = Uri.parse(uri);
            }
            return this;
        }

        /**
         * Without a view nothing loads. The error is only logged, not thrown.
         */
        public void into() {
            if (view != null) {
                applyHierarchy();
                view.setController(buildController());
            } else {
                Log.e("error", "currentDraweeView must not null");
            }
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setView(SimpleDraweeView view) {
            this.view = view;
            return this;
        }

    }


    // Loads the image with a 300x300 resize; errors are only printed.
    public static void loadResized(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        // Any failure, including a null url, only prints a stack trace and leaves the view's
        // current controller in place.
        try {
            Uri uri = Uri.parse(url);
            com.facebook.imagepipeline.m.b_2 request = com.facebook.imagepipeline.m.c.a(uri)
                    .a(new com.facebook.imagepipeline.k.a_2(width, height))
                    .a(new com.facebook.imagepipeline.c.e(300, 300)).o();
            com.facebook.drawee.g.a_2 controller = com.facebook.drawee.backends.pipeline.b_2.a().a(simpleDraweeView.getController())
                    .b(request).k();

            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
