/*
 * Supplies the fixed title "New Notice" and reads no arguments.
 */
package com.garmetec.Fragment;

/**
 * A new notice for a class by its coordinator, hosted by FragmentHolderActivity for its TAG.
 */
public class NewNoticeFragmentCoordinator extends PlainFragment {

    /**
     * Tag string matching the simple class name.
     */
    public static String TAG = "NewNoticeFragmentCoordinator";

    @Override
    protected CharSequence getScreenTitle() {
        return "New Notice";
    }
}
