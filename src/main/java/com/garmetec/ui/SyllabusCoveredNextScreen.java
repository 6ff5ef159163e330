package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The syllabus covered in a class and subject, opened from the timetables with "class-subject" as the class name.
 */
public class SyllabusCoveredNextScreen extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.CLASS_NAME");
        return name != null ? "Syllabus - " + name : AppUtils.formatTitle("Syllabus");
    }
}
