/*
 * Shows the fixed title "New Planner Entry" in PlainFragment's layout and reads none of its
 * arguments.
 */
package com.garmetec.Fragment;

/**
 * A new planner entry for a class, hosted by FragmentHolderActivity for the
 * "CreateDiaryFragment" tag.
 */
public class CreateDiaryFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        return "New Planner Entry";
    }
}
