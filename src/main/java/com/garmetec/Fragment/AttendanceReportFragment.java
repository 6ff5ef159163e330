package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * A student's attendance report, hosted by FragmentHolderActivity for the "AttendanceReport" tag
 * with the student's id.
 */
public class AttendanceReportFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText("Attendance Report");
        return view;
    }
}
