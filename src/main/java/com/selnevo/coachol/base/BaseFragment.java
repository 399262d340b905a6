package com.selnevo.coachol.base;

import android.view.View;

/**
 * Base of the app's fragments: keeps the root view, so a fragment builds its view once and hands
 * the same one back when it is shown again.
 */
public class BaseFragment extends com.selnevo.support.ui.base.BaseFragment {
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
