/*
 * Shows a list of videos the user can tick, keeping each row's state in a map from adapter
 * position to a selected or unselected tag string. Callers should call setSelectedIds before
 * setVideos, because setVideos at once turns matching display ids into selected entries, and
 * getItemCount seeds every position as unselected only while the map is still empty. Binding reads
 * the map to show one of two marks, and taps on the marks rewrite it. A tap that would select is
 * refused once getSelectedVideos, which rebuilds the chosen list from the map on each call, has
 * reached maxCount. Cover taps on unpaid videos are forwarded to the OnVideoSelectListener.
 */
package com.selnevo.coachol.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.support.ui.util.StringResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderChooseVideoAdapter extends RecyclerView.Adapter {
    /**
     * The five view fields are filled from the item layout by ButterKnife.bind in the constructor,
     * matched by the ids in the annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_cover)
        SimpleDraweeView videoCover;

        @BindView(R.id.choose_video_unselect)
        ImageView unselectView;

        @BindView(R.id.choose_video_selected)
        ImageView selectedView;

        @BindView(R.id.during)
        TextView during;

        @BindView(R.id.video_logo)
        ImageView videoLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Must be set through setVideos before binding or getSelectedVideos runs, since both index it
     * directly.
     */
    private List<VideoModel> videos;
    /**
     * Only an exact equals match with this tag counts as selected; a missing entry or any other
     * value is treated as unselected everywhere.
     */
    private final String selectedTag = "selected_";
    private final String unselectedTag = "unselected_";
    private OnVideoSelectListener listener;
    private Context context;
    /**
     * Starts at 0, and checkLimitReached tests equality, so with no setMaxCount call and nothing
     * selected 0 == 0 refuses the first selection.
     */
    private int maxCount;
    /**
     * Reused by getSelectedVideos, which clears and refills it on every call, so a list returned
     * earlier changes under its holder.
     */
    private List<VideoModel> selectedVideos = new ArrayList<>();

    // adapter position -> selected/unselected tag
    private Map<Integer, String> selectionStates;
    /**
     * Display ids to preselect; it starts empty and setSelectedIds ignores null, so it stays
     * non-null.
     */
    private List<String> selectedIds;

    public OrderChooseVideoAdapter(Context context) {
        selectionStates = new HashMap<>();
        selectedIds = new ArrayList<>();
        this.context = context;
    }

    /**
     * Scans every video for each id and marks every position whose display id matches, so two
     * videos sharing an id are both selected. It only adds selected tags and never clears earlier
     * entries.
     */
    private void markSelectedFromIds() {
        if(selectedIds != null && selectedIds.size() > 0) {
            for(String id : selectedIds) {
                for(int i = 0; i < videos.size(); i++) {
                    if(id.equals(videos.get(i).getDisplayId())) {
                        selectionStates.put(i, selectedTag);
                    }
                }
            }
        }
    }


    private void markUnselected(int pos) {
        selectionStates.put(pos, unselectedTag);
    }

    private void markSelected(int pos) {
        selectionStates.put(pos, selectedTag);
    }

    /**
     * Example: with maxCount 3 and three positions tagged selected, this shows most_count + "3" +
     * nums_video as a toast and returns true, which blocks the caller's select step.
     */
    private boolean checkLimitReached() {
        if (getSelectedVideos().size() == maxCount) {
            Toast.makeText(context, StringResolver.getString(context, R.string.most_count) + maxCount + StringResolver.getString(context, R.string.nums_video), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Walks positions in ascending order, so the result follows list order rather than the order
     * the user tapped.
     */
    public List<VideoModel> getSelectedVideos() {
        selectedVideos.clear();
        if (selectionStates != null) {
            for (int i = 0; i < videos.size(); i++)
                if (selectionStates.get(i) != null &&
                        selectionStates.get(i).equals(selectedTag)) {
                    if (i < videos.size())
                        selectedVideos.add(videos.get(i));
                }
        }
        return selectedVideos;
    }

    public void setMaxCount(int max) {
        maxCount = max;
    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView and keeps the existing map entries keyed by position, so
     * the caller must refresh the view.
     */
    public void setVideos(List<VideoModel> videos) {
        this.videos = videos;
        markSelectedFromIds();
    }

    public void setSelectedIds(List<String> selectedIds) {
        if(selectedIds != null)
            this.selectedIds = selectedIds;
    }

    @Override
    public int getItemCount() {
        if (videos == null || videos.size() == 0) {
            return 0;
        }

        // Seeds only when the map is empty. Example: 5 videos with no preselection put positions 0
        // to 4 as unselected, but one preselected entry skips seeding, and missing positions still
        // read as unselected.
        if(selectionStates.size() == 0) {
            for (int i = 0; i < videos.size(); i++)
                selectionStates.put(i, unselectedTag);
        }

        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The final copy is captured by the click listeners, so they act on the position this row
        // had when it was bound.
        final int position = pos;
        final ViewHolder holder1 = (ViewHolder) holder;
        if (videos.get(position) != null) {
            // A recycled holder may still carry a mark disabled by an earlier tap, so both marks
            // are enabled again before visibility is chosen.
            holder1.unselectView.setEnabled(true);
            holder1.selectedView.setEnabled(true);
            // Videos whose getPaid() is 1 show neither mark, so they cannot be toggled, and their
            // cover tap shows already_paid instead of calling the listener.
            if (videos.get(position).getPaid() != null && videos.get(position).getPaid() == 1) {
                holder1.selectedView.setVisibility(View.GONE);
                holder1.unselectView.setVisibility(View.GONE);
            } else if (selectionStates != null && selectionStates.get(position) != null &&
                    selectionStates.get(position).equals(selectedTag)) {
                holder1.selectedView.setVisibility(View.VISIBLE);
                holder1.unselectView.setVisibility(View.GONE);
            } else {
                holder1.unselectView.setVisibility(View.VISIBLE);
                holder1.selectedView.setVisibility(View.GONE);
            }

            ImageLoader.Builder
                    .of(holder1.videoCover)
                    .setUri(videos.get(position).getCover())
                    .into();
            // The display id kept in the tag is what the click listener passes to onVideoClick.
            holder1.videoCover.setTag(videos.get(position).getDisplayId());
            holder1.videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videos.get(position).getPaid() != null && videos.get(position).getPaid() == 1) {
                        Toast.makeText(context, R.string.already_paid, Toast.LENGTH_SHORT).show();
                    } else {
                        if (listener != null) {
                            listener.onVideoClick((String) v.getTag(), position, videos);
                        }
                    }
                }
            });

            // Deselecting needs no limit check, so it swaps the marks and records the unselected
            // tag directly.
            holder1.selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.unselectView.setVisibility(View.VISIBLE);
                    holder1.selectedView.setVisibility(View.GONE);
                    holder1.unselectView.setEnabled(true);
                    holder1.selectedView.setEnabled(false);

                    markUnselected(position);

                }
            });

            holder1.unselectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the limit is reached only the toast appears, and both the marks and the
                    // map stay unchanged.
                    if (!checkLimitReached()) {
                        holder1.unselectView.setVisibility(View.GONE);
                        holder1.selectedView.setVisibility(View.VISIBLE);
                        holder1.unselectView.setEnabled(false);
                        holder1.selectedView.setEnabled(true);
                        markSelected(position);
                    }
                }
            });

            holder1.during.setText(videos.get(position).getDurationStr());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params while letting
        // RecyclerView do the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_choose_video_item, parent, false);
        return new ViewHolder(view);
    }

    public interface OnVideoSelectListener {
        /**
         * Receives the tapped video's display id, its bind-time position and the adapter's whole
         * video list.
         */
        void onVideoClick(String displayId, int adapterPosition, List<VideoModel> videos);
    }


}
