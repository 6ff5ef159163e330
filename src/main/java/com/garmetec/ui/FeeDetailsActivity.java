package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;

import core.base.ui.BaseActivity;

/**
 * A student's fee details, opened from student search with the student's admission code.
 */
public class FeeDetailsActivity extends BaseActivity {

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
            getSupportActionBar().setTitle(R.string.title_fee_details);
            // the admission code of the student whose fees these are
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("GarmeTec.intent.extra.Student Admission Code"));
        }
    }
}
