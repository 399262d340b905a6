/*
 * Shows the signed-in user's profile and learning details, lets each field be picked through
 * dialogs, and passes the edits on for saving. Data arrives as an UpdateInfoEvent on the event bus
 * and is written into the views and into fields such as birthDate, startDate, the flags and the
 * indexes; the pickers update the same fields. Saving runs updateInfo, which uploads a newly
 * chosen avatar first and then calls submitInfo, which builds a User and ExtendInfo from those
 * fields and posts a LocalInfoEvent. In complete mode, chosen by an intent extra, the screen asks
 * for the missing details and closes with RESULT_OK once complete info arrives.
 */
package com.selnevo.coachol.module.me.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.model.areamodel.AreaInfo;
import com.selnevo.coachol.model.extendinfo.AreaManager;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.module.me.event.LocalInfoEvent;
import com.selnevo.coachol.module.me.event.UpdateInfoDoneEvent;
import com.selnevo.coachol.module.me.event.UpdateInfoEvent;
import com.selnevo.coachol.module.me.presenter.UserInfoPresenter;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息界面（查看和补全用户信息）
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.avatar)
    View avatarLayout;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.avatar_)
    SimpleDraweeView avatarView;
    @BindView(R.id.gender_text)
    TextView genderText;
    @BindView(R.id.birth_date)
    TextView birthText;
    @BindView(R.id.whether_company_text)
    TextView whetherCompanyText;
    @BindView(R.id.whether_grading_text)
    TextView whetherGradingText;
    @BindView(R.id.nickname_text)
    TextView nickNameText;
    @BindView(R.id.selected_city)
    TextView selectedCity;
    @BindView(R.id.complete)
    View completeView;
    @BindView(R.id.tip)
    View tipView;
    @BindView(R.id.instrument_text)
    TextView instrumentText;
    @BindView(R.id.start_time_text)
    TextView startTimeText;
    @BindView(R.id.iden_text)
    TextView idenText;
    @BindView(R.id.next)
    TextView nexText;
    @BindView(R.id.nickname)
    View nicknameView;
    @BindView(R.id.select_identify)
    View selIdenView;

    /**
     * Picture returned by the avatar crop flow; when it is non-null, updateInfo uploads it before
     * submitting the rest.
     */
    private Uri avatarUri;
    private int genderCode;

    /**
     * Request code that onActivityResult checks to recognise the avatar result.
     */
    private static int avatarRequestCode = 13;
    /**
     * A Date holding zero counts as unset in the text updaters and the pickers, the same as null.
     */
    private Date birthDate = null;
    private Date startDate = null;
    /**
     * True when the activity was opened with the completion extra; getInfo turns it off once the
     * received info is complete.
     */
    private boolean completeMode;
    private String userId;
    private AreaInfo selectedArea;
    /**
     * Instrument position in the order piano 0, fiddle 1, cello 2, shared by the instrument dialog
     * and getInstrumentKey. The starting 10000, and the -1 that indexOf gives for an unknown key,
     * both map to no instrument.
     */
    private int instrumentIndex = 10000;
    private List<AreaInfo> areaList;
    /**
     * Yes/no answers stored as 0 for unset, 1 for yes and 2 for no, matching what bindExtendInfo
     * reads and what submitInfo sends.
     */
    private int examFlag;
    private int practiceFlag;
    /**
     * Identity code 1 to 4, one per entry of the identity dialog, and 0 when unset.
     */
    private int identityType;
    /**
     * Encoded pick from the city wheel: province index times 10000 plus city index. It stays -1
     * until a city is picked on this screen, and submitInfo leaves the area out while it is -1.
     */
    private int cityIndex = -1;



    /**
     * Maps a stored instrument key to its localized label and returns null for null or unknown
     * keys, so the caller can fall back to an empty text.
     */
    private String getInstrumentLabel(String instrument) {
        return "piano".equals(instrument) ? StringResolver.getString(this, R.string.piano) : "cello".equals(instrument) ? StringResolver.getString(this, R.string.cello) : "fiddle".equals(instrument) ? StringResolver.getString(this, R.string.violin) : null;
    }

    /**
     * Shows the label for identity codes 1 to 4; any other code leaves the current text untouched.
     */
    private void setIdentityText(int identityType) {

        switch (identityType) {
            case 1: {
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_kid));
                break;
            }
            case 2: {
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_student));
                break;
            }
            case 3: {
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_yinghuang));
                break;
            }
            case 4: {
                idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_adult));
                break;
            }
        }

    }

    /**
     * Copies the extra info into the fields and views. The start time comes in seconds and is
     * scaled to milliseconds, so 1500000000 becomes 1500000000000. A zero start time yields a zero
     * Date, which updateStartTimeText shows as the hint. Flags of 0 leave their texts empty, which
     * next() then treats as missing.
     */
    private void bindExtendInfo(ExtendInfo info) {
        this.instrumentText.setText(getInstrumentLabel(info.getInstrument()) == null ? "" : getInstrumentLabel(info.getInstrument()));
        if (startDate == null) {
            startDate = new Date();
        }
        startDate.setTime(1000L * info.getStartTime());
        updateStartTimeText();

        this.practiceFlag = info.getIsPractice();
        this.examFlag = info.getIsExam();
        this.identityType = info.getChildType();
        // Keeps instrumentIndex in step with getInstrumentKey, which uses the same order.
        this.instrumentIndex = Arrays.asList("piano", "fiddle", "cello").indexOf(info.getInstrument());

        if (info.getIsPractice() != 0) {
            String whether = (info.getIsPractice() == 1) ? StringResolver.getString(getViewContext(), R.string.yes) : StringResolver.getString(getViewContext(), R.string.no);
            this.whetherCompanyText.setText(whether);
        }
        if (info.getIsExam() != 0) {
            String text = info.getIsExam() == 1 ? StringResolver.getString(getViewContext(), R.string.yes) : StringResolver.getString(getViewContext(), R.string.no);
            this.whetherGradingText.setText(text);
        }
        if (info.getChildType() != 0) {
            setIdentityText(info.getChildType());
        }

    }

    /**
     * Fills the avatar, nickname, gender, birth date and city from the user. Gender "2" shows as
     * female and any other non-null value as male. Birth is scaled from seconds to milliseconds,
     * like the start time.
     */
    private void bindUser(User user) {
        this.avatarView.setImageURI(user.getAvatarImage());
        this.nickNameText.setText(user.getNickname());

        if (user.getGender() != null) {
            String text = user.getGender().equals("2") ? StringResolver.getString(getViewContext(), R.string.female) : StringResolver.getString(getViewContext(), R.string.male);
            this.genderText.setText(text);
        }
        if (this.birthDate == null) {
            this.birthDate = new Date();
        }
        this.birthDate.setTime(user.getBirth() * 1000L);

        updateBirthText();

        if (user.getArea() != null) {
            // An area with children shows the name of its first child, the city; otherwise it
            // shows the area's own name. The area is also kept in selectedArea so the city wheel
            // can open on it.
            this.selectedCity.setText(user.getArea().getChildren() == null ? user.getArea().getAreaName() : user.getArea().getChildren().get(0).getAreaName());
        }
        if (user.getArea() != null) {
            this.selectedArea = user.getArea();
        }

    }

    private void showYesNoDialog(String msg, DialogHelper.DialogButtonListener listener) {
        String yes = StringResolver.getString(getViewContext(), R.string.yes);
        String no = StringResolver.getString(getViewContext(), R.string.no);
        DialogHelper.showTwoButtonDialog(getViewContext(), msg, yes, no, listener);
    }

    /**
     * Returns true as soon as any required piece is absent: either object, a start time or birth
     * below 1, an exam, practice or identity flag of 0, or a null instrument or gender. getInfo
     * uses this to decide whether complete mode can close.
     */
    private boolean isInfoIncomplete(UpdateInfoEvent event) {
        return event.getInfo() == null || event.getUser() == null || event.getInfo().getStartTime() < 1 || event.getInfo().getIsExam() == 0 || event.getInfo().getIsPractice() == 0 || event.getInfo().getInstrument() == null || event.getInfo().getChildType() == 0 || event.getUser().getBirth() < 1 || event.getUser().getGender() == null;
    }

    private String[] getAreaNames(List<AreaInfo> list) {
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).getAreaName();
        }

        return strings;
    }

    /**
     * Builds the province names and a map from each province to its city names for a two-level
     * wheel. Each province in areaList needs a non-null children list, because getAreaNames reads
     * it.
     */
    private void showCityPicker() {
        HashMap<String, List<String>> areaMap = new HashMap<>();
        String[] areas = new String[areaList.size()];
        for (int i = 0; i < areaList.size(); i++) {
            areas[i] = areaList.get(i).getAreaName();
            String[] cities = getAreaNames(areaList.get(i).getChildren());
            areaMap.put(areas[i], Arrays.asList(cities));
        }
        // The wheel opens on the saved province and city when their ids match; otherwise it opens
        // on the first entry of each level.
        int areaIndex = 0;
        int cityIndex = 0;
        if(selectedArea != null){
            for (int i = 0; i < areaList.size(); i++) {
                if(areaList.get(i).getAreaId().equals(selectedArea.getAreaId())){
                    areaIndex = i;
                    // The saved city is the first child of selectedArea; with no children, the
                    // city position stays 0.
                    for (int j = 0; selectedArea.getChildren() != null && j < areaList.get(areaIndex).getChildren().size(); j++) {
                        if(areaList.get(areaIndex).getChildren().get(j).getAreaId()
                                .equals(selectedArea.getChildren().get(0).getAreaId())){
                            cityIndex = j;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        DialogHelper.showWheelDialog(getViewContext(), areas, areaMap, areaIndex,cityIndex, new DialogHelper.IndexListener() {
            @Override
            public void onSelect(int index) {
                // index = 省份下标 * 10000 + 城市下标
                if (selectedArea == null) {
                    selectedArea = new AreaInfo();
                }
                // Example: index 20003 selects province 2, city 3, since 20003 / 10000 is 2 and
                // 20003 % 10000 is 3. selectedArea keeps only the ids, which is enough for the
                // next preselection.
                UserInfoActivity.this.cityIndex  = index;
                selectedArea.setAreaId(areaList.get(index / 10000).getAreaId());
                AreaInfo childInfo = new AreaInfo();
                childInfo.setAreaId(areaList.get(index / 10000).getChildren().get(index % 10000).getAreaId());
                List<AreaInfo> children = new ArrayList<>();
                children.add(childInfo);
                selectedArea.setChildren(children);
                selectedCity.setText(areaList.get(index / 10000).getChildren().get(index % 10000).getAreaName());
            }
        });
    }


    /**
     * Zero time is treated as no birth date, so the hint asks for one instead of showing the epoch
     * day.
     */
    private void updateBirthText() {
        if (this.birthDate != null && this.birthDate.getTime() != 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            birthText.setText(format.format(birthDate));
        } else {
            this.birthText.setHint(R.string.please_birth);
        }
    }

    private void updateStartTimeText() {
        if (this.startDate != null && this.startDate.getTime() != 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTimeText.setText(format.format(startDate));
        } else {
            this.startTimeText.setHint(R.string.start_learning_time);
        }
    }

    /**
     * Collects the current screen state into a new User and ExtendInfo and posts them as a
     * LocalInfoEvent for the receiving side to save. The progress shown by updateInfo is hidden
     * first.
     */
    private void submitInfo() {
        hideProgress();
        User user = new User();
        user.setNickname(nickNameText.getText().toString());
        // The gender is read back from the label: the female label gives "2", any other non-empty
        // text gives "1", and an empty label gives null.
        String gender = genderText.getText().toString().equals(StringResolver.getString(getViewContext(), R.string.female)) ? "2" : genderText.getText().length() > 0 ? "1" : null;
        user.setGender(gender);
        if (this.birthDate != null) {
            // Birth and start time are sent as the Date's milliseconds.
            user.setBirth(birthDate.getTime());
        }
        if (selectedCity.getText() != null && this.areaList != null && cityIndex >= 0 ) {
            // Only a city picked on this screen is sent; for example, cityIndex 10002 sends the
            // third city of the second province.
            user.setArea(areaList.get(cityIndex / 10000).getChildren().get(cityIndex % 10000));
        }

        ExtendInfo extendInfo = new ExtendInfo();
        extendInfo.setUserId(this.userId);
        if (getInstrumentKey() != null) {
            extendInfo.setInstrument(getInstrumentKey());
        }

        if (startDate != null) {
            extendInfo.setStartTime(startDate.getTime());
        }
        extendInfo.setIsExam(examFlag);
        extendInfo.setIsPractice(practiceFlag);
        extendInfo.setChildType(identityType);

        getBus().post(new LocalInfoEvent(user, extendInfo));
    }

    /**
     * Reverse of the index set in bindExtendInfo and selectInstru. Any index other than 0, 1 or 2
     * gives null, so the instrument is left unset in the submitted info.
     */
    private String getInstrumentKey() {
        return instrumentIndex == 0 ? "piano" : instrumentIndex == 2 ? "cello" : instrumentIndex == 1 ? "fiddle" : null;
    }


    @Override
    protected String getCenterTitle() {
        return this.completeMode ? StringResolver.getString(this, R.string.complete_user_info) : StringResolver.getString(this, R.string.user_info);
    }

    /**
     * After the base version runs, this makes the button visible again, labels it with the save
     * text and has it call updateInfo.
     */
    @Override
    protected void hideRightTextButton(Button button) {
        super.hideRightTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(StringResolver.getString(getBaseContext(), R.string.conserve));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateInfo();
            }
        });
    }

    @OnClick
    public void cancel() {
        this.finish();
    }

    @OnClick
    public void changeAvatar() {
        // Opens the avatar route with cropping; the result comes back through onActivityResult
        // under avatarRequestCode.
        startActivityForResult("coachol://change-avatar?crop=1", avatarRequestCode);
    }

    /**
     * Closes the screen when the save flow reports that it has finished.
     */
    @com.squareup.otto.Subscribe
    public void doneEvent(UpdateInfoDoneEvent event) {
        this.finish();
    }

    /**
     * Receives the loaded user and extra info. In complete mode with nothing missing, it leaves
     * the mode, shows progress, and after 500 ms closes the screen with RESULT_OK; the data is
     * still bound to the views in the meantime.
     */
    @com.squareup.otto.Subscribe
    public void getInfo(final UpdateInfoEvent event) {
        if (this.completeMode && !isInfoIncomplete(event)) {
            completeMode = false;
            this.showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoActivity.this.hideProgress();
                    UserInfoActivity.this.setResult(Activity.RESULT_OK);
                    UserInfoActivity.this.finish();
                }
            }, 500);
        }
        if (event.getInfo() != null) {
            this.bindExtendInfo(event.getInfo());
        }
        if (event.getUser() != null) {
            this.bindUser(event.getUser());
            // userId is kept so that submitInfo can tag the ExtendInfo with it.
            this.userId = event.getUser().getUserId();
        }
    }

    /**
     * Checks the required fields in a fixed order and toasts only the first one that is missing.
     * Gender and birth count as given when the logged-in account already has them, even if their
     * labels are empty. Nothing happens when no one is logged in. On success it saves and sets
     * RESULT_OK but does not finish; the screen closes when UpdateInfoDoneEvent arrives.
     */
    @OnClick
    public void next() {
        if (AccountManager.getInstance().isLogin()) {
            User user = AccountManager.getInstance().currentUser(User.class);
            if (user.getGender() == null && (genderText.getText() == null || genderText.getText().length() == 0)) {
                toast(R.string.please_gender);
            } else if (user.getBirth() < 1 && (birthText.getText() == null || birthText.getText().length() == 0)) {
                toast(R.string.please_birth);
            } else if (selectedCity.getText() == null || selectedCity.getText().length() == 0 ) {
                toast(R.string.please_city);
            } else if (instrumentText.getText() == null || instrumentText.getText().length() == 0) {
                toast(R.string.please_instrument);
            } else if (startTimeText.getText() == null || startTimeText.getText().length() == 0) {
                toast(R.string.please_start_time);
            } else if (idenText.getText() == null || idenText.getText().length() == 0) {
                toast(R.string.please_iden);
            } else if (whetherGradingText.getText() == null || whetherGradingText.getText().length() == 0) {
                toast(R.string.please_exam);
            } else if (whetherCompanyText.getText() == null || whetherCompanyText.getText().length() == 0) {
                toast(R.string.please_practice);
            } else {
                this.updateInfo();
                this.setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Only a successful avatar result is handled; the picture is previewed now and uploaded later
     * by updateInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == avatarRequestCode && resultCode == Activity.RESULT_OK) {
            this.avatarUri = data.getData();
            avatarView.setImageURI(avatarUri);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any value of the extra, even an empty one, turns complete mode on; only its absence
        // leaves it off. The mode is decided before super.onCreate runs.
        this.completeMode = getIntent().getStringExtra("!_complete__") != null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // The presenter is given this activity and is not stored here.
        new UserInfoPresenter(this);
    }

    /**
     * Re-applies the layout for the current mode each time the screen comes to the front. Complete
     * mode hides the avatar and nickname and shows the identity row, the completion views and the
     * tip; the save view stays hidden in both modes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (completeMode) {
            save.setVisibility(View.GONE);
            selIdenView.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            selIdenView.setVisibility(View.GONE);
            avatarLayout.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.GONE);
        }

    }

    @OnClick
    public void selBirth() {
        // The picker opens on the current birth date, or on today when there is none. When
        // birthDate exists but holds zero, the current time is written into that same object.
        Calendar calendar = Calendar.getInstance();
        Date date = this.birthDate == null ? new Date() : this.birthDate;
        if (date.getTime() == 0) {
            date.setTime(System.currentTimeMillis());
        }
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day, so the stored date carries the time
                // at which it was picked.
                calendar.set(year, monthOfYear, dayOfMonth);
                UserInfoActivity.this.birthDate = calendar.getTime();
                UserInfoActivity.this.updateBirthText();
            }
        }, year, month, day);
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * The area list is fetched once through AreaManager and cached in areaList, so later taps open
     * the wheel straight away. A failed fetch only toasts the message.
     */
    @OnClick
    public void selectCity() {
        if (areaList != null) {
            showCityPicker();
        } else {
            AreaManager.getInstance().getAreaList(new NetworkUtils.DataListener() {
                @Override
                public void onFailure(String msg) {
                    UserInfoActivity.this.toast(msg);
                }

                public void onAreaListReceived(List<AreaInfo> list) {
                    UserInfoActivity.this.areaList = list;
                    UserInfoActivity.this.showCityPicker();
                }

                @Override
                public void onReceiveData(Object data) {
                    // The received data is treated as the area list.
                    onAreaListReceived((List) data);
                }
            });
        }
    }

    @OnClick
    public void selectGender() {
        // Positive picks male and negative picks female; submitInfo reads the gender back from
        // this label.
        DialogHelper.showTwoButtonDialog(getViewContext(), StringResolver.getString(getViewContext(), R.string.select_gender),
                StringResolver.getString(getViewContext(), R.string.male), StringResolver.getString(getViewContext(), R.string.female), new DialogHelper.DialogButtonListener() {
                    @Override
                    public void onPositive() {
                        genderText.setText(StringResolver.getString(getViewContext(), R.string.male));
                        genderCode = 1;
                    }

                    @Override
                    public void onNegative() {
                        genderText.setText(StringResolver.getString(getViewContext(), R.string.female));
                        genderCode = 2;
                    }
                });
    }

    @OnClick
    public void selectIden() {
        DialogHelper.showListDialog(this, new String[]{getString(R.string.iden_kid), getString(R.string.iden_student),
                getString(R.string.iden_yinghuang), getString(R.string.iden_adult)}, new DialogHelper.IndexListener() {
            @Override
            public void onSelect(int index) {
                // Dialog positions 0 to 3 become identity codes 1 to 4, in the same order as
                // setIdentityText.
                if (index == 0) {
                    idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_kid));
                    identityType = 1;
                } else if (index == 1) {
                    idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_student));
                    identityType = 2;
                } else if (index == 2) {
                    idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_yinghuang));
                    identityType = 3;
                } else if (index == 3) {
                    idenText.setText(StringResolver.getString(getViewContext(), R.string.iden_adult));
                    identityType = 4;
                }
            }
        });


    }

    @OnClick
    public void selectInstru() {
        DialogHelper.showListDialog(this, new String[]{getString(R.string.piano), getString(R.string.violin),
                getString(R.string.cello)}, new DialogHelper.IndexListener() {
            @Override
            public void onSelect(int index) {
                // The dialog order piano, violin, cello matches the index order of
                // getInstrumentKey, so the position is stored directly.
                if (index == 0) {
                    instrumentText.setText(StringResolver.getString(getViewContext(), R.string.piano));
                    instrumentIndex = index;
                } else if (index == 1) {
                    instrumentText.setText(StringResolver.getString(getViewContext(), R.string.violin));
                    instrumentIndex = index;
                } else if (index == 2) {
                    instrumentText.setText(StringResolver.getString(getViewContext(), R.string.cello));
                    instrumentIndex = index;
                }
            }
        });
    }

    @OnClick
    public void setNickName() {
        // Empty input is ignored and the old nickname stays.
        DialogHelper.showEditDialog(getViewContext(), StringResolver.getString(getViewContext(), R.string.cancel), StringResolver.getString(getViewContext(), R.string.commit), new DialogHelper.InputListener() {
            @Override
            public void onInput(String nickName) {
                if (nickName != null && nickName.length() > 0) {
                    nickNameText.setText(nickName + "");
                }
            }
        });
    }

    @OnClick
    public void setStartTime() {
        // Opens the picker the same way as selBirth. A date earlier than birthDate is rejected
        // with a toast, and startDate stays unchanged.
        Calendar calendar = Calendar.getInstance();
        Date date = this.startDate == null ? new Date() : this.startDate;
        if (date.getTime() == 0) {
            date.setTime(System.currentTimeMillis());
        }
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                if(birthDate != null && calendar.getTime().getTime() < birthDate.getTime()){
                    toast("学琴时间不能早于生日");
                }else{
                    UserInfoActivity.this.startDate = calendar.getTime();
                    UserInfoActivity.this.updateStartTimeText();
                }
            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Runs only for a logged-in user. A chosen avatar is uploaded as png first, and the rest is
     * submitted whether the upload succeeds or fails; a failure message is toasted. Without a new
     * avatar it submits straight away.
     */
    @OnClick
    public void updateInfo() {
        if (AccountManager.getInstance().isLogin()) {
            this.showProgress();
            if (this.avatarUri != null) {
                AccountManager.getInstance().updateAvatar(this.avatarUri.getPath(), "png", new AccountManager.Callback() {
                    @Override
                    public void success() {
                        UserInfoActivity.this.submitInfo();
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        UserInfoActivity.this.toast(msg);
                        UserInfoActivity.this.submitInfo();
                    }
                });
            } else {
                this.submitInfo();
            }
        }
    }


    @OnClick
    public void whetherCompany() {
        // Yes stores practiceFlag 1 and no stores 2; the flag stays 0 only while the question is
        // unanswered.
        showYesNoDialog(StringResolver.getString(getViewContext(), R.string.whether_company) + "?", new DialogHelper.DialogButtonListener() {
            @Override
            public void onPositive() {
                whetherCompanyText.setText(StringResolver.getString(getViewContext(), R.string.yes));
                practiceFlag = 1;
            }

            @Override
            public void onNegative() {
                whetherCompanyText.setText(StringResolver.getString(getViewContext(), R.string.no));
                practiceFlag = 2;
            }
        });
    }

    @OnClick
    public void whetherGrading() {
        // Same scheme for examFlag: 1 for yes and 2 for no.
        showYesNoDialog(StringResolver.getString(getViewContext(), R.string.whether_grading) + "?", new DialogHelper.DialogButtonListener() {
            @Override
            public void onPositive() {
                whetherGradingText.setText(StringResolver.getString(getViewContext(), R.string.yes));
                examFlag = 1;
            }

            @Override
            public void onNegative() {
                whetherGradingText.setText(StringResolver.getString(getViewContext(), R.string.no));
                examFlag = 2;
            }
        });
    }

}
