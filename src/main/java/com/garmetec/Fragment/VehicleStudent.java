/*
 * Formats the bus_students_page string from its arguments as the students tab title.
 */
package com.garmetec.Fragment;

import android.os.Bundle;

import com.garmetec.R;

/**
 * The students tab of one bus: shows the bus and route that BusTripActivity hands it. A bus row
 * hands no route, which reads as all routes.
 */
public class VehicleStudent extends PlainFragment {

    @Override
    protected CharSequence getScreenTitle() {
        // Arguments are read without a null check, so they must be set.
        Bundle args = getArguments();
        String routeId = args.getString("GarmeTec.intent.extra.ROUTE_ID");
        // Format arguments: the bus number, then the route id or the all-routes text.
        return getString(R.string.bus_students_page,
                args.getString("GarmeTec.intent.extra.BUS_NUMBER"),
                routeId != null ? routeId : getString(R.string.bus_all_routes));
    }
}
