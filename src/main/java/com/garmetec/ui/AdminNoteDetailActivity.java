/*
 * Gives the screen a fixed "Note Detail" title through AppUtils.formatTitle; it reads nothing from
 * its Intent.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * A comment on a parent note, opened from a tapped push notification.
 */
public class AdminNoteDetailActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Note Detail");
    }
}
