/*
 * Titles the screen with the student's name from its arguments and falls back to a fixed text.
 */
package com.garmetec.Fragment;

/**
 * A student's attendance, hosted by FragmentHolderActivity for its TAG with the student's id and
 * name.
 */
public class StudentAttendanceCalendarFargment extends PlainFragment {

    public static String TAG = "StudentAttendanceCalendarFargment";

    @Override
    protected CharSequence getScreenTitle() {
        // Null arguments or a missing name both give the fallback title.
        String name = getArguments() == null ? null : getArguments().getString("GarmeTec.intent.extra.name");
        return name != null ? name : "Student Attendance";
    }
}
