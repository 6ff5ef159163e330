package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * A notice or work named by a notification, opened with its id and its type ("Notice" or "Work").
 */
public class NotificationViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        String type = getIntent().getStringExtra("GarmeTec.intent.extra.NOTICE_TYPE");
        getSupportActionBar().setTitle(AppUtils.formatTitle(type != null ? type : "Notification"));
    }
}
