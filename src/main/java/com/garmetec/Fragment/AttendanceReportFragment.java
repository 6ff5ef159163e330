/*
 * Supplies the fixed title "Attendance Report"; the student's id it is handed is not read here.
 */
package com.garmetec.Fragment;

/**
 * A student's attendance report, hosted by FragmentHolderActivity for the "AttendanceReport" tag
 * with the student's id.
 */
public class AttendanceReportFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return "Attendance Report";
    }
}
