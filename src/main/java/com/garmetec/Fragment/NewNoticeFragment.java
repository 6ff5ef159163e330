/*
 * Shows the new_notice string as its title in PlainFragment's layout.
 */
package com.garmetec.Fragment;

import com.garmetec.R;

/**
 * The screen for a new notice, opened from the notice tabs and from the previous notices list. It
 * shows its title only.
 */
public class NewNoticeFragment extends PlainFragment {
    /**
     * Tag string equal to the simple class name.
     */
    public static String TAG = "NewNoticeFragment";

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.new_notice);
    }
}
