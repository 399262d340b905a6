/*
 * A full-screen landscape screen that previews the camera on a SurfaceView and records 720p MP4
 * files with audio. The surface callbacks open the camera and start the preview. The start/stop
 * button calls toggleRecording once RECORD_AUDIO is granted. toggleRecording either starts a
 * MediaRecorder on the unlocked camera, or stops it and asks whether to save. On confirm, the file
 * is registered in MediaStore and the screen finishes, opens the picker, or hands the Video to
 * processing. A static Handler ticks elapsedSeconds into the minute and second labels.
 * finishAfterSave and uploadAfterSave carry the trigger of the stop through to the dialog
 * callback.
 */
package com.selnevo.coachol.module.upload;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.index.ui.MainActivity;
import com.selnevo.coachol.module.upload.event.TipPagerEvent;
import com.selnevo.coachol.module.upload.presenter.BestAnglePresenter;
import com.selnevo.coacholupload.event.FinishEvent;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.ui.base.ActivityStack;
import com.selnevo.support.ui.util.StringResolver;

import java.io.File;
import java.util.Calendar;

public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Recreated in each onCreate. Every tick message posts the next one, and
     * removeCallbacksAndMessages(null) on stop and in onDestroy ends that loop.
     */
    static Handler uiHandler;
    /**
     * Seconds since recording started. The handler tick increments it, a stop resets it to 0, and
     * updateTimer formats it.
     */
    int elapsedSeconds;
    /**
     * First holds the storage root and is then replaced by the full .mp4 path. The save dialog
     * reads it after the stop.
     */
    String outputPath;
    /**
     * Request code that links onRequestPermissionsResult to the RECORD_AUDIO request made from the
     * start/stop button.
     */
    private final int permissionRequestCode = 11;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private Camera.Parameters cameraParams;
    /**
     * Set by the close button when it interrupts a recording, so that confirming the save finishes
     * the screen instead of opening processing.
     */
    Boolean finishAfterSave = false;
    /**
     * Set by the files button when it interrupts a recording, so that confirming the save opens
     * the video picker with request code 100.
     */
    Boolean uploadAfterSave = false;
    /**
     * Becomes true only after mediaRecorder.start() succeeds, and toggleRecording branches on it.
     */
    private boolean recording = false;
    private Camera.AutoFocusCallback autoFocusCallback = null;
    /**
     * openCamera checks this so that surfaceCreated and surfaceChanged, which both call it, don't
     * reconfigure a camera that is already previewing. surfaceDestroyed clears it.
     */
    private boolean cameraPreviewing = false;

    @BindView(R.id.closeBtn) ImageView mCloseBtn;
    @BindView(R.id.minuteTv) TextView mMinuteTv;
    @BindView(R.id.ssecondTv) TextView mSecondTv;
    @BindView(R.id.capture_surfaceview) SurfaceView mSurfaceview;//视图控件实例
    @BindView(R.id.ib_stop) ImageButton mBtnStartStop;//启动停止按钮实例
    @BindView(R.id.capture_imagebutton_showfiles) ImageButton mBtnShowFile;
    @BindView(R.id.piano_text) TextView pianoText;
    @BindView(R.id.cello_text) TextView celloText;
    @BindView(R.id.violin_text) TextView violinText;
    @BindView(R.id.tip_pager) ViewPager viewPager;
    @BindView(R.id.tipClosrImg) ImageView mTipClosrImg;
    @BindView(R.id.tipLayout) FrameLayout mTipLayout;

    /**
     * The title and display name are the file name and the MIME type is fixed to MP4. All three
     * date columns take the same now value, which the caller gives in milliseconds. DATA holds the
     * absolute path, and SIZE reads the file length at the moment of the call.
     */
    public static ContentValues buildVideoValues(Context context, File video, long now) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.TITLE, video.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, now);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, now);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, now);
        contentValues.put(MediaStore.Images.ImageColumns.DATA, video.getAbsolutePath());
        contentValues.put(MediaStore.Video.Media.SIZE, video.length());
        return contentValues;
    }

    //create video entity and add to db
    private Video createVideo(File videoFile) {
        // Called only from the save dialog's confirm button. Only the processing branch uses the
        // returned Video; the other two branches call this just for the MediaStore insert.
        Video videoEntity = new Video();
        videoEntity.setMimeType("video/mp4");
        ContentResolver resolver = getContentResolver();
        ContentValues values = buildVideoValues(this, videoFile, System.currentTimeMillis());
        Uri url = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        videoEntity.setPath(videoFile.getAbsolutePath());
        // getEncodedPath keeps only the path part of the new content URI and drops the scheme and
        // authority.
        videoEntity.setUriPath(url.getEncodedPath());
        return videoEntity;
    }

    /**
     * Maps pager positions to tabs: 0 is piano, 1 is violin and 2 is cello, matching the tab click
     * listener in onCreate. The chosen tab is enlarged and turned white while the other two are
     * dimmed. Any other position changes nothing.
     */
    private void selectInstrumentTab(int pos) {
        switch (pos) {
            case 0:
                highlightTab(pianoText);
                dimTab(celloText);
                dimTab(violinText);
                break;
            case 1:
                highlightTab(violinText);
                dimTab(pianoText);
                dimTab(celloText);
                break;
            case 2:
                highlightTab(celloText);
                dimTab(pianoText);
                dimTab(violinText);
                break;
            default:
                break;
        }
    }

    //设置录制视频文件的名称，文件名规则：时间（精确到秒），使用时间进行命名
    public static String buildFileName() {
        Calendar calendar = Calendar.getInstance(); //电子设备的系统时间
        int iYear = calendar.get(Calendar.YEAR); //年
        int iMonth = calendar.get(Calendar.MONTH); //月
        int iDay = calendar.get(Calendar.DATE); //日

        int iMinute = calendar.get(Calendar.MINUTE); //分

        int iHour = calendar.get(Calendar.HOUR); //小时
        int iSecond = calendar.get(Calendar.SECOND); //秒
        // MONTH is zero-based, hence the +1. HOUR is the 12-hour field, and no part is
        // zero-padded, so month 3, day 5, hour 2, minute 7 and second 9 are appended after the
        // year as 3, 5, 2, 7, 9.
        String strDate = iYear + "" + (iMonth + 1) + "" + iDay + "" + iHour + "" + iMinute + "" + iSecond;
        Log.d("VideoRecordActivity", "date:" + strDate);
        return strDate;
    }

    /**
     * Selected style: 13sp text in white.
     */
    private void highlightTab(TextView textView) {
        textView.setTextSize(13);
        textView.setTextColor(StringResolver.getColor(this, R.color.white));
    }

    /**
     * Unselected style: 11sp text in the info text colour.
     */
    private void dimTab(TextView textView) {
        textView.setTextSize(11);
        textView.setTextColor(StringResolver.getColor(this, R.color.color_default_text_info));
    }

    /**
     * Only page selection is handled, and the scroll callbacks stay empty. The highlight therefore
     * follows the page whether it changed by a swipe or by setCurrentItem from a tab click.
     */
    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectInstrumentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Splits elapsedSeconds into minutes and seconds and pads each to two digits. For example, 125
     * gives 125/60 = 2 and 125%60 = 5, shown as "02" and "05".
     */
    private void updateTimer() {
        int minute = elapsedSeconds / 60;
        int second = elapsedSeconds % 60;
        String minuteString = "" + minute;
        if (minute < 10) minuteString = "0" + minuteString;
        String secondString = "" + second;
        if (second < 10) secondString = "0" + secondString;
        mMinuteTv.setText(minuteString);
        mSecondTv.setText(secondString);
    }

    /**
     * Starts recording when idle and stops it otherwise. Any exception on the start path is only
     * printed, which leaves recording false and the button image unchanged.
     */
    private void toggleRecording() {

        if (!recording) //启动录制
        {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }
            try {
                // The camera must be unlocked before MediaRecorder can take it through setCamera.
                camera.unlock();
                mediaRecorder.setCamera(camera);

                // Both sources must be set before setProfile, because the profile also fixes the
                // output format and encoders that depend on them.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                // When external storage is not mounted, getStorageDir returns null and nothing
                // starts; recording stays false and no message is shown.
                outputPath = getStorageDir();
                if (outputPath != null) {
                    File videoPath = new File(outputPath + "/VideoRecorder");
                    if (!videoPath.exists()) {

                        // Only this one directory level is created, under the storage root.
                        videoPath.mkdir();
                    }
                    // Concatenating the File uses its toString, which is its path, giving a path
                    // such as root/VideoRecorder/name.mp4.
                    outputPath = videoPath + "/" + VideoRecordActivity.buildFileName() + ".mp4";

                    mediaRecorder.setOutputFile(outputPath);

                    Log.d("VideoRecordActivity", "bf mRecorder.prepare()");

                    //准备、开始
                    mediaRecorder.prepare();
                    Log.d("VideoRecordActivity", "af mRecorder.prepare()");
                    Log.d("VideoRecordActivity", "bf mRecorder.start()");
                    // prepare must follow every setter above, and start then begins writing to
                    // outputPath.
                    mediaRecorder.start();
                    Log.d("VideoRecordActivity", "af mRecorder.start()");

                    // Set only after start succeeds, so a failure anywhere above leaves the screen
                    // idle.
                    recording = true;

                    //修改录制按钮图片
                    mBtnStartStop.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.rec_start));
                    // Posts the first tick one second later, and each tick posts the next one.
                    uiHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Stop path: the display shows 00:00 again, and removing the queued tick ends the
            // counting loop.
            elapsedSeconds = 0;
            updateTimer();

            uiHandler.removeCallbacksAndMessages(null);

            //停止录制视频
            if (recording) {
                // stop followed by reset returns the recorder to its initial state so the next
                // start can configure it again. If stop throws, the exception is printed and the
                // save dialog is still shown.
                try {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mBtnStartStop.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.rec_stop));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Asks whether to save. Cancel only closes the dialog, leaving the file on disk
                // but not registered in MediaStore.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content(getString(R.string.save_to_album))
                        .style(1)
                        .cornerRadius(5.0F)
                        .title(" ")
                        .btnText(getString(R.string.cancel), getString(R.string.confirm))
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Confirm registers the file and then chooses the exit. A stop from the
                        // close button finishes the screen, and a stop from the files button opens
                        // the picker with request 100. A plain stop sends the Video to processing
                        // with request 111. Each flag is cleared once it has been used.
                        if (finishAfterSave) {
                            createVideo(new File(outputPath));
                            finishAfterSave = false;
                            finish();
                        } else if (uploadAfterSave) {
                            createVideo(new File(outputPath));
                            uploadAfterSave = false;
                            startActivityForResult("coachol://upload/sel-video", 100);
                        } else {
                            startActivityForResult("coachol://process-video", createVideo(new File(outputPath)), 111);
                        }
                        dialog.dismiss();
                    }
                });
            }
            // Cleared as soon as the dialog is shown, not when it is answered.
            recording = false;
        }
    }

    /**
     * Returns the external storage root when it is mounted and null otherwise, and the null makes
     * toggleRecording skip starting.
     */
    public String getStorageDir() {
        //判断是否插入SD卡
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            //输出路径
            String fileDir = Environment.getExternalStorageDirectory().toString();
            return fileDir;
        }

        return null;
    }

    public void setupWindow() {
        //设置应用程序的窗口为无标题栏窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置应用程序窗口无标题(全屏)模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置窗口模式(无边框，全屏)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置屏幕录制模式为横屏
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //设置窗口像素格式为半透明
    }

    /**
     * Opens the camera if needed, fixes the preview at 1920x1080 with continuous video focus, and
     * starts the preview on the current holder. On failure it shows a toast and leaves
     * cameraPreviewing false, so the next surface callback tries again with the same camera.
     */
    public void openCamera() {
        //首先判空，如果camera已被实例化，就没必要再实例化新的camera
        if (camera == null && !cameraPreviewing) {
            // Camera.open() without an id opens the first back-facing camera.
            camera = Camera.open();
            Log.i("VideoRecordActivity", "camera.open");
        }
        if (camera != null && !cameraPreviewing) {
            try {
                //对相机属性进行设置
                cameraParams = camera.getParameters();
                cameraParams.setPreviewSize(1920, 1080);
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(cameraParams);

                //声明要将Camera对象指向SurfaceHolder
                camera.setPreviewDisplay(surfaceHolder);
                //启动相机
                camera.startPreview();
                cameraPreviewing = true;
            } catch (Exception e) {
                e.printStackTrace();
                //初始化camera失败提示
                Toast.makeText(this, "初始化相机错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On the bus from onCreate to onDestroy, unlike the screen itself, which is off it while paused:
     * the edit screen posts FinishEvent while this one is in the background.
     */
    private final Object finishSubscriber = new Object() {
        @Subscribe
        public void onFinish(FinishEvent event) {
            finishToMain(event);
        }
    };

    /**
     * Starts MainActivity from the activity on top of the shared stack and then finishes every
     * activity in the stack. The event's contents are not read.
     */
    public void finishToMain(FinishEvent event){
        ActivityStack.getInstance().peek().startActivity(new Intent(this, MainActivity.class));
        ActivityStack.getInstance().finishAll();
    }

    @Subscribe
    public void getAdapter(TipPagerEvent event) {
        // A null adapter leaves the pager unchanged.
        if (event.getAdapter() != null) {
            viewPager.setAdapter(event.getAdapter());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker (100) and processing (111) close this screen once they hand the video on
        // (RESULT_OK); 122 closes it whatever the result.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        if (requestCode == 122) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With five items in the upload queue the screen shows a toast and calls finish. finish
        // only schedules the close, so the setup below still runs.
        if (UploadQueue.getInstance().size() == 5) {
            toast(R.string.upload_full);
            finish();
        }

        autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    Log.i("VideoRecordActivity", "AutoFocus: success...");
                } else {

                    Log.i("VideoRecordActivity", "AutoFocus: failure...");
                }
            }
        };

        //计时器：每秒更新一次录制时长
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick adds one second and posts the next, so the single message from
                // toggleRecording keeps the count going until the queue is cleared.
                elapsedSeconds++;
                updateTimer();
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        };

        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before content is set.
        setupWindow();

        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy unregisters it.
        getBus().register(finishSubscriber);

        setContentView(R.layout.activity_video_record);

        ButterKnife.bind(this);

        getSupportActionBar().hide();

        // While recording, this button stops and sets uploadAfterSave, so confirming the save
        // opens the picker. When idle, it opens the picker directly with request code 100.
        mBtnShowFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    uploadAfterSave = true;
                    toggleRecording();
                } else {
                    startActivityForResult("coachol://upload/sel-video", 100);
                }
            }
        });

        mSurfaceview.getHolder().addCallback(this);

        // Push buffers are needed for the camera preview on old Android versions and are ignored
        // on newer ones.
        mSurfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        setupViewPager();

        // Tab ids map to pages the same way selectInstrumentTab does: piano is 0, violin is 1 and
        // cello is 2.
        View.OnClickListener tabClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.piano_text) viewPager.setCurrentItem(0);
                if(v.getId() == R.id.cello_text) viewPager.setCurrentItem(2);
                if(v.getId() == R.id.violin_text) viewPager.setCurrentItem(1);
            }
        };

        pianoText.setOnClickListener(tabClicklistener);
        violinText.setOnClickListener(tabClicklistener);
        celloText.setOnClickListener(tabClicklistener);

        // Highlights piano directly, because the pager listener fires only when the page changes.
        selectInstrumentTab(0);

        // The overlay and its presenter are created only while the shared flag is false. Showing
        // the overlay sets the flag at once, so later openings hide it even if the user never
        // dismissed it.
        if (!TipState.tipShown) {
            new BestAnglePresenter(this);
            mTipLayout.setVisibility(View.VISIBLE);
            TipState.tipShown = true;
        } else {
            mTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(finishSubscriber);
        // Drops any pending tick so the handler does not run after the screen is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording runs the normal stop path, including the save dialog.
        if (recording) toggleRecording();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0) {
                if (ContextCompat.checkSelfPermission(getViewContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    toggleRecording();
                } else {
                    Toast.makeText(this, "拒绝权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick({R.id.closeBtn, R.id.tipClosrImg})
    public void onViewClicked(View view) {
        // Close while recording stops and sets finishAfterSave so that confirming the save
        // finishes the screen; when idle it finishes at once. The tip close button hides the
        // overlay and sets the shared flag.
        switch (view.getId()) {
            case R.id.closeBtn:
                if (recording) {
                    finishAfterSave = true;
                    toggleRecording();
                } else {
                    finish();
                }
                break;
            case R.id.tipClosrImg:
                mTipLayout.setVisibility(View.GONE);
                TipState.tipShown = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //保存holder，供相机预览和录制使用
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        //保存holder，供相机预览和录制使用
        surfaceHolder = holder;

        openCamera();

        // The start/stop listener is attached only once a surface and its holder exist, and it is
        // attached again for each new surface.
        mBtnStartStop.setOnClickListener(new View.OnClickListener() {
            //开始播放录制按钮点击了以后
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getViewContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    toggleRecording();
                } else {
                    ActivityCompat.requestPermissions(VideoRecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the recorder and the camera and clears the preview flag, so the next surface
        // opens and configures a fresh camera.
        cameraPreviewing = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

}
