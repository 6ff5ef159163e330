/*
 * Formats the bus_trip_page string from the arguments as the trip tab's title.
 */
package com.garmetec.Fragment;

import android.os.Bundle;

import com.garmetec.R;

/**
 * The trip tab of one bus: shows the bus, trip and route that BusTripActivity hands it. A bus row
 * hands no route, which reads as all routes.
 */
public class BusTripFragment extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        // Arguments must be set, since they are read without a null check.
        Bundle args = getArguments();
        String routeId = args.getString("GarmeTec.intent.extra.ROUTE_ID");
        // Format arguments in order: bus number, trip id, route id or the all-routes text, then
        // the trip status text.
        return getString(R.string.bus_trip_page,
                args.getString("GarmeTec.intent.extra.BUS_NUMBER"),
                args.getInt("GarmeTec.intent.extra.TRIP_ID"),
                routeId != null ? routeId : getString(R.string.bus_all_routes),
                getString(args.getBoolean("GarmeTec.intent.extra.IS_ON_TRIP") ? R.string.bus_on_trip : R.string.bus_not_on_trip));
    }
}
