/*
 * Supplies the fixed title "Admin Note" to the shared layout that PlainFragment inflates.
 */
package com.garmetec.Fragment;

/**
 * The admin note screen that FragmentHolderActivity hosts for the "AdminNoteFragment" tag.
 */
public class AdminContactFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return "Admin Note";
    }
}
