/*
 * Lets the user pick one photo from the device's photo folders. PhotoFolderLoader returns folders
 * keyed by name; the all-photos folder is moved to the front of the list and shown first. Tapping
 * the folder name toggles the folder dropdown, and choosing a folder marks it selected and gives
 * the grid a new adapter. A grid cell with no photo starts the camera, asking for camera
 * permission first. A camera picture is saved into the cache and then goes the same way as a
 * picked path.
 */
package com.selnevo.coachol.module.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.PhotoFolderLoader;
import com.selnevo.coachol.model.models.Photo;
import com.selnevo.coachol.model.models.PhotoFloder;
import com.selnevo.coachol.module.me.adapter.FolderAdapter;
import com.selnevo.coachol.module.me.adapter.PhotoGridAdapter;
import com.selnevo.support.ui.util.StringResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks one photo: a grid of the device's photos, folder by folder (all photos first), with a
 * camera cell in front when the extra "is_show_camera" is set. With the extra "crop" the pick goes
 * through coachol://crop-image first. The chosen image comes back as the result's data Uri.
 */
public class ChangeAvatarActivity extends BaseActivity {
    /**
     * Request codes that tell the camera and crop results apart in onActivityResult, and the
     * permission reply in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    private boolean showCamera;
    private boolean crop;
    private GridView photoGrid;
    private ListView folderList;
    private TextView folderName;
    /**
     * Folders in list order, with all photos at index 0 and the rest after it in the map's order;
     * folder list positions index into this list.
     */
    private List<PhotoFloder> folders = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private PhotoGridAdapter photoAdapter;

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.select_photo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        crop = getIntent().getBooleanExtra("crop", false);
        setContentView(R.layout.activity_change_avatar);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        folderList = (ListView) findViewById(R.id.folder_list);
        folderName = (TextView) findViewById(R.id.folder_name);

        Map<String, PhotoFloder> loaded = PhotoFolderLoader.loadPhotoFolders(this);
        // Removing the all-photos entry from the map keeps it from being listed twice once the
        // remaining folders are appended after it.
        PhotoFloder allPhotos = loaded.remove(StringResolver.getString(this, R.string.all_photos));
        folders.add(allPhotos);
        folders.addAll(loaded.values());
        // a folder row shows its first photo, so only the all-photos folder can be empty
        folderAdapter = new FolderAdapter(this, allPhotos.getPhotoList().isEmpty() ? new ArrayList<PhotoFloder>() : folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a folder closes the dropdown before the grid switches to that folder's
                // photos.
                folderList.setVisibility(View.GONE);
                showFolder(folders.get(position));
            }
        });
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null photo marks the camera cell, so that cell opens the camera and any other
                // cell picks its photo's path.
                Photo photo = photoAdapter.getPhoto(position);
                if (photo == null) {
                    openCamera();
                } else {
                    choose(photo.getPath());
                }
            }
        });
        // The picker always opens on the all-photos folder.
        showFolder(allPhotos);
    }

    private void showFolder(PhotoFloder folder) {
        // Only the shown folder is marked selected; notifyDataSetChanged makes the folder rows
        // redraw with the new mark.
        for (PhotoFloder one : folders) {
            one.setIsSelected(one == folder);
        }
        folderAdapter.notifyDataSetChanged();
        folderName.setText(folder.getName());
        // Each folder gets a new grid adapter, so the camera flag is set again on every switch;
        // this keeps the camera cell in every folder when it is enabled.
        photoAdapter = new PhotoGridAdapter(this, folder.getPhotoList());
        photoAdapter.setShowCamera(showCamera);
        photoGrid.setAdapter(photoAdapter);
    }

    private void openCamera() {
        // Without the camera permission, the request's reply comes back through
        // onRequestPermissionsResult instead of starting the capture here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted reply runs openCamera again, which now passes the check and starts the
        // capture; a denial leaves the grid as it is.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void choose(String path) {
        if (crop) {
            // The crop screen reads the path as its extra data, and its result comes back here
            // under REQUEST_CROP.
            startActivityForResult("coachol://crop-image", path, REQUEST_CROP);
        } else {
            // Without cropping, the picked file's Uri goes straight back to the caller.
            setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no intent, is ignored and the picker stays open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CROP) {
            // The crop screen's intent already holds the cropped file's Uri, so it is passed on
            // unchanged.
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // without an output file the camera hands back its picture in the "data" extra
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            // The fixed file name means each camera shot overwrites the previous one in the cache.
            File file = new File(getCacheDir(), "avatar-camera.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                // On a write error the user sees the message and stays on the picker.
                toast(e.getMessage());
                return;
            }
            // The saved camera picture goes through choose, so the crop step applies to it as it
            // does to a picked photo.
            choose(file.getPath());
        }
    }
}
