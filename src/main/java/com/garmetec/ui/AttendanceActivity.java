package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Attendance of a class for a date, opened from the timetables with the class name.
 */
public class AttendanceActivity extends BaseActivity {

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
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.CLASS_NAME");
        if (name != null) {
            getSupportActionBar().setTitle("Attendance - " + name);
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
        }
    }
}
