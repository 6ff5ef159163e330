/*
 * Supplies the fixed title "Student Leaves" to PlainFragment's layout and reads no arguments.
 */
package com.garmetec.Fragment;

/**
 * The students' leaves, hosted by FragmentHolderActivity for the "StudentLeaveFragment" tag.
 */
public class StudentLeaveSummaryFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return "Student Leaves";
    }
}
