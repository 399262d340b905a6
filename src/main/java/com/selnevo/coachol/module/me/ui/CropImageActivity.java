/*
 * Opens a picked image in a cropper locked to a 1:1 ratio and hands back the crop. Overriding the
 * base title bar's hideRightTextButton hook turns that button into a confirm button, and its click
 * runs saveCrop. saveCrop writes the crop into the cache and finishes with RESULT_OK.
 */
package com.selnevo.coachol.module.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.support.ui.util.StringResolver;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image whose path comes as the route's extra data to a square. The title bar's confirm
 * button writes the crop to a PNG file in the cache and returns its Uri as the result's data.
 */
public class CropImageActivity extends BaseActivity {
    @BindView(R.id.cropimageview)
    CropImageView cropImageView;

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.crop_image);
    }

    @Override
    protected void hideRightTextButton(Button button) {
        // The base call hides the button, and the lines after show it again as confirm; this
        // relies on BaseActivity.onCreate calling this hook.
        super.hideRightTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(StringResolver.getString(this, R.string.confirm));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object path = getExtraData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        // A missing or non-string extra closes the screen right after binding, before any image is
        // loaded.
        if (!(path instanceof String)) {
            finish();
            return;
        }
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setImageBitmap(BitmapFactory.decodeFile((String) path));
    }

    public void saveCrop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        // With no crop, the screen closes without setting a result, so the caller receives
        // Android's default RESULT_CANCELED.
        if (cropped == null) {
            finish();
            return;
        }
        // The fixed file name means each crop overwrites the previous one.
        File file = new File(getCacheDir(), "avatar-crop.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write error the message is shown and the screen stays open, so the user can
            // confirm again.
            toast(e.getMessage());
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
