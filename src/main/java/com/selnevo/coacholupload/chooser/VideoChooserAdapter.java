/*
 * Backs a video grid. Items come from VideoScanner, and each cell shows a cover loaded through
 * Fresco from the video's URI when it has one, or else a thumbnail decoded from the file by the
 * base class. Loading follows the base order, prepareLoad then finishLoad, and each step does work
 * only when VideoScanner.hasVideos() is true. A chosen item arrives as MediaChosenEvent on the bus
 * and is probed with MediaMetadataRetriever. A readable file starts the process-video screen with
 * request code 111; otherwise a toast is shown.
 */
package com.selnevo.coacholupload.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;
import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.event.MediaChooserAdapterEvent;
import com.selnevo.coacholupload.event.MediaChosenEvent;
import com.selnevo.coacholupload.media.VideoScanner;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.utils.FrescoLoadUtils;
import com.selnevo.support.ui.base.PresenterView;
import com.selnevo.support.ui.util.BitmapUtils;

import java.util.List;

public class VideoChooserAdapter extends AsyncThumbnailAdapter<Video> {

    public VideoChooserAdapter(PresenterView view) {
        super(view);
    }

    /**
     * Used only for items without a URI, and runs on a worker of the base executor.
     */
    protected Bitmap decodeThumbnail(Context context, Video video) {
        return BitmapUtils.createVideoThumbnail(video.getPath());
    }

    protected BaseAdapter createAdapter(final PresenterView presenterView) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Before the first load items is null, so the grid has zero cells.
                return items != null ? items.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                // getItem and getItemId return placeholders; clicks are resolved by position
                // through MediaChosenEvent.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                if (view == null) {
                    // Inflated with no parent, so the XML root's layout parameters are not
                    // applied.
                    view = LayoutInflater.from(presenterView.getViewContext()).inflate(R.layout.grid_item_media, null);
                }

                // The holder lives in the cell's tag, while loadThumbnail tags the inner image
                // view with its position, so the two tags do not clash.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder == null) {
                    holder = new ViewHolder();
                    holder.coverView = (SimpleDraweeView) view.findViewById(R.id.cover);
                    view.setTag(holder);
                }

                holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String uriPath = items.get(position).getUriPath();
                // A null or empty URI falls back to decoding a thumbnail from the file path.
                if (uriPath != null && uriPath.length() != 0) {
                    FrescoLoadUtils.Builder.newBuilderWithDraweeView(holder.coverView)
                            .setUriStr(items.get(position).getUriPath())
                            .setTargetHeight(300)
                            .setTargetWidth(300)
                            .build();
                } else {
                    loadThumbnail(presenterView.getViewContext(), holder.coverView, position);
                }

                return view;
            }
        };
    }

    protected Object createEvent(BaseAdapter adapter) {
        return new MediaChooserAdapterEvent(adapter);
    }

    protected List<Video> loadItems(Context context) {
        return VideoScanner.getVideos(context);
    }

    protected void prepareLoad(Context context) {
        if (VideoScanner.hasVideos()) {
            VideoScanner.loadVideos(context);
        }

    }

    protected void finishLoad(Context context) {
        if (VideoScanner.hasVideos()) {
            VideoScanner.scanStorage(context);
        }

    }

    @Subscribe
    public void onItemClicked(MediaChosenEvent event) {
        // A negative position is ignored.
        if (event.getPosition() >= 0) {
            Video video = items.get(event.getPosition());
            // Only open the editor for files the platform can read
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // spuuceed becomes true only if setDataSource returns without throwing; release runs
            // in either case, and its own errors are ignored.
            boolean spuuceed = false;

            try {
                retriever.setDataSource(video.getPath());
                spuuceed = true;
            } catch (Exception e) {
                spuuceed = false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }

            if (spuuceed) {
                // The video travels with the route, and 111 is the request code reported back to
                // the caller's result handler.
                startActivityForResult(event.getContext(), "coachol://process-video", video, 111);
            } else {
                toast(R.string.cannot_process_video);
            }
        }
    }

    private static class ViewHolder {
        public SimpleDraweeView coverView;

        private ViewHolder() {
        }
    }
}
