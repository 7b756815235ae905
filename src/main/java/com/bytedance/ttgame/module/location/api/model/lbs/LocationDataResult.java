/*
 * Immutable result handed to LbsCallback.onSuccess for requestAndUpdateCurrentLocation; location
 * is set once in the constructor.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * The device location that a location request found.
 */
public class LocationDataResult {

    public final Location location;

    public LocationDataResult(Location location) {
        this.location = location;
    }
}
