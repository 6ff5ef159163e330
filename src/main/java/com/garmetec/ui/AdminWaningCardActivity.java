package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * The warning cards that wait for approval, opened from a tapped push notification.
 */
public class AdminWaningCardActivity extends BaseActivity {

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
        getSupportActionBar().setTitle(AppUtils.formatTitle("Warning Card Approval"));
    }
}
