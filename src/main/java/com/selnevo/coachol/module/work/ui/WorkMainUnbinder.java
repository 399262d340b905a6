/*
 * Binds the Work fragment's tab strip, pager, upload button and upload label into its fields, and
 * hooks the two upload views to the fragment's handlers with debounced listeners. unbind nulls the
 * four fields and removes both listeners; because it clears the target last, only the first call
 * gets through.
 */
package com.selnevo.coachol.module.work.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Fills the Work tab's views and sends a tap on the upload button to onUpload and a tap on the
 * upload label to goList; unbind undoes both and may run only once.
 */
public class WorkMainUnbinder<T extends WorkMainFragment> implements Unbinder {
    /**
     * Null once unbind has run; unbind checks it to refuse a second call.
     */
    protected T target;

    /**
     * These are kept apart from the fragment's fields, so that unbind can still remove the
     * listeners it set.
     */
    private View uploadView;
    private View uploadPercentView;

    public WorkMainUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        View view;
        // One required lookup serves both the field and the click binding, and castView then only
        // checks the type, so a wrong view type fails with a message naming the field.
        view = finder.findRequiredView(source, R.id.upload, "field 'upload' and method 'onUpload'");
        target.upload = finder.castView(view, R.id.upload, "field 'upload'", ImageView.class);
        uploadView = view;
        // Debouncing drops a tap that arrives before the main thread's next pass, so a double tap
        // on upload calls onUpload only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpload();
            }
        });
        view = finder.findRequiredView(source, R.id.uploadPercent, "field 'uploadPercent' and method 'goList'");
        target.uploadPercent = finder.castView(view, R.id.uploadPercent, "field 'uploadPercent'", TextView.class);
        uploadPercentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goList();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tablayout = null;
        target.viewPager = null;
        target.upload = null;
        target.uploadPercent = null;

        // The anonymous listeners hold the fragment, so they are detached before their view
        // references are dropped.
        uploadView.setOnClickListener(null);
        uploadView = null;
        uploadPercentView.setOnClickListener(null);
        uploadPercentView = null;

        // This is cleared last, so the guard above can only fail on a later call.
        this.target = null;
    }
}
