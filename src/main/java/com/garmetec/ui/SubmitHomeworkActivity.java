package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * The homework a student hands in for a work, opened with the work id and whether it is already submitted.
 */
public class SubmitHomeworkActivity extends BaseActivity {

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
        boolean submitted = getIntent().getBooleanExtra("GarmeTec.intent.extra.is_work_submitted", false);
        getSupportActionBar().setTitle(AppUtils.formatTitle(submitted ? "View Submitted Homework" : "Submit Homework"));
    }
}
