package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The screen for a new work of a teacher class, opened from the work tabs and from the previous
 * works list. It shows its title only.
 */
public class NewHomeworkFragment extends BaseFragment {
    public static String TAG = "NewHomeworkFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.new_work);
        return view;
    }
}
