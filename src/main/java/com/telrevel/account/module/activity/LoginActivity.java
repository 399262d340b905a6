/*
 * Runs login by phone number and password. The login button checks the phone format, then the
 * password rule, then sends one request through AccountManager, guarded by an in-flight flag.
 * Success sets RESULT_OK and finishes; failure shows the server hint and allows another try. An
 * eye icon switches the password between masked and visible input. One link replaces this screen
 * with verify-code login, and another opens password reset on top of it.
 */
package com.telrevel.account.module.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrevel.account.AccountManager;
import com.telrevel.account.R;
import com.telrevel.account.utils.StringUtils;
import com.telrevel.sapling.foundation.base.SaplingBaseActivity;
import com.telrevel.sapling.foundation.style.Style;

public class LoginActivity extends SaplingBaseActivity {

    private ImageView iconView;
    private EditText phoneText;
    private EditText passwordText;
    private ImageView seeIcon;
    private View resetLay;

    /**
     * Starts false, matching a masked password field. Each eye tap sets the opposite input type
     * and icon, then flips this flag.
     */
    private boolean seePassword = false;
    /**
     * Set just before the request and cleared in both callbacks. While it is true, login() returns
     * at once, so repeated taps send one request.
     */
    private boolean logining = false;

    private void init() {
        setTintColor(R.id.back_btn, Style.barTintColor);
        setTintColor(R.id.see_icon, Style.mainColor);
        setTintColor(R.id.phone_icon, Style.mainColor);
        setTintColor(R.id.password_icon, Style.mainColor);

        findViewById(R.id.back_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconView = findViewById(R.id.app_icon);
        iconView.setImageResource(AccountManager.getInstance().getLogoImageResId());

        phoneText = findViewById(R.id.phone);
        phoneText.setTextColor(Style.mainColor);

        passwordText = findViewById(R.id.password);
        passwordText.setTextColor(Style.mainColor);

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
                // Puts the cursor after the last character once the input type has changed, so
                // typing carries on at the end.
                passwordText.setSelection(passwordText.getText().length());
            }
        });

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.with_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with verify-code login. The isTop=1 in the route uses the
                // same name as the extra AccountActivity checks to hide its back area.
                startActivity("account://login?isTop=1");
                finish();
            }
        });

        findViewById(R.id.reset_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened on top without finishing this screen, so Back from the reset screen
                // returns here.
                startActivity("account://action/reset_password");
            }
        });

        resetLay = findViewById(R.id.reset_lay);
    }

    /**
     * Checks run in order, and the first failure toasts and stops; for example, a bad phone is
     * reported even if the password is also invalid.
     */
    private void login() {
        if (!logining) {
            String phone = phoneText.getText().toString();
            if (!StringUtils.isPhoneNumber(phone)) {
                toast(R.string.error_not_phone);
            } else {
                String password = passwordText.getText().toString();
                if (!StringUtils.isValidPassword(password)) {
                    toast(R.string.error_not_password);
                } else {
                    logining = true;
                    toast(R.string.logining);
                    AccountManager.getInstance().loginWithPhone(phone, password, new AccountManager.Callback() {
                        @Override
                        public void error(int code, String hint) {
                            logining = false;
                            toast(hint);
                        }

                        @Override
                        public void success() {
                            logining = false;
                            toast(R.string.login_ok);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected boolean actionBarHidden() {
        // Hides the base activity's action bar; the layout supplies its own back area.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_login);
        init();
    }
}
