package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The profile of the teacher whose id it is handed.
 */
public class TeacherProfileActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Teacher Profile");
    }
}
