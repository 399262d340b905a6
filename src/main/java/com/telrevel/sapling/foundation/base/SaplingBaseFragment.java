/*
 * Base fragment that, when hasToolbar returns true, wraps the subclass's content view in the
 * fragment_toolbar_base layout and styles its toolbar as the host activity's support action bar.
 * setRootView stores either the wrapper or the bare view. getRootView returns it and reapplies the
 * toolbar on every call.
 */
package com.telrevel.sapling.foundation.base;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrevel.sapling.foundation.R;
import com.telrevel.sapling.foundation.style.Style;
import com.selnevo.support.ui.base.BaseFragment;

public class SaplingBaseFragment extends BaseFragment {

    private View rootView = null;

    public View getRootView() {
        // Each call re-runs initToolbar, so the activity's support action bar is reset to this
        // fragment's toolbar every time the root view is fetched.
        if (rootView != null && hasToolbar()) {
            initToolbar(rootView);
        }
        return rootView;
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected void initToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // A host that is not an AppCompatActivity gets no action bar and no styling.
        if (toolbar != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
            toolbar.setBackgroundColor(Style.mainColor);
            toolbar.setTitleTextColor(Style.barTintColor);
            toolbar.setTitle(title());
        }

    }

    public void setRootView(View rootView) {
        if (hasToolbar()) {
            // getActivity must be non-null here, so call this only while the fragment is attached.
            View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_toolbar_base, null);

            if (Build.VERSION.SDK_INT >= 19) {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                int transparentStatusBarFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attrs.flags |= transparentStatusBarFlag;
            }

            LinearLayout rootLayout = (LinearLayout) root.findViewById(R.id.root_layout);
            rootLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.rootView = root;
        } else {
            this.rootView = rootView;
        }

    }

    protected String title() {
        return "";
    }
}
