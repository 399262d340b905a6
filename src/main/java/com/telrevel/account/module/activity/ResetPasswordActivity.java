/*
 * Resets a password from a phone number, a new password and a verification code. The code button
 * asks AccountManager for a reset code when no countdown is running, and starts the
 * VerifyCodeCounter once the request succeeds. The reset button checks the phone format and the
 * password rule, then sends all three values. Success shows a toast and closes the screen without
 * setting a result; failure shows the server hint. The screen's title comes from the
 * change_password string.
 */
package com.telrevel.account.module.activity;

import android.os.Bundle;
import android.text.InputType;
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
import com.selnevo.support.ui.util.StringResolver;

public class ResetPasswordActivity extends SaplingBaseActivity {

    private EditText phoneText;
    private EditText passwordText;
    private EditText codeText;
    private ImageView seeIcon;
    private TextView verifyCodeBtn;

    /**
     * Starts true, so the first eye tap takes the hide branch and applies masked input; each later
     * tap alternates.
     */
    private boolean seePassword = true;
    /**
     * Built in init around the code button and started only after a reset-code request succeeds;
     * while it counts, button taps are ignored.
     */
    private VerifyCodeCounter counter;

    private void init() {
        setTintColor(R.id.see_icon, Style.mainColor);
        setTintColor(R.id.phone_icon, Style.mainColor);
        setTintColor(R.id.code_icon, Style.mainColor);
        setTintColor(R.id.password_icon, Style.mainColor);

        phoneText = findViewById(R.id.phone);
        phoneText.setTextColor(Style.mainColor);

        passwordText = findViewById(R.id.password);
        passwordText.setTextColor(Style.mainColor);

        codeText = findViewById(R.id.code);
        codeText.setTextColor(Style.mainColor);

        seeIcon = findViewById(R.id.see_icon);
        seeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seePassword) {
                    seeIcon.setImageResource(R.mipmap.password_hide);
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    seeIcon.setImageResource(R.mipmap.password_see);
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                seePassword = !seePassword;
                // Moves the cursor to the end after the input type changes, so typing continues
                // after the last character.
                passwordText.setSelection(passwordText.getText().length());
            }
        });

        verifyCodeBtn = findViewById(R.id.verify_code);
        counter = new VerifyCodeCounter(verifyCodeBtn, R.string.ask_for_code);
        verifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping taps during the countdown prevents a second code request; the phone is
                // validated inside sendVerifyCode.
                if (!counter.isCounting()) {
                    sendVerifyCode();
                }
            }
        });

        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

    }


    /**
     * The phone is checked before the password, and the first failure toasts and stops. The code
     * is not checked here and goes to AccountManager as typed, even if empty.
     */
    private void resetPassword() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else {
            String password = passwordText.getText().toString();
            if (!StringUtils.isValidPassword(password)) {
                toast(R.string.error_not_password);
            } else {
                AccountManager.getInstance().resetPasswordWithPhone(phone, password,
                        codeText.getText().toString(),
                        new AccountManager.Callback() {
                            @Override
                            public void error(int code, String hint) {
                                toast(hint);
                            }

                            @Override
                            public void success() {
                                toast(R.string.reset_ok);
                                // Closes without setResult, so the caller gets no success signal
                                // from this screen's result.
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Validates the phone locally before asking for a reset code. A failed request shows the hint
     * and leaves the countdown unstarted, so the user can tap again.
     */
    private void sendVerifyCode() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else {
            AccountManager.getInstance().askForResetCodeWithPhone(phone, new AccountManager.Callback() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_reset_password);
        init();
    }

    @Override
    protected String title() {
        return StringResolver.getString(this, R.string.change_password);
    }
}
