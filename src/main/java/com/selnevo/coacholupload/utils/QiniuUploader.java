/*
 * Uploads local files to Qiniu storage. A singleton fetches an upload token for each file from the
 * upload API through Retrofit, then hands the file to the Qiniu UploadManager, which can be
 * pointed at a backend address given as a system property. Each caller-supplied key gets an
 * UploadTask kept in two maps: one by that key and one by the server file name the token returns.
 * The two maps exist because cancel, isFinish and progress are asked by the caller's key, while
 * the SDK callbacks report only the server name. Control runs from createTask through the token
 * callback to the progress, cancellation and completion handlers, and the listener hears progress,
 * an estimated remaining time, and either a web path or a failure.
 */
package com.selnevo.coacholupload.utils;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selnevo.coacholupload.service.UploadHttpService;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QiniuUploader {
  /**
   * Suggested values for uploadFile's fileType; uploadFile only checks that fileType is non-empty
   * and passes it to fetchToken unchanged.
   */
  public static final String FILE_TYPE_IMAGE = "IMAGE";
  public static final String FILE_TYPE_AUDIO = "AUDIO";
  public static final String FILE_TYPE_VIDEO = "VIDEO";

  /**
   * Volatile so the double-checked locking in getInstance never hands out a half-built uploader.
   */
  private static volatile QiniuUploader instance;
  private UploadHttpService service;
  //文件的唯一表式符
  private Map<String, UploadTask> tasks = new HashMap<>();
  /**
   * Holds the same UploadTask objects as tasks, keyed by the file name from the token, since the
   * SDK's progress and completion callbacks only report that name; entries here are dropped only
   * by close.
   */
  private Map<String, UploadTask> qiniuTasks = new HashMap<>();
  private UploadManager uploadManager;

  private QiniuUploader() {
    // Development builds use the dev host; a sign key is registered below with the shared
    // SignInterceptor for each of the two hosts.
    String baseUrl;
    if (AppConfig.developing) {
      baseUrl = "https://api-base-dev.upload.example";
    } else {
      baseUrl = "https://api-base.upload.example";
    }
    SignInterceptor.getInstance().putSignKey("api-base-dev.upload.example", "api-base-lcc");
    SignInterceptor.getInstance().putSignKey("api-base.upload.example", "api-base-lcc");
    Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    service = retrofit.create(UploadHttpService.class);

    // Chunk size is 256 KiB and the put threshold 512 KiB: files above the threshold are sent in
    // chunks of that size, smaller ones in a single request; both timeouts are in seconds.
    Configuration.Builder configBuilder = new Configuration.Builder()
        .chunkSize(256 * 1024)
        .putThreshhold(512 * 1024)
        .connectTimeout(10)
        .responseTimeout(60);
    // With the backend setting that RetrofitFactory reads, files go to that address too: it stands
    // in for the storage host (the address is read again for each request).
    HttpUrl backend = backendAddress();
    // Without the property, the SDK's default zone and scheme are kept; with it, the fixed zone
    // names the backend's host:port, plain HTTP is used, and every request URL is rewritten as
    // well.
    if (backend != null) {
      configBuilder.zone(new FixedZone(new String[]{backend.host() + ":" + backend.port()}))
          .useHttps(false)
          .urlConverter(new UrlConverter() {
            @Override
            public String convert(String url) {
              HttpUrl target = backendAddress();
              HttpUrl request = HttpUrl.parse(url);
              if (target == null || request == null) {
                return url;
              }
              return request.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
            }
          });
    }
    uploadManager = new UploadManager(configBuilder.build());
  }

  /**
   * Returns null when coachol.backend is unset or is not a URL that HttpUrl.parse accepts.
   */
  private static HttpUrl backendAddress() {
    String backend = System.getProperty("coachol.backend");
    return backend == null ? null : HttpUrl.parse(backend);
  }

  /**
   * Returns the task to use for localKey, or null when no upload may start. A new key gets a fresh
   * task, and a key whose task was canceled or failed reuses that task with the flag cleared. A
   * key whose task is still running or has finished returns null.
   */
  private UploadTask createTask(String localKey) {
    UploadTask task = tasks.get(localKey);
    if (task == null) {
      task = new UploadTask();
      task.setLocalKey(localKey);
      //上传结束的任务没有remove掉
      if (tasks.size() == 20) {
        tasks.clear();
      }
      tasks.put(localKey, task);
    } else if (task.isCanceled()) {
      task.setCanceled(false);
    } else {
      task = null;
    }
    return task;
  }

  /**
   * The unsynchronized check skips the lock once the instance exists; the second check stops two
   * threads that both saw null from building two uploaders.
   */
  public static QiniuUploader getInstance() {
    if (instance == null) {
      synchronized (QiniuUploader.class) {
        if (instance == null) {
          instance = new QiniuUploader();
        }
      }
    }
    return instance;
  }

  /**
   * Only sets a flag; the upload stops when the SDK next polls the cancellation signal, which
   * reads this same task by key. Unknown keys are ignored.
   */
  public void cancel(String localKey) {
    UploadTask task = tasks.get(localKey);
    if (task != null) {
      task.setCanceled(true);
    }
  }

  /**
   * Uploads already in flight keep running and still call their listeners, but their cancellation
   * signal no longer finds a task and so reports not canceled, and cancel, isFinish and progress
   * stop seeing them.
   */
  public void close() {
    if (tasks != null) {
      tasks.clear();
    }
    if (qiniuTasks != null) {
      qiniuTasks.clear();
    }
  }

  public boolean isFinish(String localKey) {
    UploadTask task = tasks.get(localKey);
    if (task != null) {
      return task.isFinished();
    }
    return false;
  }

  /**
   * A fraction from 0 to 1 as last reported by the SDK, not a percentage; 0 for an unknown key.
   */
  public float progress(String localKey) {
    UploadTask task = tasks.get(localKey);
    if (task != null) {
      return task.getProgress();
    }
    return 0;
  }

  /**
   * Does nothing when fileType is empty or customKey already has a live task. Otherwise the listener
   * is called back asynchronously.
   */
  public void uploadFile(final String filePath, String fileType, String endWith,
      final String customKey,
      final UploadListener listener) {
    if (TextUtils.isEmpty(fileType)) {
      return;
    }
    // Null means this key already has a running or finished upload, so no token is fetched and the
    // listener is never called.
    final UploadTask task = createTask(customKey);
    if (task == null) {
      return;
    }
    service.fetchToken(fileType, endWith)
        .enqueue(new NetworkUtils.ResultCallback<QiniuToken>() {
          @Override
          public boolean isFailed(int code) {
            return true;
          }

          @Override
          public void onResponse(final QiniuToken qiniuToken) {
            // Without a file name or token no upload can start, so the task is removed outright,
            // letting the next call for this key begin from a fresh task, and the listener gets
            // failed(null).
            if (qiniuToken == null
                || qiniuToken.getFileName() == null
                || qiniuToken.getToken() == null) {
              tasks.remove(customKey);
              if (listener != null) {
                listener.failed(null);
              }
              return;
            }
            // Looked up again instead of using the captured task, so a task dropped by close or by
            // the 20-entry reset during the token fetch is not put back into qiniuTasks; the
            // upload itself still starts.
            UploadTask task = tasks.get(customKey);
            if (task != null) {
              task.setKey(qiniuToken.getFileName());
              qiniuTasks.put(qiniuToken.getFileName(), task);
              task.setStartTime(System.currentTimeMillis());
            }
            // The file name from the token is the object key in storage and the key the SDK passes
            // to every callback below.
            uploadManager.put(filePath, qiniuToken.getFileName(), qiniuToken.getToken(),
                new UpCompletionHandler() {
                  @Override
                  public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A failed upload marks the task canceled, which lets createTask accept the
                    // same key for a retry.
                    UploadTask uploadTask = qiniuTasks.get(key);
                    if (uploadTask != null) {
                      if (info.isOK()) {
                        uploadTask.setFinished(true);
                      } else {
                        uploadTask.setCanceled(true);
                      }
                    }
                    if (listener != null) {
                      if (info.isOK()) {
                        // On success the listener gets the token's web path, not the storage key.
                        listener.finish(qiniuToken.getWebPath());
                      } else {
                        listener.failed(info.error);
                      }
                    }
                  }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
              @Override
              public void progress(String key, double percent) {
                // percent is a 0-to-1 fraction; it is stored on the task for progress() and passed
                // to the listener unchanged.
                UploadTask uploadTask = qiniuTasks.get(key);
                if (uploadTask != null) {
                  uploadTask.setProgress((float) percent);
                }
                if (listener != null) {
                  listener.progress(key, (float) percent);
                }
                // Remaining time assumes a steady rate: whole seconds elapsed divided by the
                // fraction done gives the total, minus the time elapsed. For example, 10 s at 0.25
                // gives 40 - 10 = 30 s, and under one second elapsed gives 0.
                if (listener != null && uploadTask != null) {
                  long timer =
                      (System.currentTimeMillis() - uploadTask.getStartTime()) / 1000;
                  int needTime =
                      (int) ((long) ((float) timer / percent) - timer);
                  listener.estimateFinishTime(needTime);
                }
              }
            }, new UpCancellationSignal() {
              @Override
              public boolean isCancelled() {
                // Looks the task up by customKey on every poll, so cancel(customKey) at any time
                // after the upload starts stops it.
                UploadTask task = tasks.get(customKey);
                return (task != null) && task.isCanceled();
              }
            }));
          }

          @Override
          public void onFailure(String message) {
            // The task is marked canceled, so createTask lets the same customKey retry.
            task.setCanceled(true);
            if (listener != null) {
              listener.failed(message);
            }
          }
        });
  }

  /**
   * Per-upload state shared by the public queries and the SDK callbacks: localKey is the caller's
   * key, key is the storage file name from the token, startTime is the upload start in ms, and
   * canceled is set both by cancel and on any failed upload.
   */
  public static class UploadTask {
    private String key;
    private String localKey;
    private long startTime;
    private boolean canceled;
    private boolean finished;
    private float progress;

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

  /**
   * Token returned by fetchToken: fileName and token go to UploadManager.put, and webPath goes to
   * the listener on success.
   */
  public static class QiniuToken {

    private String fileName;
    private String token;
    private String appId;
    private String webPath;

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
   * Callbacks for one upload; failed may receive null when the token was unusable, the request's
   * failure message, or the SDK's error text.
   */
  public interface UploadListener {

    void failed(String msg);

    void finish(String url);

    void estimateFinishTime(int seconds);

    void progress(String key, float progress);
  }

}
