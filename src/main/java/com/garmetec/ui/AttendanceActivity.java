/*
 * Titles the attendance screen with the class name from its Intent.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * Attendance of a class for a date, opened from the timetables with the class name.
 */
public class AttendanceActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.CLASS_NAME");
        // Only the fallback goes through formatTitle. A name such as "5A" gives "Attendance - 5A",
        // used as it is.
        return name != null ? "Attendance - " + name : AppUtils.formatTitle("Attendance");
    }
}
