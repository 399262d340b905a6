package com.selnevo.coachol.module.index.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.push.manager.PushManager;
import com.selnevo.support.framework.appinfo.AppInfoManager;

public class ForceLogoutActivity extends BaseActivity {
    @BindView(R.id.confirm)
    TextView confirm;

    @BindView(R.id.content)
    TextView content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normaldialog);
        ButterKnife.bind(this);
        String chinese = "您的账号异常，请重新登录";
        String english = "Your account is expired. Please relogin to continue.";
        // isChinese is asked separately for the content and the button, each choosing one of two
        // fixed strings.
        String contentTip = AppInfoManager.getInstance().isChinese() ? chinese : english;
        String confirmTip = AppInfoManager.getInstance().isChinese() ? "确定" : "Confirm";
        content.setText(contentTip);
        confirm.setText(confirmTip);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is cleared first, so push re-initializes and the goods tab opens
                // without it.
                AccountManager.getInstance().clearAccount();
                PushManager.getInstance().initialize();
                // Routes through the resolver, which returns MainActivity with CLEAR_TOP and a
                // pending tab of 3.
                startActivity("coachol://tab/goods");
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed; other keys return false without reaching the superclass
        // handler.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && KeyEvent.ACTION_DOWN == event.getAction()) {
            return true;
        }
        return false;
    }
}
