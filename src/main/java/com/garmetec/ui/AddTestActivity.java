package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Adding a test for a class's subject, opened from PerformanceTabActivity's add item with the
 * class and subject of its list.
 */
public class AddTestActivity extends BaseActivity {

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
        String subject = getIntent().getStringExtra("GarmeTec.intent.extra.SUBJECT");
        getSupportActionBar().setTitle(subject != null ? "Add Test - " + subject : "Add Test");
    }
}
