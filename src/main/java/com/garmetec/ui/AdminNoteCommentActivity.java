/*
 * Sets only the admin-notes title, from a string resource; it reads no extras.
 */
package com.garmetec.ui;

import com.garmetec.R;

/**
 * Notes on a student; note notifications open it.
 */
public class AdminNoteCommentActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return getText(R.string.title_admin_notes);
    }
}
