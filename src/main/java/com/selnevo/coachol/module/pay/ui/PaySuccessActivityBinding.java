/*
 * Binds the views of a PaySuccessActivity in ButterKnife's Unbinder style. The constructor looks
 * up each required view on source and stores it in a field of the target. It also wires debounced
 * click listeners that call the activity's onNextNavText and onSelectVideo. unbind reverses this
 * by clearing the target's view fields, detaching both listeners and dropping the target, so it
 * can succeed only once.
 */
package com.selnevo.coachol.module.pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class PaySuccessActivityBinding<T extends PaySuccessActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View nextNavView;
    private View selectVideoView;

    public PaySuccessActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.toolBarTitle = finder.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);

        // The view is found first and cast afterwards because it is needed both as a plain View
        // for the click listener and as a TextView for the activity's field.
        nextNavView = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
        target.next_nav_text = finder.castView(nextNavView, R.id.next_nav_text, "field 'next_nav_text'", TextView.class);
        nextNavView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextNavText();
            }
        });

        target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);

        selectVideoView = finder.findRequiredView(source, R.id.selectvideo, "field 'selectvideo' and method 'onSelectVideo'");
        target.selectvideo = finder.castView(selectVideoView, R.id.selectvideo, "field 'selectvideo'", TextView.class);
        selectVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelectVideo();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and a second call throws instead of silently
        // succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolBarTitle = null;
        target.next_nav_text = null;
        target.image = null;
        target.hint = null;
        target.selectvideo = null;

        nextNavView.setOnClickListener(null);
        nextNavView = null;

        selectVideoView.setOnClickListener(null);
        selectVideoView = null;

        this.target = null;
    }
}
