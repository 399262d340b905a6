package com.selnevo.coachol.base;

import android.view.View;

/**
 * Fragment whose content view is built once and kept: the kept root view under the name its
 * fragments use.
 */
public class BaseView extends BaseFragment {

    public View getContentView() {
        return getRootView();
    }

    public void setContentView(View contentView) {
        setRootView(contentView);
    }
}
