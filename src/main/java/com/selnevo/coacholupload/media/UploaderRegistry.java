package com.selnevo.coacholupload.media;

public class UploaderRegistry {
    /**
     * Double-checked locking. volatile makes other threads see a fully built instance.
     */
    public static volatile UploaderRegistry instance = null;
    /**
     * Null until setUploader is called.
     */
    private Uploader uploader;

    private UploaderRegistry() {

    }

    public static UploaderRegistry getInstance() {
        if (instance == null) {
            synchronized (UploaderRegistry.class) {
                if (instance == null) {
                    instance = new UploaderRegistry();
                }
            }
        }
        return instance;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public interface UploadCallback {
        void onComplete(String path);
    }


    /**
     * Publishes the work a video is uploaded for (cover url, text, visibility); the callback gets
     * the new work's status id.
     */
    public interface Uploader {
        String publish(String cover, String summary, int visibility, UploadCallback callback);
    }
}
