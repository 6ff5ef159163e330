package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;

import core.base.ui.BaseActivity;

/**
 * Appointments; appointment notifications open it.
 */
public class AppointmentListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_appointments);
        }
    }
}
