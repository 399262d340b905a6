/*
 * A list adapter for photo folders; each row shows a thumbnail, the folder name, its photo count
 * and a selected marker. Rows keep their child views in a holder stored in the view's tag. Every
 * bind resets the marker and the thumbnail before applying the folder's own state, so a recycled
 * row carries nothing over from an earlier folder. Thumbnails are requested from ImageLoader as
 * squares of a fixed 90dp side.
 */
package com.selnevo.coachol.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.UiUtil;
import com.selnevo.coachol.model.models.PhotoFloder;
import com.selnevo.coachol.module.me.imagecache.ImageLoader;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    List<PhotoFloder> folders;
    int thumbSize;
    Context context;

    public FolderAdapter(Context context, List<PhotoFloder> folders) {
        this.folders = folders;
        this.context = context;
        // Converted once here and used as both width and height of every thumbnail request.
        this.thumbSize = UiUtil.dpToPx(context, 90.0F);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so they do not follow a folder if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderHolder holder = null;
        if (view == null) {
            holder = new FolderHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_floder_layout, null);
            holder.thumbView = (ImageView) view.findViewById(R.id.imageview_floder_img);
            holder.nameView = (TextView) view.findViewById(R.id.textview_floder_name);
            holder.countView = (TextView) view.findViewById(R.id.textview_photo_num);
            holder.selectedView = (ImageView) view.findViewById(R.id.imageview_floder_select);
            view.setTag(holder);
        } else {
            holder = (FolderHolder) view.getTag();
        }

        // Reset first because a recycled row may come from a folder that was selected or showed
        // another image.
        holder.selectedView.setVisibility(View.GONE);
        holder.thumbView.setImageResource(R.drawable.background_gray);

        PhotoFloder folder = folders.get(i);
        if (folder.isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(folder.getName());
        // The count is the photo list's size, formatted with the photos_num string. The cover
        // loaded next uses the first photo's path, so each folder is expected to hold at least one
        // photo.
        holder.countView.setText(UiUtil.getString(context, R.string.photos_num, folder.getPhotoList().size()));

        // load images
        ImageLoader.getInstance(context).display(folder.getPhotoList().get(0).getPath(), holder.thumbView, thumbSize, thumbSize);
        return view;
    }

    private class FolderHolder {
        private ImageView thumbView;
        private TextView nameView;
        private TextView countView;
        private ImageView selectedView;

    }

}
