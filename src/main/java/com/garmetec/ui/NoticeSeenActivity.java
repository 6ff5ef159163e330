/*
 * Gives the screen a fixed "Notice Seen By" title through AppUtils.formatTitle; it reads no extras
 * itself.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * Who has seen a notice, opened from ViewDetailsActivity with the notice id.
 */
public class NoticeSeenActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Notice Seen By");
    }
}
