package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The approved works. ViewDetailsActivity and CommentActivity know it only by its simple name, as
 * a CALL_FROM value for read-only work. It shows its title only.
 */
public class ApprovedWorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.approved_work);
        return view;
    }
}
