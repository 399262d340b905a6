/*
 * A login gate screen with no action bar that sends the user to sign-up or login routes and closes
 * itself once an account is logged in. Both routes are launched for a result under their own
 * request code. On return, the activity finishes only if AccountManager now reports a login, so
 * cancelling either route leaves this screen open. The back area and the scan button simply close
 * it.
 */
package com.selnevo.coachol.module.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.telrevel.account.AccountManager;
import com.telrevel.sapling.foundation.base.SaplingBaseActivity;
import com.selnevo.coachol.R;

public class CaocholLoginActivity extends SaplingBaseActivity {

    private ImageView appIcon;
    private boolean pendingLogin = false;
    /**
     * Request codes that onActivityResult compares against to recognise returns from the sign-up
     * (12) and login (13) routes.
     */
    private int signUpRequestCode = 12;
    private int loginRequestCode = 13;

    @Override
    public int closeEnterAnimation() {
        return R.anim.no_move;
    }

    @Override
    public int closeExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    @Override
    protected boolean actionBarHidden() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes are ignored; the result code itself is never checked,
        // only the login state.
        if (requestCode == loginRequestCode || requestCode == signUpRequestCode) {
            if(AccountManager.getInstance().isLogin())
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caoch_login);
        initViews();
    }

    private void initViews() {
        appIcon = (ImageView) findViewById(R.id.app_icon);
        findViewById(R.id.back_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up route by URL string rather than by class; its result comes
                // back to onActivityResult with code 12.
                startActivityForResult("account://action/sign_up",signUpRequestCode);
            }
        });
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult("account://action/login",loginRequestCode);
            }
        });
    }
}
