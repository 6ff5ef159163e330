package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The students tab of one bus: shows the bus and route that BusTripActivity hands it. A bus row
 * hands no route, which reads as all routes.
 */
public class VehicleStudent extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        Bundle args = getArguments();
        String routeId = args.getString("GarmeTec.intent.extra.ROUTE_ID");
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.bus_students_page,
                args.getString("GarmeTec.intent.extra.BUS_NUMBER"),
                routeId != null ? routeId : getString(R.string.bus_all_routes)));
        return view;
    }
}
