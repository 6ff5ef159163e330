/*
 * Titles the profile screen and shows the student's name as subtitle, taken from the parcelled
 * Student in its Intent.
 */
package com.garmetec.ui;

import com.garmetec.R;
import com.garmetec.model.Student;

/**
 * A student's profile, opened from student search with the student's id and row.
 */
public class ProfileActivityNew extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.title_profile);
    }

    @Override
    protected CharSequence getScreenSubtitle() {
        Student student = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
        // Without a Student extra there is no subtitle.
        return student != null ? student.getStudentName() : null;
    }
}
