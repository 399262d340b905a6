/*
 * Final upload step: collects a summary and visibility for the Video passed in as extra data, then
 * uploads its cover and publishes it. onCreate shares the video with the VideoProcessor singleton,
 * which also draws the cover on each resume. The commit button starts a chain: submitVideo writes
 * the cover bitmap to a temporary PNG, uploadCover sends that file through QiniuUploader, and on
 * success publishVideo calls the registered uploader. Its completion callback queues the video,
 * starts UploadService when nothing is uploading, posts a FinishEvent and opens the main route.
 */
package com.selnevo.coacholupload.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.UploadConfig;
import com.selnevo.coacholupload.event.FinishEvent;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.UploaderRegistry;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.utils.AlertUtils;
import com.selnevo.coacholupload.utils.QiniuUploader;
import com.selnevo.coacholupload.utils.StringUtils;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.storage.StorageUtils;
import com.selnevo.support.ui.util.DensityUtils;
import com.selnevo.support.ui.util.StringResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//上传流程 - 编辑视频信息
public class EditVideoInfoActivity extends BaseToolbarActivity {

    /**
     * Request code for the visibility screen; onActivityResult acts only on results carrying it.
     */
    private final int visibilityRequestCode = 12;
    /**
     * Sent to publish and to the visibility screen: 3 for public, 4 for self only, as set in
     * onActivityResult.
     */
    private int visibility = 3;
    /**
     * Copied into the video as its upload permission on commit; nothing on this screen changes it.
     */
    private int uploadPermission = 0;

    /**
     * Pixel widths computed in onCreate from the display width.
     */
    private int coverWidth;
    private int frameWidth;

    @BindView(R.id.change_cover_lay)
    View changeCoverLay;
    @BindView(R.id.cover)
    ImageView coverImage;
    @BindView(R.id.summaryedit)
    EditText summaryEdit;
    @BindView(R.id.count)
    TextView countTextView;
    @BindView(R.id.set_visible)
    View setVisible;
    @BindView(R.id.visible_)
    TextView visible;

    /**
     * A null video ends here silently; an empty summary shows a toast and stops before the
     * progress indicator appears.
     */
    private void submitVideo(final Video video) {
        if (video == null) {
            return;
        }

        String summary = video.getSummary();

        //做一次检查，如果有任何不满足上传要求的，则进行提示。
        if (TextUtils.isEmpty(summary)) {
            toast(StringResolver.getString(getViewContext(), R.string.please_summery));
            return;
        }

        DensityUtils.hideKeyboard(summaryEdit);

        // This progress is hidden by the failure branches in uploadCover or by publishVideo's
        // completion callback.
        showProgress();

        //此处新起线程，应在onPostExecute中结束
        new AsyncTask<Video, Void, Void>() {
            @Override
            protected Void doInBackground(Video... params) {

                Video video = params[0];

                if (video.getCoverImage() != null) {

                    String coverPath = StorageUtils.createTempPngPath();
                    File f = new File(coverPath);

                    // Removes any file already at the temp path so the PNG is written fresh.
                    if (f.exists()) {
                        f.delete();
                    }

                    String realPath = null;
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        // PNG is lossless, so the quality value 80 has no effect on the output.
                        video.getCoverImage().compress(Bitmap.CompressFormat.PNG, 80, out);
                        out.flush();
                        out.close();
                        realPath = coverPath;
                    } catch (FileNotFoundException e) {
                        // A failed write leaves the cover path null, which uploadCover then
                        // reports as a failed file.
                        realPath = null;
                    } catch (IOException e) {
                        realPath = null;
                    }
                    video.setCoverPath(realPath);
                    VideoProcessor.getInstance().setVideo(video);
                    // Runs only when a cover bitmap exists; with no bitmap the video's cover path
                    // is left as it was.
                    VideoProcessor.getInstance().clearFrames();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Uses the video captured by submitVideo, the same object given to doInBackground,
                // so the cover path set there is seen.
                uploadCover(video);
            }
        }.execute(video);
    }

