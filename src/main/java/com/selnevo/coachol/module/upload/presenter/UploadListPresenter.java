/*
 * Shows upload-queue entries in a RecyclerView: failed videos from UploadQueue's history come
 * first, then pending ones, and the adapter reaches the view over the event bus. The row whose
 * index equals the failed count is the active upload; its progress text and gray bar are kept in
 * fields that the VideoProcessor progress listener updates directly, without a rebind. Cancel
 * buttons carry a "path#statusId" tag that cancelUpload splits to drop the queue entry and, when
 * an id exists, delete the remote work. The listener is added in the constructor and on resume and
 * removed on pause, and the empty-state views follow the item count.
 */
package com.selnevo.coachol.module.upload.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.coachol.module.upload.event.RetryUploadEvent;
import com.selnevo.coachol.module.upload.event.UploadListAdapterEvent;
import com.selnevo.coachol.module.work.remote.WorkRepository;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;
import com.selnevo.support.ui.util.StringResolver;

import java.util.List;

public class UploadListPresenter extends Presenter {

  /**
   * Fetched once in the constructor and never reassigned; every notifyDataSetChanged rebinds from
   * these same references.
   */
  private List<Video> uploadingVideos;
  private List<Video> uploadFailedVideos;
  private SimpleDraweeView emptyImage;
  private TextView emptyText;
  private RecyclerView.Adapter adapter;
  private Context context;
  /**
   * Progress text and gray bar of the row currently showing the active upload; null when that row
   * is not bound.
   */
  private TextView activeProgressText;
  private View activeGrayBack;
  /**
   * Blue background of the most recently created row view, used only for its width as the full
   * length of the progress bar.
   */
  private View activeBlueBackground;

  public UploadListPresenter(final PresenterView presenterView, SimpleDraweeView emptyImage, TextView emptyText) {
    super(presenterView);
    context = presenterView.getViewContext();
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;

    uploadFailedVideos = UploadQueue.getInstance().getHistory();
    uploadingVideos = UploadQueue.getInstance().getPending();

    VideoProcessor.getInstance().addProgressListener(uploadListener);

    adapter = new RecyclerView.Adapter() {
      @Override
      public int getItemCount() {
        // Either list may be null and then counts as zero, e.g. 2 failed and a null pending list
        // give 2 rows.
        if (uploadFailedVideos == null && uploadingVideos == null) {
          return 0;
        }
        if (uploadFailedVideos == null) {
          return uploadingVideos.size();
        }

        if (uploadingVideos == null) {
          return uploadFailedVideos.size();
        }
        return uploadFailedVideos.size() + uploadingVideos.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final UploadListViewHolder holder = (UploadListViewHolder) holder1;
        // The row right after the failed ones shows the first pending video as the one uploading:
        // with 2 failed videos, position 2 shows uploadingVideos.get(0), and its views are saved
        // for onProgress while cancel and retry stay hidden.
        if (position == uploadFailedVideos.size()) {
          activeProgressText = holder.progressText;
          activeGrayBack = holder.grayBack;

          holder.uploading.setVisibility(View.VISIBLE);
          holder.grayBack.setVisibility(View.VISIBLE);
          holder.failed.setVisibility(View.GONE);
          holder.cancel.setTag(uploadingVideos.get(0).getPath() + "#" + uploadingVideos.get(0).getStatusId());
          holder.cancel.setVisibility(View.GONE);
          holder.cover.setImageBitmap(uploadingVideos.get(0).getCoverImage());
          holder.title.setText(uploadingVideos.get(0).getSummary());
          holder.retry.setVisibility(View.GONE);
        } else {
          // A recycled holder that used to show the active upload must stop receiving progress
          // updates, so its saved references are dropped.
          if (activeProgressText == holder.progressText) {
            activeProgressText = null;
            activeGrayBack = null;
          }
          holder.cancel.setVisibility(View.VISIBLE);
          if (position < uploadFailedVideos.size()) {
            // Failed rows show the failed text with retry and cancel visible.
            holder.progressText.setText(StringResolver.resolve(presenterView.getViewContext(), R.string.upload_failed));
            holder.retry.setVisibility(View.VISIBLE);
            holder.cover.setImageBitmap(uploadFailedVideos.get(position).getCoverImage());
            holder.title.setText(uploadFailedVideos.get(position).getSummary());
            holder.failed.setVisibility(View.VISIBLE);
            holder.uploading.setVisibility(View.GONE);
            holder.cancel.setTag(uploadFailedVideos.get(position).getPath() + "#" + uploadFailedVideos.get(position).getStatusId());
            // Retry needs only the path, so its tag holds the path alone.
            holder.retry.setTag(uploadFailedVideos.get(position).getPath());
            holder.retry.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Retry is not done here; the path goes out as a RetryUploadEvent for a bus
                // subscriber.
                getBus().post(new RetryUploadEvent((String) holder.retry.getTag()));
              }
            });
          } else {
            // Pending rows after the active one: with 2 failed videos, position 3 maps to
            // realPosition 1.
            int realPosition = position - uploadFailedVideos.size();
            holder.cover.setImageBitmap(uploadingVideos.get(realPosition).getCoverImage());
            holder.title.setText(uploadingVideos.get(realPosition).getSummary());
            holder.retry.setVisibility(View.GONE);
            holder.progressText.setText(StringResolver.resolve(presenterView.getViewContext(), R.string.wait_upload));
            holder.failed.setVisibility(View.GONE);
            holder.uploading.setVisibility(View.VISIBLE);
            // Only the active row shows the gray progress bar.
            holder.grayBack.setVisibility(View.GONE);
            holder.cancel.setTag(uploadingVideos.get(realPosition).getPath() + "#" + uploadingVideos.get(realPosition).getStatusId());
          }
        }

