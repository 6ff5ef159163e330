/*
 * Sets only the appointments title, from a string resource, with no subtitle and no extras read.
 */
package com.garmetec.ui;

import com.garmetec.R;

/**
 * Appointments; appointment notifications open it.
 */
public class AppointmentListActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.title_appointments);
    }
}