    /**
     * Returns without doing anything when no uploader is registered; otherwise publish runs in the
     * background with the cover key, summary and current visibility.
     */
    private void publishVideo(final String coverUrl, final String summary) {
        if (UploaderRegistry.getInstance().getUploader() == null) {
            return;
        }

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                String cu = params[0];
                String sm = params[1];

                return UploaderRegistry.getInstance().getUploader()
                        .publish(cu, sm, visibility, new UploaderRegistry.UploadCallback() {
                            @Override
                            public void onComplete(String statusId) {

                                hideProgress();
                                final Video video = VideoProcessor.getInstance().getVideo();
                                video.setStatusId(statusId);

                                // When the queue refuses the video, add returns false and a toast
                                // appears, but the steps below still run and the screen still
                                // finishes.
                                boolean result = UploadQueue.getInstance().add(video);
                                if (!result) {
                                    toast("already 5 videos");
                                }

                                // The service is started only while VideoProcessor.uploading is
                                // false; otherwise no start is made here.
                                if (!VideoProcessor.uploading) {
                                    UploadQueue.getInstance().getCurrent();

                                        Intent intent = new Intent(EditVideoInfoActivity.this, UploadService.class);
                                        startService(intent);
                                }

                                // Reports success to the caller and posts a FinishEvent on the
                                // main bus before opening the main route and closing this screen.
                                setResult(RESULT_OK);
                                FrameworkApplication.get(EditVideoInfoActivity.this).getMainBus().post(new FinishEvent());

                                startActivity("coachol://main");

                                finish();

                            }
                        });
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.execute(coverUrl, summary);
    }

    /**
     * Counts with StringUtils.stringLength rather than String.length and shows count/140. Example:
     * 141 reads "141/140" in red, 140 reads "140/140" in gray.
     */
    private void updateSummaryCount() {
        String text = summaryEdit.getText().toString();
        int count = StringUtils.stringLength(text);
        String countText = String.valueOf(count);
        countTextView.setText(countText + "/140");
        if (count > 140) {
            countTextView.setTextColor(StringResolver.getColor(this, R.color.red));
        } else {
            countTextView.setTextColor(StringResolver.getColor(this, R.color.gray));
        }
    }

    /**
     * Uploads the file at the video's cover path through QiniuUploader; on success the returned
     * key becomes the cover URL and is passed to publishVideo with the summary.
     */
    private void uploadCover(Video video) {

        new AsyncTask<Video, Void, Void>() {
            @Override
            protected Void doInBackground(final Video... params) {

                final Video video = params[0];

                // No cover path when the video had no cover frame or the PNG could not be written.
                final File coverImageFile = video.getCoverPath() == null ? null : new File(video.getCoverPath());

                // A null path or a missing file skips the upload; that branch needs runOnUiThread
                // because doInBackground runs off the UI thread.
                if (coverImageFile != null && coverImageFile.exists()) {
                QiniuUploader.getInstance().uploadFile(video.getCoverPath(),
                        QiniuUploader.FILE_TYPE_IMAGE,
                        "jpg",
                        video.getCoverPath(), new QiniuUploader.UploadListener() {
                            @Override
                            public void finish(final String fullKey) {
                                video.setCoverUrl(fullKey);
                                publishVideo(fullKey, video.getSummary());
                            }

                            @Override
                            public void progress(String key, float percent) {
                            }

                            @Override
                            public void estimateFinishTime(int secondsLeft) {

                            }

                            @Override
                            public void failed(String info) {
                                // Shows the uploader's message, or the generic file_failed text
                                // when the message is null.
                                hideProgress();
                                toast(info != null ? info : StringResolver.getString(getViewContext(), R.string.file_failed));
                            }
                        });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            toast(R.string.file_failed);
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute(video);
    }

    //返回键时进行确认
    private void confirmQuit() {
        // Yes closes this screen and opens the main route; No and closing the dialog leave the
        // user here with the form unchanged.
        AlertUtils.alertConfirm(getViewContext(), StringResolver.getString(getViewContext(), R.string.really_quit),
                StringResolver.getString(getViewContext(), R.string.yes), StringResolver.getString(getViewContext(), R.string.no),
                new AlertUtils.Alert1In2Callback() {
                    @Override
                    public void positive() {
                        finish();
                        startActivity("coachol://main");
                    }

                    @Override
                    public void negative() {
                        //Nothing to do
                    }

                    @Override
                    public void close() {
                        //Nothing to do
                    }
                });
    }

    @Override
    protected String provideTitle() {
        return StringResolver.getString(this, R.string.edit_info_activity);
    }

    @Override
    protected void hideRightTextButton(Button button) {
        super.hideRightTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(StringResolver.getString(this, R.string.up_commit));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit is blocked without a network, before anything is read from the form.
                if (!NetworkUtils.isNetworkAvailable(EditVideoInfoActivity.this.getViewContext())) {
                    toast(StringResolver.getString(getViewContext(), R.string.network_unavailable));
                    return;
                }
                // Summary and permission are copied into the shared video only when it exists;
                // submitVideo returns at once for a null video.
                Video video = VideoProcessor.getInstance().getVideo();
                if (video != null) {
                    video.setSummary(summaryEdit.getText().toString());
                    video.setUpLoadPermission(uploadPermission);
                }
                submitVideo(video);
            }
        });
    }

