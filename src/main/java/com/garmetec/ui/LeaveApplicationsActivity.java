/*
 * Sets only the leave-applications title, from a string resource, whichever screen opened it.
 */
package com.garmetec.ui;

import com.garmetec.R;

/**
 * Leave applications; notifications, student search and the teachers' timetable open it.
 */
public class LeaveApplicationsActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.title_leave_applications);
    }
}
