/*
 * A screen whose only behaviour is to show the purchase-record string as its centred title.
 * onCreate adds nothing beyond the base activity's setup.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.support.ui.util.StringResolver;

public class PurchaseRecordActivity extends BaseActivity {
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.purchase_record);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
