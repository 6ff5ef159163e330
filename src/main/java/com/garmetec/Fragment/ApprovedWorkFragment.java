/*
 * Gives PlainFragment the approved_work string resource as the title, read through getText so any
 * styling in the resource is kept.
 */
package com.garmetec.Fragment;

import com.garmetec.R;

/**
 * The approved works. ViewDetailsActivity and CommentActivity know it only by its simple name, as
 * a CALL_FROM value for read-only work. It shows its title only.
 */
public class ApprovedWorkFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.approved_work);
    }
}
