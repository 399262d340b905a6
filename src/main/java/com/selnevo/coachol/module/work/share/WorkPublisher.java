package com.selnevo.coachol.module.work.share;

import com.selnevo.coachol.model.work.UploadWorkBody;
import com.selnevo.coachol.module.work.remote.WorkRepository;

public class WorkPublisher {

    /**
     * Delegates to the repository singleton; callback receives the PrePublishModel or the error
     * message.
     */
    public static void publish(final UploadWorkBody uploadWorkBody, final WorkRepository.DataCallback callback){
        WorkRepository.getInstance().publishWork(uploadWorkBody, callback);
        }
}
