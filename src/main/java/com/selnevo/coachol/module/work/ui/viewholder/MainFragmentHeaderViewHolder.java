/*
 * Renders the profile header above the works list from a HeaderData: nickname, avatar, an info
 * line with age and time spent learning (both derived from epoch-second timestamps against the
 * current month), and a count badge. updateSingle routes into bindData, which also wires both
 * selection buttons to post a SelectionModeEvent on the application's main bus. When a HeaderData
 * arrives with its reset flag set, bindData swaps between the normal and selection layouts and
 * empties the static selection set that MainFragmentItemHolder fills. The flag is cleared as it is
 * consumed, so rebinding the same HeaderData does not swap the layouts a second time.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.module.me.event.UpdateInfoEvent;
import com.selnevo.coachol.module.work.ui.SelectionModeEvent;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.util.Calendar;
import java.util.Date;

public class MainFragmentHeaderViewHolder extends TypicalItemViewHolder {
    /**
     * Kept only so the click listeners can look up the application's main bus when tapped.
     */
    private Context context;

    @BindView(R.id.showLayout) LinearLayout mShowLayout;
    @BindView(R.id.selectedLayout) LinearLayout mSelectedLayout;
    @BindView(R.id.useHeadImg) SimpleDraweeView mUseHeadImg;
    @BindView(R.id.nameTv) TextView mNameTv;
    @BindView(R.id.infoTv) TextView mInfoTv;
    @BindView(R.id.selectedBtn) TextView mSelectedBtn;
    @BindView(R.id.finishBtn) TextView mFinishBtn;
    @BindView(R.id.containerLayout) LinearLayout mContainerLayout;
    @BindView(R.id.countTv) TextView mCountTv;
    @BindView(R.id.infoLayout) FrameLayout mInfoLayout;

    /**
     * Inflates with attachToRoot false so the parent supplies layout params while the list
     * attaches the view itself.
     */
    public static MainFragmentHeaderViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_mainheader, parent, false);
        return new MainFragmentHeaderViewHolder(context, itemView);
    }

    public MainFragmentHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bindData(HeaderData headerData) {
        UpdateInfoEvent info = headerData.getEvent();
        int count = headerData.getCount();

        // A reset swaps the layouts and drops every selected work, which keeps the header's mode
        // and the item rows' checkboxes in step.
        if (headerData.resetFlag) {
            toggleSelectedLayout();

            // Clearing the flag makes the reset one-shot; without it every later bind of this
            // HeaderData would flip the layouts back and forth.
            headerData.setResetFlag(false);

            MainFragmentItemHolder.selectedWorks.clear();
        }

        // Both buttons post the same event, so whether selection starts or ends is settled by the
        // event's handler and not by which button was tapped.
        mSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameworkApplication.get(context).getMainBus().post(new SelectionModeEvent());
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameworkApplication.get(context).getMainBus().post(new SelectionModeEvent());
            }
        });

        if (info != null) {
            mContainerLayout.setVisibility(View.VISIBLE);
            // Fields are blanked first so a recycled header never shows the previous user's name
            // or avatar when this event has no user.
            mInfoTv.setText("");
            mNameTv.setText("");
            mUseHeadImg.setImageResource(R.drawable.default_head);

            StringBuilder builder = new StringBuilder();
            // Current year and month are read once and shared by the age and learning-time
            // calculations below.
            Calendar current = Calendar.getInstance();
            int year = current.get(Calendar.YEAR);
            int month = current.get(Calendar.MONTH);

            if (info.getUser() != null) {
                User user = info.getUser();
                mNameTv.setText(user.getNickname());
                mUseHeadImg.setImageURI(user.getAvatarImage());
                // A birth value of 0 is treated as unset and shown as "年龄: 0岁" rather than
                // computed.
                if (user.getBirth() != 0) {
                    Calendar birth = Calendar.getInstance();
                    // The stored birth value is in seconds and is scaled to the milliseconds Date
                    // expects.
                    birth.setTime(new Date(user.getBirth() * 1000));
                    int birthYear = birth.get(Calendar.YEAR);
                    int birthMonth = birth.get(Calendar.MONTH);
                    int deltaYear = year - birthYear;
                    int deltaMonth = month - birthMonth;
                    // Borrows a year when the birth month is later in the year than the current
                    // month: current month 2 and birth month 9 three years earlier give deltaYear
                    // 3 - 1 = 2 and deltaMonth 2 - 9 + 12 = 5.
                    if (month < birthMonth) {
                        deltaYear -= 1;
                        deltaMonth += 12;
                    }
                    String deltaYearStr = deltaYear + "岁";
                    String deltaMonthStr = deltaMonth + "个月";
                    // With whole years only, such as 3 years 0 months, the text is "3岁"; with
                    // months and no full year, such as 0 years 5 months, it is "5个月"; otherwise
                    // both parts appear, as in "2岁5个月".
                    if (deltaMonth == 0) {
                        deltaMonthStr = "";
                    } else {
                        if (deltaYear <= 0) {
                            deltaYearStr = "";
                        }
                    }
                    builder.append("年龄: " + deltaYearStr + deltaMonthStr);
                } else {
                    builder.append("年龄: 0岁");
                }
            }

            // A missing ExtendInfo and a start time of 0 both produce "学琴时间: 0年"; the leading
            // spaces separate it from the age text when a user is present.
            if (info.getInfo() != null) {
                ExtendInfo extendInfo = info.getInfo();
                // Same year and month borrowing as the age, applied to the start timestamp, which
                // is also in seconds; the year unit is 年 instead of 岁.
                if (extendInfo.getStartTime() != 0) {
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(new Date(extendInfo.getStartTime() * 1000));
                    int startYear = startTime.get(Calendar.YEAR);
                    int startMonth = startTime.get(Calendar.MONTH);
                    int deltaYear = year - startYear;
                    int deltaMonth = month - startMonth;
                    if (month < startMonth) {
                        deltaYear -= 1;
                        deltaMonth += 12;
                    }
                    String deltaYearStr = deltaYear + "年";
                    String deltaMonthStr = deltaMonth + "个月";
                    if (deltaMonth == 0) {
                        deltaMonthStr = "";
                    } else {
                        if (deltaYear <= 0) {
                            deltaYearStr = "";
                        }
                    }
                    builder.append("  学琴时间: " + deltaYearStr + deltaMonthStr);
                } else {
                    builder.append("  学琴时间: 0年");
                }
            } else {
                builder.append("  学琴时间: 0年");
            }

            mInfoTv.setText(builder.toString());

        } else {
            mContainerLayout.setVisibility(View.GONE);
        }

        // The badge frame is hidden at zero, so "0" is never shown; any other count is written as
        // plain digits.
        if (count == 0) {
            mInfoLayout.setVisibility(View.GONE);
        } else {
            mInfoLayout.setVisibility(View.VISIBLE);
            mCountTv.setText(count+"");
        }
    }

    /**
     * Flips which of the two layouts is visible, using the selected layout's GONE state to decide
     * the direction.
     */
    private void toggleSelectedLayout() {
        if (mSelectedLayout.getVisibility() == View.GONE) {
            mSelectedLayout.setVisibility(View.VISIBLE);
            mShowLayout.setVisibility(View.GONE);
        } else {
            mSelectedLayout.setVisibility(View.GONE);
            mShowLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindItem(int position, HeaderData headerData) {

    }

    @Override
    public void updateItem(int position, Object data) {
        bindItem(position, (HeaderData) data);
    }

    @Override
    public void updateSingle(Object data) {
        this.bindData((HeaderData) data);
    }

    /**
     * Data holder for the header: the profile event, the badge count and the one-shot reset flag.
     */
    public static class HeaderData {

        private UpdateInfoEvent event;

        private int count;

        /**
         * Package-private so bindData can read it directly; it is set true to request a layout
         * swap and cleared once bindData handles it.
         */
        boolean resetFlag = false;

        public UpdateInfoEvent getEvent() {
            return event;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEvent(UpdateInfoEvent event) {
            this.event = event;
        }

        public void setResetFlag(boolean reset) {
            this.resetFlag = reset;
        }

        public int getCount() {
            return count;
        }
    }
}
