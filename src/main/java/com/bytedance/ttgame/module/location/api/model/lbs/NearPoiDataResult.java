/*
 * Immutable result of getNearPoiData; the list reference is stored as given, so its order is the
 * service's.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.List;

/**
 * The POIs that a near query found, nearest first.
 */
public class NearPoiDataResult {

    public final List<PoiData> poiList;

    public NearPoiDataResult(List<PoiData> poiList) {
        this.poiList = poiList;
    }
}
