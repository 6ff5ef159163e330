/*
 * One row of a two-level bus list: a bus row carries busInfo, and a route row carries routeInfo.
 * All fields are public and can be changed.
 */
package com.garmetec.model;

import java.util.ArrayList;

/**
 * A row of the bus list: type 0 is a bus, whose routes are its children; type 1 is one route of
 * that bus.
 */
public class BusRow {

    public static final int TYPE_BUS = 0;
    public static final int TYPE_ROUTE = 1;

    public int type;
    public BusInfo busInfo;
    public RouteInfo routeInfo;
    /**
     * The constructor never sets this, so it stays null until a caller assigns a list of the bus's
     * route rows.
     */
    public ArrayList<BusRow> children;

    public BusRow(int type, BusInfo busInfo, RouteInfo routeInfo) {
        this.type = type;
        this.busInfo = busInfo;
        this.routeInfo = routeInfo;
    }
}
