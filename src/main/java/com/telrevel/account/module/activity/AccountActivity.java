/*
 * Runs login by phone number and one-time verification code. init wires the views to handlers. The
 * code button asks AccountManager for a login code and, on success, starts a VerifyCodeCounter
 * countdown that blocks further requests until it ends. The login button checks the phone and the
 * protocol tick, then calls AccountManager while a progress indicator is up. A successful login
 * sets RESULT_OK and finishes; the password link opens password login and closes this screen, and
 * the isTop intent extra hides the back area.
 */
package com.telrevel.account.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevel.account.AccountManager;
import com.telrevel.account.R;
import com.telrevel.account.utils.StringUtils;
import com.telrevel.account.utils.VerifyCodeCounter;
import com.telrevel.sapling.foundation.base.SaplingBaseActivity;
import com.telrevel.sapling.foundation.style.Style;

public class AccountActivity extends SaplingBaseActivity {

    private ImageView iconView;
    private ImageView bottomView;
    private EditText phoneText;
    private EditText codeText;
    private ImageView checkCircleView;
    private TextView protocolHintText;
    private TextView verifyCodeBtn;

    /**
     * Starts true. Only tapping the circle flips it, and each tap also swaps the circle image to
     * match. It is checked in loginWithVerifyCode before any request is made.
     */
    private boolean protocolChecked = true;
    /**
     * Built in init around the code button. While it reports counting, taps on that button send
     * nothing, and it is started only after AccountManager reports that a code was sent.
     */
    private VerifyCodeCounter counter;



    /**
     * Every lookup here needs the account_activity_account layout, so this must run after
     * setContentView, as onCreate does.
     */
    private void init() {
        setTintColor(R.id.back_btn, Style.barTintColor);
        setTintColor(R.id.phone_icon, Style.mainColor);
        setTintColor(R.id.code_icon, Style.mainColor);


        iconView = findViewById(R.id.app_icon);
        bottomView = findViewById(R.id.bottomImage);
        // Both images come from the AccountManager singleton, so the hosting app supplies the
        // logos rather than this layout.
        iconView.setImageResource(AccountManager.getInstance().getLogoImageResId());
        bottomView.setImageResource(AccountManager.getInstance().getBottomLogoImageResId());

        phoneText = findViewById(R.id.phone);
        phoneText.setTextColor(Style.mainColor);
        codeText = findViewById(R.id.code);
        codeText.setTextColor(Style.mainColor);

        findViewById(R.id.back_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithVerifyCode();
            }
        });

        findViewById(R.id.with_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with password login instead of stacking on top of it, so
                // Back does not return here.
                startActivity("account://action/login");
                finish();
            }
        });

        // A missing extra reads as false, so the back area stays visible unless the caller passes
        // isTop as true. LoginActivity's link to this screen carries isTop=1 in its route.
        if (getIntent() != null && getIntent().getBooleanExtra("isTop", false)) {
            findViewById(R.id.back_area).setVisibility(View.GONE);
        }

        checkCircleView = findViewById(R.id.circle);
        checkCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolChecked) {
                    checkCircleView.setImageResource(R.mipmap.circle_uncheck);
                    protocolChecked = false;
                } else {
                    checkCircleView.setImageResource(R.mipmap.circle_check);
                    protocolChecked = true;
                }
            }
        });

        verifyCodeBtn = findViewById(R.id.verify_code);
        counter = new VerifyCodeCounter(verifyCodeBtn, R.string.ask_for_code);
        verifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are dropped, which prevents a second code request; the
                // phone is validated later, inside sendVerifyCode.
                if (!counter.isCounting()) {
                    sendVerifyCode();
                }
            }
        });

        protocolHintText = findViewById(R.id.protocol);
        protocolHintText.setTextColor(Style.mainColor);
        protocolHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("sapling://action/see_protocol");
            }
        });
    }

    /**
     * The phone format and the protocol tick are checked here. The code is sent as typed, even if
     * empty, and the error hint is shown as returned.
     */
    private void loginWithVerifyCode() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else if (!protocolChecked) {
            toast(R.string.need_protocol);
        } else {
            String code = codeText.getText().toString();
            // Shown before the request and hidden first thing in both callbacks, so every outcome
            // clears it.
            showProgress();
            AccountManager.getInstance().loginWithVerifyCode(phone, code, new AccountManager.Callback() {
                @Override
                public void error(int code, String hint) {
                    hideProgress();
                    toast(hint);
                }

                @Override
                public void success() {
                    hideProgress();
                    toast(R.string.login_ok);
                    // Tells the screen that opened this one that login succeeded, before closing.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Checks the phone locally, then requests a login code. The countdown starts only on success,
     * so a failed request shows the server's hint and leaves the button ready for another tap.
     */
    private void sendVerifyCode() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else {
            AccountManager.getInstance().askForLoginCodeWithPhone(phone, new AccountManager.Callback() {
                @Override
                public void error(int code, String hint) {
                    toast(hint);
                }

                @Override
                public void success() {
                    toast(R.string.code_send);
                    counter.start();
                }
            });
        }
    }


    @Override
    protected boolean actionBarHidden() {
        // Hides the base activity's action bar; the layout's own back area takes its place.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up its views.
        setContentView(R.layout.account_activity_account);
        init();
    }
}
