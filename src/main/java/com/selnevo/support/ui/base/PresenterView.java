package com.selnevo.support.ui.base;

import android.content.Context;

/**
 * A screen (activity or fragment) that presenters attach to.
 */
public interface PresenterView {
    void registerPresenter(Presenter presenter);

    void onPresenterWillCreate();

    Context getViewContext();

    Presenter.ProgressShower getShower();

    Presenter.ToastHelper getToastHelper();
}
