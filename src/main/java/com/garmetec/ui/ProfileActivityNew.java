package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.model.Student;

import core.base.ui.BaseActivity;

/**
 * A student's profile, opened from student search with the student's id and row.
 */
public class ProfileActivityNew extends BaseActivity {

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
            getSupportActionBar().setTitle(R.string.title_profile);
            Student student = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
            if (student != null) {
                getSupportActionBar().setSubtitle(student.getStudentName());
            }
        }
    }
}
