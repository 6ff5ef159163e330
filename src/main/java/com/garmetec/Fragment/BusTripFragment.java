package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The trip tab of one bus: shows the bus, trip and route that BusTripActivity hands it. A bus row
 * hands no route, which reads as all routes.
 */
public class BusTripFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        Bundle args = getArguments();
        String routeId = args.getString("GarmeTec.intent.extra.ROUTE_ID");
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.bus_trip_page,
                args.getString("GarmeTec.intent.extra.BUS_NUMBER"),
                args.getInt("GarmeTec.intent.extra.TRIP_ID"),
                routeId != null ? routeId : getString(R.string.bus_all_routes),
                getString(args.getBoolean("GarmeTec.intent.extra.IS_ON_TRIP") ? R.string.bus_on_trip : R.string.bus_not_on_trip)));
        return view;
    }
}
