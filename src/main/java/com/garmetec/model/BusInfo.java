/*
 * Read-only holder for one bus. There is no @SerializedName here, so each field name must stay
 * spelled exactly like its JSON key, for example "IsOnTrip".
 */
package com.garmetec.model;

/**
 * One school bus as the server lists it in "Buses". Gson fills the fields by their JSON names.
 */
public class BusInfo {

    private int BusId;
    private int TripId;
    private String BusNumber;
    private boolean IsOnTrip;

    public int getBusId() {
        return BusId;
    }

    public int getTripId() {
        return TripId;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public boolean isOnTrip() {
        return IsOnTrip;
    }
}
