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


    public interface Uploader {
        String upload(String path, String key, Integer taskId, UploadCallback callback);
    }
}
