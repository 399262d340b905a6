/*
 * Video picker screen. onCreate creates a VideoChooserAdapter with this activity and keeps no
 * reference; the adapter arrives later in a MediaChooserAdapterEvent that Otto delivers to
 * setupAdapter, which attaches it to the grid. A tapped cell is posted as a MediaChosenEvent with
 * its position. When a result returns with request code 111, an OK reply carrying a Video becomes
 * this screen's result and the screen closes.
 */
package com.selnevo.coacholupload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.chooser.VideoChooserAdapter;
import com.selnevo.coacholupload.event.MediaChooserAdapterEvent;
import com.selnevo.coacholupload.event.MediaChosenEvent;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.support.ui.util.StringResolver;

public class MediaChooserActivity extends BaseToolbarActivity {

    @BindView(R.id.grid_view)
    GridView gridView;

    @Override
    protected String provideTitle() {
        return StringResolver.getString(this, R.string.select_video);
    }

    @Override
    protected void configureBackButton(ImageButton button) {
        button.setImageResource(R.mipmap.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is ignored; for 111 the screen finishes whatever the result code, and only an
        // OK reply with a Video sets RESULT_OK.
        if (requestCode == 10) {
            //Do nothing
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                Video video = (Video) getExtraData();
                if(video != null) {
                    this.setResult(RESULT_OK);
                    setExtraData(video);
                }
            }
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_chooser);
        ButterKnife.bind(this);
        // Not stored; the adapter reaches this screen only through the event bus.
        new VideoChooserAdapter(this);
    }

    @Subscribe
    public void setupAdapter(MediaChooserAdapterEvent adapterEvent) {
        gridView.setAdapter(adapterEvent.getAdapter());
        // Refreshes after attaching so the grid draws the adapter's current items.
        adapterEvent.getAdapter().notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is sent; handling the choice is left to the bus subscribers.
                getBus().post(new MediaChosenEvent(MediaChooserActivity.this, position));
            }
        });
    }
}
