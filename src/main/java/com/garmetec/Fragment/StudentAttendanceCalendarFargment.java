package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * A student's attendance, hosted by FragmentHolderActivity for its TAG with the student's id and
 * name.
 */
public class StudentAttendanceCalendarFargment extends BaseFragment {

    public static String TAG = "StudentAttendanceCalendarFargment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        String name = getArguments() == null ? null : getArguments().getString("GarmeTec.intent.extra.name");
        ((TextView) view.findViewById(R.id.txtTitle)).setText(name != null ? name : "Student Attendance");
        return view;
    }
}
