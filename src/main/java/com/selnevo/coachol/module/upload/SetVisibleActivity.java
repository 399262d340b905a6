/*
 * Lets the user choose between a public and a self-only visibility setting and reports the choice
 * on leaving. onCreate reads a string extra, "permission", and shows the matching check image. The
 * two click handlers then swap which check image is visible. Both the toolbar back button and the
 * system back key pass "self" or "public" to setExtraData, based on whether the self image is
 * visible, before the screen closes.
 */
package com.selnevo.coachol.module.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.support.ui.util.StringResolver;

public class SetVisibleActivity extends BaseActivity {
    @BindView(R.id.self)
    ImageView selfImage;

    @BindView(R.id.image_public)
    ImageView publicImage;

    /**
     * Only picks the initial check image in onCreate; clicks change the images, not this value.
     */
    private int permission = 3; //default = 3 public

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(SetVisibleActivity.this, R.string.visible);
    }

    @Override
    protected void setupBackButton(ImageButton backButton) {
        backButton.setImageResource(R.drawable.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visible check image, not permission, decides the reported answer, so a later
                // click is what gets returned.
                if (selfImage.getVisibility() == View.VISIBLE) {
                    setExtraData("self");
                }else{
                    setExtraData("public");
                }

                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same choice as the toolbar back button, so leaving either way reports the same value.
        if (selfImage.getVisibility() == View.VISIBLE) {
            setExtraData("self");
        }else{
            setExtraData("public");
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_visible);
        ButterKnife.bind(this);

        // A link without ?permission keeps the default.
        if (getIntent() != null && getIntent().getStringExtra("permission") != null){
            String visibleSettings = getIntent().getStringExtra("permission");
            // Example: extra "3" gives public; "4" or any other non-null string gives self.
            if (visibleSettings.equals("3")){
                permission = 3;
            }else{
                permission = 4;
            }
        }

        // Runs after ButterKnife.bind, since both setters need the bound image views.
        if (permission == 3){
            setPublic();
        }else{
            setSelf();
        }

    }

    /**
     * Also called directly from onCreate, so it must not depend on a click having occurred.
     */
    @OnClick(R.id.set_public)
    public void setPublic(){
        selfImage.setVisibility(View.GONE);
        publicImage.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.set_self)
    public void setSelf(){
        selfImage.setVisibility(View.VISIBLE);
        publicImage.setVisibility(View.GONE);
    }
}
