/*
 * Gives subclasses one shared view: onCreateView inflates fragment_plain and fills its txtTitle
 * with the subclass's getScreenTitle(), so each subclass supplies only a title.
 */
package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * Base of the fragments that the app only opens: R.layout.fragment_plain, whose txtTitle shows
 * the fragment's title.
 */
public abstract class PlainFragment extends BaseFragment {

    /** @return the title, from what the fragment was handed. */
    protected abstract CharSequence getScreenTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here (false), because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getScreenTitle());
        return view;
    }
}
