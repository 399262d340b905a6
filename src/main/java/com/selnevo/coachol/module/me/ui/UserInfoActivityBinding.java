/*
 * Wires the user-info screen's views into a UserInfoActivity and routes taps on them to the
 * activity's methods. The constructor looks up each view in source through the Finder and writes
 * display views into the activity's fields. It also attaches a debouncing click listener to every
 * tappable view and keeps those views in this object's own fields. unbind undoes both halves: it
 * nulls the activity's view fields, detaches the listeners and drops the target, and a second call
 * throws.
 */
package com.selnevo.coachol.module.me.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * UserInfoActivity 自动填充
 */
public class UserInfoActivityBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * Each of these views carries one click listener set in the constructor. Holding them here
     * lets unbind detach the listeners, including for views whose only role is to be clicked and
     * for which the activity keeps no field.
     */
    private View saveView;
    private View nextView;
    private View avatarClickView;
    private View nicknameClickView;
    private View selIdenClickView;
    private View cityView;
    private View birthdayView;
    private View genderView;
    private View startTimeView;
    private View instrumentView;
    private View whetherGradingView;
    private View whetherCompanyView;
    private View noTipView;

    /**
     * Each required lookup throws if source lacks the id or the view has the wrong type, and the
     * quoted description goes into the message. A failure stops the constructor partway, so fields
     * assigned before it stay set. The anonymous listeners capture target, which is why it is
     * final.
     */
    public UserInfoActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // These are text views the activity only writes into; none of them gets a listener.
        target.selectedCity = finder.findRequiredViewAsType(source, R.id.selected_city, "field 'selectedCity'", TextView.class);
        target.birthText = finder.findRequiredViewAsType(source, R.id.birth_date, "field 'birthText'", TextView.class);
        target.startTimeText = finder.findRequiredViewAsType(source, R.id.start_time_text, "field 'startTimeText'", TextView.class);
        target.whetherGradingText = finder.findRequiredViewAsType(source, R.id.whether_grading_text, "field 'whetherGradingText'", TextView.class);
        target.whetherCompanyText = finder.findRequiredViewAsType(source, R.id.whether_company_text, "field 'whetherCompanyText'", TextView.class);
        target.genderText = finder.findRequiredViewAsType(source, R.id.gender_text, "field 'genderText'", TextView.class);
        target.instrumentText = finder.findRequiredViewAsType(source, R.id.instrument_text, "field 'instrumentText'", TextView.class);
        target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_, "field 'avatarView'", SimpleDraweeView.class);
        target.nickNameText = finder.findRequiredViewAsType(source, R.id.nickname_text, "field 'nickNameText'", TextView.class);
        // One view serves two roles: castView checks that it is a TextView for the activity's save
        // field, and the same view gets the listener that calls updateInfo.
        View save = finder.findRequiredView(source, R.id.save, "field 'save' and method 'updateInfo'");
        target.save = finder.castView(save, R.id.save, "field 'save'", TextView.class);
        saveView = save;
        // DebouncingOnClickListener drops any click on a debounced view that arrives before the
        // previous click's posted re-enable has run, so a quick double tap calls updateInfo once.
        save.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.updateInfo();
            }
        });
        // These are plain View fields, so no cast or type check is made.
        target.completeView = finder.findRequiredView(source, R.id.complete, "field 'completeView'");
        target.tipView = finder.findRequiredView(source, R.id.tip, "field 'tipView'");
        // This has the same double role as save: nexText gets the TextView cast, and a tap calls
        // next.
        View next = finder.findRequiredView(source, R.id.next, "field 'nexText' and method 'next'");
        target.nexText = finder.castView(next, R.id.next, "field 'nexText'", TextView.class);
        nextView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.next();
            }
        });
        // Avatar, nickname and identity rows are each bound both as a View field and as a click
        // source; no cast is needed because the fields are plain Views.
        View avatar = finder.findRequiredView(source, R.id.avatar, "field 'avatarLayout' and method 'changeAvatar'");
        target.avatarLayout = avatar;
        avatarClickView = avatar;
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeAvatar();
            }
        });
        View nickname = finder.findRequiredView(source, R.id.nickname, "field 'nicknameView' and method 'setNickName'");
        target.nicknameView = nickname;
        nicknameClickView = nickname;
        nickname.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setNickName();
            }
        });
        target.idenText = finder.findRequiredViewAsType(source, R.id.iden_text, "field 'idenText'", TextView.class);
        View selectIdentify = finder.findRequiredView(source, R.id.select_identify, "field 'selIdenView' and method 'selectIden'");
        target.selIdenView = selectIdentify;
        selIdenClickView = selectIdentify;
        selectIdentify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectIden();
            }
        });
        // From here on the views are click-only: the activity has no field for them, so this
        // binding's fields are the only reference used to detach their listeners later.
        cityView = finder.findRequiredView(source, R.id.city, "method 'selectCity'");
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectCity();
            }
        });
        birthdayView = finder.findRequiredView(source, R.id.birthday, "method 'selBirth'");
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selBirth();
            }
        });
        genderView = finder.findRequiredView(source, R.id.gender, "method 'selectGender'");
        genderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectGender();
            }
        });
        startTimeView = finder.findRequiredView(source, R.id.start_time, "method 'setStartTime'");
        startTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setStartTime();
            }
        });
        instrumentView = finder.findRequiredView(source, R.id.instrument, "method 'selectInstru'");
        instrumentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectInstru();
            }
        });
        whetherGradingView = finder.findRequiredView(source, R.id.whether_grading, "method 'whetherGrading'");
        whetherGradingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.whetherGrading();
            }
        });
        whetherCompanyView = finder.findRequiredView(source, R.id.whether_company, "method 'whetherCompany'");
        whetherCompanyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.whetherCompany();
            }
        });
        noTipView = finder.findRequiredView(source, R.id.no_tip, "method 'cancel'");
        noTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    /**
     * This throws IllegalStateException when called a second time, because target is already null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these drops the activity's references to the layout's views.
        target.selectedCity = null;
        target.birthText = null;
        target.startTimeText = null;
        target.whetherGradingText = null;
        target.whetherCompanyText = null;
        target.genderText = null;
        target.instrumentText = null;
        target.avatarView = null;
        target.nickNameText = null;
        target.save = null;
        target.completeView = null;
        target.tipView = null;
        target.nexText = null;
        target.avatarLayout = null;
        target.nicknameView = null;
        target.idenText = null;
        target.selIdenView = null;

        // Each listener captured target, so removing it breaks the link from the views back to the
        // activity. The view fields are nulled right after because unbind is the only place they
        // are used.
        saveView.setOnClickListener(null);
        saveView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        nicknameClickView.setOnClickListener(null);
        nicknameClickView = null;
        selIdenClickView.setOnClickListener(null);
        selIdenClickView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        instrumentView.setOnClickListener(null);
        instrumentView = null;
        whetherGradingView.setOnClickListener(null);
        whetherGradingView = null;
        whetherCompanyView.setOnClickListener(null);
        whetherCompanyView = null;
        noTipView.setOnClickListener(null);
        noTipView = null;

        // This is cleared last, so the guard above rejects any later call.
        this.target = null;
    }
}
