// Stand-in for ShareSDK's platform (ShareSDK is not served and no platform app can be reached here): a share is kept by ShareSDK and answered with the outcome ShareSDK is set to.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The outcome reaches the listener later, on the main thread. */
    public void share(ShareParams params) {
        // Unlike ShareSDK, nothing reaches a platform app here: ShareSDK.shared only records the
        // share and returns the outcome a test set, and a completed share reports an empty result
        // map.
        final int result = ShareSDK.shared(this, params);
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == ShareSDK.RESULT_COMPLETE) {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else if (result == ShareSDK.RESULT_CANCEL) {
                    target.onCancel(Platform.this, ACTION_SHARE);
                } else {
                    target.onError(Platform.this, ACTION_SHARE, new Throwable(name + " client is not installed"));
                }
            }
        });
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private Bitmap imageData;
        private String url;
        private String titleUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public String getUrl() {
            return url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
