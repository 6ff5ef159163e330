package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * A notice or work named by a notification, opened with its id and its type ("Notice" or "Work").
 */
public class NotificationViewActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String type = getIntent().getStringExtra("GarmeTec.intent.extra.NOTICE_TYPE");
        return AppUtils.formatTitle(type != null ? type : "Notification");
    }
}
