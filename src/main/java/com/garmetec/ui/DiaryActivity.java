/*
 * Titles the diary screen with the class name from its Intent.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The diary of a class and subject, opened from the timetables with the class name.
 */
public class DiaryActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.CLASS_NAME");
        // Without a name the title is formatTitle("Diary"); with one it is "Diary - " plus the
        // name, not formatted.
        return name != null ? "Diary - " + name : AppUtils.formatTitle("Diary");
    }
}
