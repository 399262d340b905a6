/*
 * Shows the post-payment result screen. onCreate reads an optional orderId extra, binds the views,
 * and fills the title, done button, icon and hint from resources. The select-video action opens
 * video selection for that order. The done action opens the main screen and finishes this one.
 */
package com.selnevo.coachol.module.pay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
  //Title
  @BindView(R.id.toolBar_title)TextView toolBarTitle;
  @BindView(R.id.next_nav_text)TextView next_nav_text;
  @BindView(R.id.selectvideo)TextView selectvideo;
  @BindView(R.id.image)ImageView image;
  @BindView(R.id.hint)TextView hint;
  //Params
  private String orderId;
  /**
   * orderId stays null when the launch intent carries no extras.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    if(this.getIntent().getExtras() != null) {
      orderId = this.getIntent().getStringExtra("orderId");
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_paysuccess);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    toolBarTitle.setText(getString(R.string.paysuccess_title));
    next_nav_text.setText(getString(R.string.done));
    next_nav_text.setTextColor(ContextCompat.getColor(this, R.color.color_default_text));
    next_nav_text.setVisibility(View.VISIBLE);
    image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.paysuccess_icon_completeinfo));
    hint.setText(getString(R.string.paysuccess_completeinfo_hint));
    selectvideo.setText(getString(R.string.paysuccess_completeinfo));
  }

  @OnClick({R.id.selectvideo}) public void onSelectVideo() {
    startActivity("coachol://goods/select-video?id=" + orderId);
  }

  @OnClick({R.id.next_nav_text}) public void onNextNavText() {
    startActivity("coachol://main");
    // Finishing after startActivity removes this result screen from the back stack.
    finish();
  }
}
