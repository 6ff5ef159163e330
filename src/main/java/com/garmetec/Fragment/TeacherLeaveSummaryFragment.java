/*
 * Supplies the fixed title "Teacher Leaves" to PlainFragment's layout and reads no arguments.
 */
package com.garmetec.Fragment;

/**
 * The teachers' leaves, hosted by FragmentHolderActivity for the "TeacherLeaveFragment" tag.
 */
public class TeacherLeaveSummaryFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return "Teacher Leaves";
    }
}
