/*
 * Base activity that, unless a subclass hides the action bar, installs the sapling_base frame in
 * onCreate. Every layout later passed to setContentView is placed inside the frame's root_layout,
 * under a toolbar whose colors come from Style and whose title comes from title(). The toolbar's
 * navigation click finishes the activity. The class also supplies centered custom success and
 * error toasts, which hide the progress dialog first, and a Fresco-animated loading dialog whose
 * text can be changed while it is shown.
 */
package com.telrevel.sapling.foundation.base;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrevel.sapling.foundation.R;
import com.telrevel.sapling.foundation.style.Style;
import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.support.ui.util.StringResolver;

public class SaplingBaseActivity extends BaseActivity {

    private LinearLayout saplingRootLayout;
    private TextView progressTextView;

    /**
     * Return true on a root screen to drop the up arrow. The value is read each time initToolbar
     * runs.
     */
    protected boolean isRootActivity() {
        return false;
    }

    /**
     * Return true for the plain BaseActivity behaviour: no frame, no toolbar, and setContentView
     * passes straight through. Both onCreate and setContentView consult this, so the answer must
     * not change.
     */
    protected boolean actionBarHidden() {
        return false;
    }

    private void initToolbar() {
        // The toolbar lives in sapling_base, so nothing happens when actionBarHidden is true or
        // the frame is absent.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setBackgroundColor(Style.mainColor);
            toolbar.setTitleTextColor(Style.barTintColor);
            toolbar.setTitle(title());
            toolbar.setNavigationIcon(R.mipmap.back_btn);
            toolbar.getNavigationIcon().setColorFilter(Style.barTintColor, PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            getSupportActionBar().setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    public void toastError(String message) {
        // Any loading dialog is dismissed first, so callers can report an error without a separate
        // hideProgress call.
        hideProgress();

        View view = LayoutInflater.from(this).inflate(R.layout.toast_error, null);
        // A null or empty message keeps whatever text the toast_error layout defines.
        if (!StringUtils.isNullOrEmpty(message)) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(message);
        }

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public void toastSuccess(String message) {
        hideProgress();

        View view = LayoutInflater.from(this).inflate(R.layout.toast_success, null);
        if (!StringUtils.isNullOrEmpty(message)) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(message);
        }

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void toastError(int stringId) {
        toastError(StringResolver.resolveString(this, stringId));
    }

    public void toastSuccess(int stringId) {
        toastSuccess(StringResolver.resolveString(this, stringId));
    }

    @Override
    public Dialog createProgress(boolean cancelable) {
        View view = LayoutInflater.from(this).inflate(R.layout.sapling_loading, null);
        // Kept so that setProgressText can change the hint. setProgressText does nothing before
        // the first dialog exists, and each new dialog replaces this reference.
        progressTextView = (TextView) view.findViewById(R.id.text);

        final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.animation);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///sapling_loading.webp")
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);

        Dialog dialog = new Dialog(this, R.style.loadingDialog);
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawableResource(R.color.Translucent);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public void setProgressText(String hint) {
        if (progressTextView != null) {
            progressTextView.setText(hint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!actionBarHidden()) {
            // Calls the superclass directly. This class's own overloads would look for root_layout
            // before any frame exists and add nothing.
            super.setContentView(R.layout.sapling_base);

            if (Build.VERSION.SDK_INT >= 19) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                int transparentStatusBarFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // Makes the status bar translucent on API 19 and later.
                attrs.flags |= transparentStatusBarFlag;
            }

            initToolbar();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (actionBarHidden()) {
            super.setContentView(layoutResID);
        } else {
            // Inflating here and routing through the View overload puts the layout inside
            // root_layout instead of replacing the frame.
            View view = View.inflate(this, layoutResID, null);
            setContentView(view);
        }
    }

    @Override
    public void setContentView(View view) {
        if (actionBarHidden()) {
            super.setContentView(view);
        } else {
            // If the frame has no root_layout, the view is not attached at all.
            saplingRootLayout = (LinearLayout) this.findViewById(R.id.root_layout);

            if (saplingRootLayout != null) {
                saplingRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Runs initToolbar again after the content is added, so a title() that depends on
                // state set before setContentView is picked up.
                initToolbar();
            }
        }
    }

    protected String title() {
        return "";
    }

    protected void setTintColor(int viewId, int color) {
        ImageView imageView = (ImageView) this.findViewById(viewId);

        if (imageView != null) {
            imageView.setColorFilter(color);
        }
    }
}
