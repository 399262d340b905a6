/*
 * Base activity that keeps at most one progress dialog open at a time and forwards pause and
 * resume to a listener held by the TypicalSlideManager singleton. The listener is read once in
 * onCreate, so it must be registered through initTypicalSlideManager before the activity is
 * created; a later registration is not seen by an activity that already exists. Every showProgress
 * overload funnels into the three-argument version, which first dismisses any current dialog and
 * then builds, configures and shows a new one. hideProgress clears the reference, so a second call
 * does nothing.
 */
package com.selnevo.typicalslideview.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.typicalslideview.util.SystemBarTintManager;

public class TypicalSlideBaseActivity extends BaseActivity {
    /**
     * The one dialog currently shown, or null when none is open; each showProgress call replaces
     * it and hideProgress clears it.
     */
    private ProgressDialog momentProgressDialog;

    OnTypicalSlideBaseActivityListener onTypicalSlideBaseActivityListener;

    @Override
    public ProgressDialog createProgress(boolean cancelable) {
        return new ProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        if (momentProgressDialog != null) {
            momentProgressDialog.dismiss();
            momentProgressDialog = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onTypicalSlideBaseActivityListener = TypicalSlideManager.getInstance().getOnTypicalSlideBaseActivityListener();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Null when no listener was registered with the manager before onCreate, and then pause
        // and resume go unreported.
        if(onTypicalSlideBaseActivityListener != null){
            onTypicalSlideBaseActivityListener.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(onTypicalSlideBaseActivityListener != null){
            onTypicalSlideBaseActivityListener.resume();
        }
    }

    /**
     * Works only on API 19 and above: the status bar is made translucent so the tint drawn by
     * SystemBarTintManager shows behind it. On older versions nothing changes. The color argument
     * is handed unchanged to setStatusBarTintResource, and dark mode is always switched on.
     */
    protected void setStateBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            SystemBarTintManager mTintManager;
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(color);
            mTintManager.setStatusBarDarkMode(true, this);
        }
    }

    /**
     * The shorthand overloads default to a dialog that does not close on outside touches and has
     * no dismiss callback.
     */
    @Override
    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(String message) {
        showProgress(false, message);
    }

    public void showProgress(String message, OnProgressDialogListener onProgressDialogListener) {
        showProgress(false, message, onProgressDialogListener);
    }

    @Override
    public void showProgress(boolean isCanceledOnTouchOutside) {
        showProgress(isCanceledOnTouchOutside, "");
    }

    public void showProgress(boolean isCanceledOnTouchOutside, String message) {
        showProgress(isCanceledOnTouchOutside, message, null);
    }

    public void showProgress(boolean isCanceledOnTouchOutside, String message, final OnProgressDialogListener onProgressDialogListener) {
        // Dismissing the old dialog first keeps only one on screen, and that dismissal also fires
        // the previous dialog's own dismiss listener.
        hideProgress();
        momentProgressDialog = createProgress(isCanceledOnTouchOutside);
        momentProgressDialog.setMessage(message);
        momentProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Runs on any dismissal, whether through hideProgress, a new showProgress call or the
        // user.
        momentProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onProgressDialogListener != null) {
                    onProgressDialogListener.dismiss();
                }
            }
        });
        momentProgressDialog.show();
    }

    public interface OnProgressDialogListener {
        void dismiss();
    }

    /**
     * Receives the activity's pause and resume events after the superclass has handled them.
     */
    public interface OnTypicalSlideBaseActivityListener{
        void pause();
        void resume();
    }
}
