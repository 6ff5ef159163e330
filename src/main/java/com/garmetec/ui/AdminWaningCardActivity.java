/*
 * Gives the screen a fixed "Warning Card Approval" title through AppUtils.formatTitle, with no
 * subtitle and no extras read.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The warning cards that wait for approval, opened from a tapped push notification.
 */
public class AdminWaningCardActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Warning Card Approval");
    }
}
