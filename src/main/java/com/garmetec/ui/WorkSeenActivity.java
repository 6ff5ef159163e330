package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * Who has seen a work, opened from ViewDetailsActivity with the work id.
 */
public class WorkSeenActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Work Seen By");
    }
}
