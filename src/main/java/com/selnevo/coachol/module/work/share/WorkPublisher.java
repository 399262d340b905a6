package com.selnevo.coachol.module.work.share;

import com.selnevo.coachol.model.work.PrePublishModel;
import com.selnevo.coachol.model.work.UploadWorkBody;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coacholupload.media.UploaderRegistry;

/**
 * The upload library's uploader: publishes the work a video is uploaded for.
 */
public class WorkPublisher implements UploaderRegistry.Uploader {

    /**
     * Delegates to the repository singleton; callback receives the PrePublishModel or the error
     * message.
     */
    public static void publish(final UploadWorkBody uploadWorkBody, final WorkRepository.DataCallback callback){
        WorkRepository.getInstance().publishWork(uploadWorkBody, callback);
        }

    /**
     * The cover becomes the work's image and the summary its text; the video follows later
     * (status/videoId/update), so the work is published with asyncUpload set. The callback gets the
     * new status id once the server has made the work.
     */
    @Override
    public String publish(String cover, String summary, int visibility, final UploaderRegistry.UploadCallback callback) {
        UploadWorkBody body = new UploadWorkBody();
        body.getImageList().add(cover);
        body.setText(summary);
        body.setVisible(visibility);
        body.setAsyncUpload(1);
        publish(body, new WorkRepository.DataCallback<PrePublishModel>() {
            @Override
            public void onSuccess(PrePublishModel data) {
                callback.onComplete(String.valueOf(data.getStatusId()));
            }

            @Override
            public void onError(String errorMessage) {
                // UploadCallback has no failure path: the edit screen stays as it is.
            }
        });
        return null;
    }
}
