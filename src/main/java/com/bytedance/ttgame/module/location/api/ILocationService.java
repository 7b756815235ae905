package com.bytedance.ttgame.module.location.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;

import java.util.List;
import java.util.Map;

/**
 * The device's location and the LBS store of points of interest (POIs). A POI is kept per data
 * set under its primary key, at the device location of the report. Every call answers once
 * through its callback.
 */
public interface ILocationService extends IService {

    /** Reads the device's current location. */
    void requestAndUpdateCurrentLocation(Activity activity, LbsCallback<LocationDataResult> callback);

    /**
     * Reports a POI at the device's current location with its properties; a POI with the same
     * primary key in the data set is replaced.
     */
    void reportPoiData(Activity activity, String dataSet, String primaryKey, Map<String, String> properties,
                       LbsCallback<NoDataResult> callback);

    /**
     * The data set's POIs whose distance in metres from the device lies within [minDistance,
     * maxDistance] and that pass every filter, nearest first, at most num of them.
     */
    void getNearPoiData(Activity activity, String dataSet, double minDistance, double maxDistance, int num,
                        List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback);

    /** Removes the POIs with those primary keys from the data set. */
    void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback);
}
