/*
 * Registers an account from a phone number, a password, a verification code and a ticked protocol.
 * The code button requests a sign-up code from AccountManager when no countdown is running, and
 * starts the VerifyCodeCounter on success. The sign-up button checks the phone format, then the
 * password rule, then the protocol tick, and sends phone, password and code. Success toasts and
 * finishes without a result; failure toasts the server hint. The eye icon toggles password
 * visibility, the circle toggles the protocol tick and the protocol text opens the protocol page.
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

public class SignUpActivity extends SaplingBaseActivity {

    private EditText phoneText;
    private EditText passwordText;
    private EditText codeText;
    private ImageView seeIcon;
    private TextView verifyCodeBtn;
    private ImageView checkCircleView;
    private TextView protocolHintText;

    /**
     * Starts true, so the first eye tap takes the hide branch and sets masked input; the flag and
     * the icon then alternate together.
     */
    private boolean seePassword = true;
    /**
     * Starts ticked. Only circle taps flip it, each swapping the circle image to match, and signUp
     * refuses to send while it is false.
     */
    private boolean protocolChecked = true;
    /**
     * Built in init around the code button and started only after a sign-up code request succeeds;
     * taps on the button are ignored while it counts.
     */
    private VerifyCodeCounter counter;

    private void init() {
        setTintColor(R.id.see_icon, Style.mainColor);
        setTintColor(R.id.phone_icon, Style.mainColor);
        setTintColor(R.id.password_icon, Style.mainColor);
        setTintColor(R.id.code_icon, Style.mainColor);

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
                // Keeps the cursor at the end of the text after the input type changes. Running
                // before the flag flip changes nothing, since neither line reads the other's
                // result.
                passwordText.setSelection(passwordText.getText().length());
                seePassword = !seePassword;
            }
        });

        protocolHintText = findViewById(R.id.protocol);
        protocolHintText.setTextColor(Style.mainColor);
        protocolHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the protocol page without finishing this screen, so Back returns to the
                // form.
                startActivity("sapling://action/see_protocol");
            }
        });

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
                // Dropping taps during the countdown prevents a second code request; the phone is
                // validated inside sendVerifyCode.
                if (!counter.isCounting()) {
                    sendVerifyCode();
                }
            }
        });

        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }


    /**
     * Only the phone is checked before requesting a code, since password and protocol are not
     * needed yet; the countdown starts only on success.
     */
    private void sendVerifyCode() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else {
            AccountManager.getInstance().askForSignupCodeWithPhone(phone, new AccountManager.Callback() {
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


    /**
     * The first failing check toasts and stops; for example, a bad phone with the protocol
     * unticked shows only error_not_phone.
     */
    private void signUp() {
        String phone = phoneText.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            toast(R.string.error_not_phone);
        } else {
            String password = passwordText.getText().toString();
            if (!StringUtils.isValidPassword(password)) {
                toast(R.string.error_not_password);
            } else {
                if (!protocolChecked) {
                    toast(R.string.need_protocol);
                } else {
                    // The code is passed as typed, even if empty; this class does not check it.
                    AccountManager.getInstance().signupWithPhone(phone, password, codeText.getText().toString(), new AccountManager.Callback() {
                        @Override
                        public void error(int code, String hint) {
                            toast(hint);
                        }

                        @Override
                        public void success() {
                            toast(R.string.sign_up_ok);
                            // Finishes without setResult, unlike the login screens, so the caller
                            // gets no success signal from the result.
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_sign_up);
        init();
    }

    @Override
    protected String title() {
        return StringResolver.getString(this, R.string.sign_up_title);
    }
}