        // The tag is read at click time, so the listener follows whatever video the holder was
        // last bound to.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            cancelUpload((String) holder.cancel.getTag());
          }
        });
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(presenterView.getViewContext()).inflate(R.layout.upload_list_item, null);
        // Overwritten on each creation; any row's blue background gives the same width for
        // onProgress.
        activeBlueBackground = view.findViewById(R.id.blue_background);
        return new UploadListViewHolder(view);
      }
    };

    getBus().post(new UploadListAdapterEvent(adapter));
    // Sets the empty-state views for the initial item count.
    refreshEmptyState();
  }

  // The tag has the form "path#statusId".
  private void cancelUpload(String tag) {
    // info[0] is the path and info[1] the status id as text; the check below skips an empty id or
    // the text "null".
    String[] info = tag.split("#");

    final String path = info[0];
    final String statusId = info[1];

    DialogHelper.showTwoButtonDialog(context, StringResolver.resolve(context, R.string.cancel_ensure), StringResolver.resolve(context, R.string.ensure), StringResolver.resolve(context, R.string.cancel), new DialogHelper.DialogButtonListener() {
      @Override
      public void onPositive() {
        // The queue entry is removed first so the refreshed list and empty state no longer include
        // it.
        UploadQueue.getInstance().cancel(path);
        adapter.notifyDataSetChanged();
        refreshEmptyState();

        // Only a real id is sent for remote deletion; success flags the main tab to refresh, and
        // an error message is toasted.
        if (statusId != null && !statusId.equals("null") && statusId.length() > 0) {
          WorkRepository.getInstance().deleteWork(Long.parseLong(statusId), new WorkRepository.CompletionCallback() {
            @Override
            public void onSuccess() {
              MainTabState.getInstance().setRefreshPending(true);
            }

            @Override
            public void onError(String errorMsg) {
              toast(errorMsg);
            }
          });
        }
      }

      // Dismissing the dialog leaves the upload and list untouched.
      @Override
      public void onNegative() {

      }
    });
  }

  private void refreshEmptyState() {
    // Both empty-state views show only when neither list has any row.
    emptyImage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onResume(Context context) {
    super.onResume(context);
    // Added again after onPause took it off; removing it first keeps it listed once.
    VideoProcessor.getInstance().removeProgressListener(uploadListener);
    VideoProcessor.getInstance().addProgressListener(uploadListener);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Added in the constructor and on resume, removed here.
    VideoProcessor.getInstance().removeProgressListener(uploadListener);
  }

  /**
   * A field initializer runs before the constructor body, so the listener already exists when the
   * constructor registers it.
   */
  VideoProcessor.UploadProgressListener uploadListener = new VideoProcessor.UploadProgressListener() {
    @Override
    public void onFinished(String path) {
      // A finished upload changes the queue lists, so all rows and the empty state are refreshed.
      adapter.notifyDataSetChanged();
      refreshEmptyState();
    }

    @Override
    public void onProgress(String path, float progress) {
      // progress is a fraction: 0.425 becomes 42, shown as the uploading text followed by 42%.
      int prog = (int) (progress * 100);
      if (activeProgressText != null) {
        activeProgressText.setText(StringResolver.resolve(context, R.string.uploading) + String.valueOf(prog) + "%");
      }

      if (activeBlueBackground != null) {
        int maxWidth = activeBlueBackground.getWidth();
        if (activeGrayBack != null) {
          ViewGroup.LayoutParams lp = activeGrayBack.getLayoutParams();
          // Gray bar width is that share of the blue background: 42% of 300 px gives 300 * 42 /
          // 100 = 126 px; multiplying before dividing keeps integer precision.
          lp.width = maxWidth * prog / 100;
          activeGrayBack.setLayoutParams(lp);
        }
      }
    }

    @Override
    public void onFailed(String path) {
      // The failing path itself is toasted.
      toast(path);
    }
  };

  /**
   * Holds the views of one upload_list_item row; note that the field progress is bound to
   * blue_background.
   */
  public class UploadListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.upload_title)
    TextView title;
    @BindView(R.id.gray_background)
    View grayBack;
    @BindView(R.id.blue_background)
    View progress;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.image_upload_)
    ImageView uploading;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.image_failed)
    ImageView failed;

    public UploadListViewHolder(View view) {
      super(view);
      // Fills the @BindView fields from the item view; each listed id must exist in the layout.
      ButterKnife.bind(this, view);
    }
  }
}
