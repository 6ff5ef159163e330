/*
 * Gives the screen a fixed "Outpass" title through AppUtils.formatTitle, with no extras read.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * An outpass, opened from a tapped push notification.
 */
public class OutpassActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Outpass");
    }
}
