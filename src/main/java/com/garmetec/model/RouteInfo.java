/*
 * Read-only holder of one route's id and name: it has only getters and no setters, so callers can
 * read the values but not change them.
 */
package com.garmetec.model;

/**
 * One route of a bus, from the bus's "Routes" list. A bus header row holds an empty one, whose
 * route id is null.
 */
public class RouteInfo {

    private String RouteId;
    private String RouteName;

    public String getRouteId() {
        return RouteId;
    }

    public String getRouteName() {
        return RouteName;
    }
}
