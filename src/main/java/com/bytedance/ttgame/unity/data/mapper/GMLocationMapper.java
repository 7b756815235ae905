package com.bytedance.ttgame.unity.data.mapper;

import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns location service results into the shapes the game reads.
 */
public final class GMLocationMapper {

    private GMLocationMapper() {
    }

    /**
     * One entry per POI, in the result's order: {"primaryKey", "distance" (metres), "properties"}.
     * A result without POIs gives an empty list.
     */
    public static List<Map<String, Object>> convert(NearPoiDataResult result) {
        List<Map<String, Object>> pois = new ArrayList<>();
        if (result == null || result.poiList == null) {
            return pois;
        }
        for (PoiData poi : result.poiList) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("primaryKey", poi.primaryKey);
            item.put("distance", poi.distance);
            item.put("properties", poi.properties);
            pois.add(item);
        }
        return pois;
    }
}
