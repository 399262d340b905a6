/*
 * Uploads local files to Qiniu cloud storage through one shared instance, in two steps. First
 * fetchToken asks the upload service for an upload token, a remote file name and a web path. Then
 * the file goes to the Qiniu UploadManager under that name. Each upload is an UploadTask kept in
 * two maps: tasks, keyed by the caller's local key, and qiniuTasks, keyed by the remote name the
 * SDK reports back in its callbacks. cancel, isFinish and progress read tasks. The listener
 * receives progress, an estimate of seconds left, and then the web path or an error.
 */
package com.telrevel.sapling.foundation.utils;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telrevel.sapling.foundation.service.UploadService;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

public class QiniuUploader {

    /**
     * Built once in the constructor, against the host that AppConfig.developing selects.
     */
    private UploadService service;
    private UploadManager uploadManager;
    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * object to another thread.
     */
    private static volatile QiniuUploader instance;
    /**
     * Entries stay here after an upload finishes, so isFinish and progress can still answer for
     * that key.
     */
    private Map<String, UploadTask> tasks = new HashMap<>();
    private Map<String, UploadTask> qiniuTasks = new HashMap<>();


    /**
     * Values meant for the fileType argument, which goes unchanged to fetchToken.
     */
    public static final String FILE_TYPE_IMAGE = "IMAGE";
    public static final String FILE_TYPE_VIDEO = "VIDEO";
    public static final String FILE_TYPE_AUDIO = "AUDIO";

    private QiniuUploader() {
        String baseUrl;
        if (AppConfig.developing) {
            baseUrl = "https://api-base-dev.upload.example";
        } else {
            baseUrl = "https://api-base.upload.example";
        }
        // Both hosts get a key in the shared SignInterceptor, whichever host this instance uses.
        SignInterceptor.getInstance().putSignKey("api-base-dev.upload.example", "YOUR_SIGN_KEY");
        SignInterceptor.getInstance().putSignKey("api-base.upload.example", "YOUR_SIGN_KEY");

        // The Gson converter turns the token response into QiniuToken.
        service = RetrofitFactory
                .getInstance()
                .createDefaultBuilder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UploadService.class);

