package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The screen for a new notice, opened from the notice tabs and from the previous notices list. It
 * shows its title only.
 */
public class NewNoticeFragment extends BaseFragment {
    public static String TAG = "NewNoticeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.new_notice);
        return view;
    }
}
