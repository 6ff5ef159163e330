package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * A new notice for a class by its coordinator, hosted by FragmentHolderActivity for its TAG.
 */
public class NewNoticeFragmentCoordinator extends BaseFragment {

    public static String TAG = "NewNoticeFragmentCoordinator";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText("New Notice");
        return view;
    }
}