    @Override
    public void configureBackButton(ImageButton button) {
        button.setImageResource(R.mipmap.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQuit();
            }
        });
    }

    @OnClick(R.id.change_cover)
    public void changeCover() {
        DensityUtils.hideKeyboard(summaryEdit);
        // Keyboard is hidden first so it does not stay open over the next screen.
        startActivity("coachol://change-cover");
    }

    @OnClick(R.id.item3)
    public void editSummary() {
        DensityUtils.showKeyboard(summaryEdit);
        // Puts the caret after the existing text.
        summaryEdit.setSelection(summaryEdit.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply other than "self", including no extra data, falls back to public (3); "self"
        // selects 4.
        if(requestCode == visibilityRequestCode) {
            String s = (String) getExtraData();
            if (s != null && s.equals("self")) {
                visibility = 4;
                visible.setText(StringResolver.getString(this, R.string.self_only));
            } else {
                visibility = 3;
                visible.setText(StringResolver.getString(this, R.string.public_visible));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a Video in the extra data the screen closes before setContentView, so no views
        // are bound.
        Video video = (Video) getExtraData();
        if (video == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_video_info);
        ButterKnife.bind(this);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        summaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text counted above 140 is cut with StringUtils.limitedString and set back, caret
                // at the end; setText fires this listener again with the shorter text. Example:
                // pasting text counted at 150 is cut to the 140 limit before updateSummaryCount
                // runs.
                if (StringUtils.stringLength(s.toString()) > 140) {
                    String newString = StringUtils.limitedString(s.toString(), 140);
                    summaryEdit.setText(newString);
                    summaryEdit.setSelection(newString.length());
                }
                updateSummaryCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Nothing to do
            }
        });

        // Example: on a 1080-pixel-wide display where dip2px gives 630 for 210dp and 390 for
        // 130dp, frameWidth is (1080 - 630) / 3 - 1 = 149 and coverWidth is 1080 - 390 - 1 = 689.
        frameWidth = (point.x - DensityUtils.dip2px(this, 210f)) / 3 - 1;
        coverWidth = point.x - DensityUtils.dip2px(this, 130f) - 1;

        // Shares the video so showCover in onResume and the cover steps work on the same object.
        VideoProcessor.getInstance().setVideo(video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default close does not happen and the
        // confirm dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cover-change row appears only when UploadConfig.isDebug is true.
        changeCoverLay.setVisibility(UploadConfig.isDebug() ? View.VISIBLE : View.GONE);

        DensityUtils.hideKeyboard(summaryEdit);

        // Redraws the cover on every resume, so a cover changed on another screen shows here.
        VideoProcessor.getInstance().showCover(coverImage);
    }

    @OnClick(R.id.set_visible)
    public void setVisible() {
        DensityUtils.hideKeyboard(summaryEdit);
        // Current visibility goes in the permission parameter; the reply returns through
        // onActivityResult with code 12.
        startActivityForResult("coachol://set-visible?permission=" + visibility, visibilityRequestCode);
    }
}
