package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * The gallery of a teacher or a student, opened with that person's name.
 */
public class GalleryActivity extends BaseActivity {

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
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.name");
        if (name != null) {
            getSupportActionBar().setTitle("Gallery - " + name);
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Gallery"));
        }
    }
}