        //七牛上传配置
        Configuration uploadConfig = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        // The SDK sends files above putThreshhold (512 KB) in 256 KB chunks instead of a single
        // request.
        uploadManager = new UploadManager(uploadConfig);
    }

    /**
     * Returns the task to run, or null if this key already has a task that is running or finished.
     * A canceled task is replaced with a new task under the same key. Entries leave tasks only when
     * the token response is invalid.
     */
    private UploadTask createTask(String localKey) {
        UploadTask task = tasks.get(localKey);
        if(task != null) {
            // A fresh object replaces the canceled one, so old flags and progress are not reused.
            // Callbacks of the earlier attempt keep pointing at the old object.
            if(task.isCanceled()){
                task = new UploadTask();
                task.setLocalKey(localKey);
                tasks.put(localKey, task);
            } else{
                task = null;
            }
        } else {
            task = new UploadTask();
            task.setLocalKey(localKey);
            tasks.put(localKey, task);
        }
        return task;
    }

    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from building two instances.
                if (instance == null) {
                    instance = new QiniuUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 取消上传(取消后若重新上传需调用uploadFile重新生成上传文件资源标识)
     * @param localKey 上传资源的本地标识
     */
    public void cancel(String localKey) {
        UploadTask task = tasks.get(localKey);
        if (task != null) {
            // Only sets the flag; the SDK polls it through the UpCancellationSignal below. If
            // cancel comes before the token arrives, the upload still starts, but its signal
            // reports canceled from the outset.
            task.setCanceled(true);
        }
    }

    /**
     * 是否已上传完成
     * @param localKey 上传资源的本地标识
     * @return 是否已上传完成
     */
    public boolean isFinish(String localKey) {
        UploadTask task = tasks.get(localKey);
        // An unknown key counts as not finished.
        return task != null ? task.isFinished() : false;
    }

    /**
     * 当前的上传进度
     * @param localKey 上传资源的本地标识
     * @return 上传进度
     */
    public float progress(String localKey) {
        UploadTask task = tasks.get(localKey);
        // Returns the last percent the SDK reported for this key, or 0 for an unknown key.
        return task != null ? task.getProgress() : 0.0f;
    }

    /**
     * 开始上传文件
     * @param appId 应用id
     * @param fileType 文件类型（image video audio）
     * @param filePath 本地文件路径
     * @param customKey 上传资源的本地标识（用于唯一标识上传任务）
     * @param listener 上传结果监听
     */
    public void uploadFile(final String filePath, final String appId, final String fileType, final String customKey,
                           final UploadListener listener) {
        // Returns silently on a null or empty appId; the listener is not called.
        if(TextUtils.isEmpty(appId)) {
            return;
        }

        final UploadTask uploadTask = createTask(customKey);
        // null means this key already has a running or finished task. The call is dropped without
        // notifying the listener.
        if(uploadTask == null) {
            return;
        }

        //从鉴权服务器获取七牛上传token
        service.fetchToken(appId, fileType).enqueue(new NetworkUtils.ResultCallback<QiniuToken>() {

            @Override
            public boolean isFailed(int code) {
                //默认全部回调到onFailure
                return true;
            }
            @Override
            public void onResponse(QiniuToken qiniuToken) {
                // Only fileName and token are checked; webPath may still be null when it reaches
                // listener.finish.
                if(qiniuToken != null && qiniuToken.getFileName() != null && qiniuToken.getToken() != null) {

                    UploadTask task = uploadTask;
                    if (task != null) {
                        task.setKey(qiniuToken.getFileName());
                        // Mapping the remote name lets the SDK callbacks, which receive only that
                        // name, find this task.
                        qiniuTasks.put(qiniuToken.getFileName(), task);
                    }
                    // Start point for the remaining-time estimate in the progress callback.
                    task.setStartTime(System.currentTimeMillis());

                    //拿到token调用七牛sdk上传资源文件
                    uploadManager.put(filePath, qiniuToken.getFileName(), qiniuToken.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                            // The key is the remote file name that was given to put.
                            UploadTask task = qiniuTasks.get(key);
                            if(task != null) {
                                if(responseInfo.isOK()) {
                                    task.setFinished(true);
                                } else {
                                    // A failed upload is marked canceled, not finished, so
                                    // createTask lets the same local key start again.
                                    task.setCanceled(true);
                                }
                            }
                            if(listener != null) {
                                if(responseInfo.isOK()) {
                                    // The listener gets the web path from the token response, not
                                    // anything from the SDK response.
                                    listener.finish(qiniuToken.getWebPath());
                                } else {
                                    listener.failed(responseInfo.error);
                                }
                            }
                        }
                    }, new UploadOptions(null, null,  false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    UploadTask task = qiniuTasks.get(key);
                                    task.setProgress((float)percent);
                                    if(listener != null) {
                                        // The key passed on is the remote file name, not the
                                        // caller's local key.
                                        listener.progress(key, (float)percent);
                                        long current = System.currentTimeMillis();
                                        //估算剩余时间
                                        long spend = (current - task.getStartTime()) / 1000;
                                        // spend is whole seconds because of the integer division.
                                        // For example, 20 s elapsed at percent 0.25 gives 20 /
                                        // 0.25 = 80, minus 20, so 60 seconds left.
                                        long finish = (long)((float)spend / percent) - spend;
                                        listener.estimateFinishTime((int)finish);
                                    }
                                }
                            }, new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    // The SDK polls this during the upload. It reads this call's
                                    // own task object, so cancel() reaches it only while tasks
                                    // still maps the key to that object.
                                    UploadTask task = uploadTask;
                                    return task != null && task.isCanceled();
                                }
                            }));
                } else {
                    //token信息错误
                    tasks.remove(customKey);
                    // With the key removed from tasks just above, the next uploadFile call for
                    // this key starts fresh. The listener gets a null message.
                    if(listener != null) {
                        listener.failed(null);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // The task is marked canceled, so a later uploadFile call with this key can start
                // again.
                uploadTask.setCanceled(true);
                if(listener != null) {
                    listener.failed(errorMessage);
                }
            }
        });
    }

    /**
     * 上传结果监听接口
     */
    public interface UploadListener {
        /**
         * Receives the web path from the token response.
         */
        void finish(String remoteUrl);
        /**
         * fileKey is the remote file name; percent is the SDK's value.
         */
        void progress(String fileKey, float percent);
        /**
         * Estimated seconds left, recomputed on each progress report.
         */
        void estimateFinishTime(int seconds);
        /**
         * errorMessage is null when the token response lacked fields.
         */
        void failed(String errorMessage);
    }

    /**
     * Parsed token response. fileName becomes the Qiniu key, token authorizes the put, and webPath
     * goes to listener.finish; appId is not read here.
     */
    public static class QiniuToken {
        private String webPath;
        private String fileName;
        private String token;
        private String appId;

        public String getAppId() {
            return appId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getToken() {
            return token;
        }

        public String getWebPath() {
            return webPath;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setWebPath(String webPath) {
            this.webPath = webPath;
        }

    }

    /**
     * State of one upload attempt. key is the remote file name and localKey the caller's key.
     * canceled and finished are separate flags, and a failed upload sets canceled.
     */
    public static class UploadTask {
        private String key;
        private String localKey;
        private float progress;
        private boolean canceled;
        private boolean finished;
        private long startTime;

        public String getKey() {
            return key;
        }

        public String getLocalKey() {
            return localKey;
        }

        public float getProgress() {
            return progress;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLocalKey(String localKey) {
            this.localKey = localKey;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
