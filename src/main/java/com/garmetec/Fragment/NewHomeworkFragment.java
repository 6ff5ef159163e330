/*
 * Shows the new_work string as its title in PlainFragment's layout.
 */
package com.garmetec.Fragment;

import com.garmetec.R;

/**
 * The screen for a new work of a teacher class, opened from the work tabs and from the previous
 * works list. It shows its title only.
 */
public class NewHomeworkFragment extends PlainFragment {
    /**
     * Tag string equal to the simple class name.
     */
    public static String TAG = "NewHomeworkFragment";

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.new_work);
    }
}
