package com.bytedance.ttgame.sdk.module.location.model;

/**
 * A place on the earth in degrees (WGS84).
 */
public class Location {

    public final double latitude;
    public final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
