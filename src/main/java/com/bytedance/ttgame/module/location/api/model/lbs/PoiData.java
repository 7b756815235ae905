/*
 * Immutable entry; the properties map is stored as given. With minDistance 100 and maxDistance
 * 500, each entry's distance lies in [100, 500].
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.Map;

/**
 * One POI of a near query: its primary key, its distance from the device in metres and its
 * reported properties.
 */
public class PoiData {

    public final String primaryKey;
    public final double distance;
    public final Map<String, String> properties;

    public PoiData(String primaryKey, double distance, Map<String, String> properties) {
        this.primaryKey = primaryKey;
        this.distance = distance;
        this.properties = properties;
    }
}
