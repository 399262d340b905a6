/*
 * A grid adapter for picking photos, with an optional camera cell at position 0 that shifts every
 * photo down by one. In mode 1 it tracks selected paths: getView tags each image with its path and
 * attaches one shared click listener, which reads that tag, toggles the selection up to maxCount
 * and notifies the SelectionListener. setMode(1) must run before binding, since it creates both
 * the listener and the selection list.
 */
package com.selnevo.coachol.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.UiUtil;
import com.selnevo.coachol.model.models.Photo;
import com.selnevo.coachol.module.me.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private boolean showCamera = false;
    private List<Photo> photos;
    /**
     * Any value other than 1 shows photos without selection; 1 turns on multi-selection.
     */
    private int mode = 0;
    private Context context;
    /**
     * Selection limit, 9 unless setMaxCount changes it.
     */
    private int maxCount = 9;
    /**
     * Stays null until setMode(1), so getSelectedPaths returns null in other modes.
     */
    private List<String> selectedPaths;
    private SelectionListener selectionListener;
    private int itemSize;
    private View.OnClickListener itemClickListener;

    public PhotoGridAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        this.context = context;
        // Cell side in pixels: the screen width minus 5dp, split into four columns with integer
        // division. E.g. on a 1080px screen where 5dp is 15px, (1080 - 15) / 4 = 266.
        this.itemSize = (UiUtil.getScreenWidth(this.context) - UiUtil.dpToPx(this.context, 5.0F)) / 4;
    }

    private void initItemClickListener() {
        // Calling setMode(1) again replaces the list and drops the current selection.
        selectedPaths = new ArrayList<>();
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is the cell's wrap layout. Its image view carries the path tag
                // set in getView, and its mask and check mark are toggled to match.
                String path = view.findViewById(R.id.image_view_photo).getTag().toString();
                if (selectedPaths.contains(path)) {
                    view.findViewById(R.id.mask).setVisibility(View.GONE);
                    view.findViewById(R.id.check_mark).setSelected(false);
                    selectedPaths.remove(path);
                } else {
                    // At the limit a toast is shown and the click is dropped without notifying the
                    // listener; deselecting is always allowed.
                    if (selectedPaths.size() >= maxCount) {
                        Toast.makeText(context, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPaths.add(path);
                    view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.check_mark).setSelected(true);
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        };
    }

    public Photo getPhoto(int position) {
        // With the camera cell shown, position 0 has no photo and returns null, and position n
        // maps to photos[n - 1].
        if (showCamera)  return position == 0 ? null : photos.get(position - 1);
        else return photos.get(position);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setShowCamera(boolean show) {
        this.showCamera = show;
    }

    public boolean isShowCamera() {
        return this.showCamera;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setMaxCount(int c) {
        this.maxCount = c;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 1) {
            initItemClickListener();
        }
    }

    @Override
    public int getCount() {
        return showCamera ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        // The camera cell gets id 0; photo cells use the photo's own id.
        if (showCamera) return position == 0 ? 0 : photos.get(position - 1).getId();
        else return photos.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 every photo cell, so recycled camera views are
        // never handed back as photo views.
        return position == 0 && showCamera ? 0 : 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == 0) {
            // The camera cell is inflated anew on each call rather than reusing the given view,
            // and its tag is cleared.
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, null);
            view.setTag(null);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        } else {
            PhotoHolder holder = null;
            if (view == null) {
                holder = new PhotoHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
                holder.imageView = (ImageView) view.findViewById(R.id.image_view_photo);
                holder.checkMark = (ImageView) view.findViewById(R.id.check_mark);
                holder.mask = view.findViewById(R.id.mask);
                holder.wrapLayout = (FrameLayout) view.findViewById(R.id.wrap_layout);
                view.setTag(holder);
            } else {
                holder = (PhotoHolder) view.getTag();
            }

            Photo photo = getPhoto(position);
            if (mode == 1) {
                // Each bind reapplies the listener, the path tag, the check mark and the mask, so
                // a recycled cell shows only the current photo's selection state.
                holder.wrapLayout.setOnClickListener(itemClickListener);
                holder.imageView.setTag(photo.getPath());
                holder.checkMark.setVisibility(View.VISIBLE);
                if (selectedPaths != null && selectedPaths.contains(photo.getPath())) {
                    holder.checkMark.setSelected(true);
                    holder.mask.setVisibility(View.VISIBLE);
                } else {
                    holder.checkMark.setSelected(false);
                    holder.mask.setVisibility(View.GONE);
                }
            } else {
                holder.checkMark.setVisibility(View.GONE);
            }

            ImageLoader.getInstance(context).display(photo.getPath(), holder.imageView, itemSize, itemSize);
        }
        return view;
    }

    private class PhotoHolder {
        private ImageView imageView; // 照片
        private ImageView checkMark; // 选中标记
        private View mask; // 遮罩
        private FrameLayout wrapLayout; // 嵌套布局
    }

    public interface SelectionListener {
        public void onSelectionChanged();
    }
}
