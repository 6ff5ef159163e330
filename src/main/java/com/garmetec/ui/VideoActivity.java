package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * A school video, opened with its video id.
 */
public class VideoActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Video");
    }
}
