// Stand-in for the location SDK and its LBS server. The device location is read at each call from
// the system properties location.latitude and location.longitude (degrees; when unset, 37.4220 and
// -122.0841); a value that is not a number in range (e.g. "off") means the device has no location.
// POIs are kept in memory per data set, each at the device location of its report. Callbacks come
// on the main looper.
package com.bytedance.ttgame.module.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiData;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LbsLocationService implements ILocationService {

    public static final int ERROR_NO_LOCATION = -1001;
    public static final int ERROR_INVALID_PARAM = -1002;
    public static final int ERROR_DATA_SET_NOT_FOUND = -1003;

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final List<String> OPS = Arrays.asList("=", "!=", ">", ">=", "<", "<=");

    private static final class Poi {
        final Location location;
        final Map<String, String> properties;

        Poi(Location location, Map<String, String> properties) {
            this.location = location;
            this.properties = properties;
        }
    }

    /** Data set -> primary key -> POI; touched only on the main looper. */
    private final Map<String, Map<String, Poi>> dataSets = new HashMap<>();

    @Override
    public void requestAndUpdateCurrentLocation(Activity activity, LbsCallback<LocationDataResult> callback) {
        post(() -> {
            Location here = deviceLocation();
            if (here == null) {
                callback.onFailed(new ErrorRep(ERROR_NO_LOCATION, "device location unavailable"));
            } else {
                callback.onSuccess(new LocationDataResult(here));
            }
        });
    }

    @Override
    public void reportPoiData(Activity activity, String dataSet, String primaryKey, Map<String, String> properties,
                              LbsCallback<NoDataResult> callback) {
        post(() -> {
            if (isEmpty(dataSet) || isEmpty(primaryKey)) {
                callback.onFailed(new ErrorRep(ERROR_INVALID_PARAM, "dataSet and primaryKey are required"));
                return;
            }
            Location here = deviceLocation();
            if (here == null) {
                callback.onFailed(new ErrorRep(ERROR_NO_LOCATION, "device location unavailable"));
                return;
            }
            Map<String, String> copy = properties == null ? new HashMap<>() : new HashMap<>(properties);
            dataSets.computeIfAbsent(dataSet, k -> new HashMap<>()).put(primaryKey, new Poi(here, copy));
            callback.onSuccess(new NoDataResult());
        });
    }

    /** A missing (NaN) minDistance means 0, a missing maxDistance means no upper bound. */
    @Override
    public void getNearPoiData(Activity activity, String dataSet, double minDistance, double maxDistance, int num,
                               List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback) {
        post(() -> {
            Map<String, Poi> pois = dataSets.get(dataSet);
            if (pois == null) {
                callback.onFailed(new ErrorRep(ERROR_DATA_SET_NOT_FOUND, "no data set " + dataSet));
                return;
            }
            double min = Double.isNaN(minDistance) ? 0 : minDistance;
            double max = Double.isNaN(maxDistance) ? Double.POSITIVE_INFINITY : maxDistance;
            List<PoiFilter> conditions = filters == null ? Collections.emptyList() : filters;
            if (min < 0 || max < min || num <= 0) {
                callback.onFailed(new ErrorRep(ERROR_INVALID_PARAM, "bad distance range or num"));
                return;
            }
            for (PoiFilter filter : conditions) {
                if (filter.key == null || filter.value == null || !OPS.contains(filter.op)) {
                    callback.onFailed(new ErrorRep(ERROR_INVALID_PARAM, "bad filter on " + filter.key));
                    return;
                }
            }
            Location here = deviceLocation();
            if (here == null) {
                callback.onFailed(new ErrorRep(ERROR_NO_LOCATION, "device location unavailable"));
                return;
            }
            List<PoiData> found = new ArrayList<>();
            for (Map.Entry<String, Poi> entry : pois.entrySet()) {
                Poi poi = entry.getValue();
                double distance = distance(here, poi.location);
                if (distance >= min && distance <= max && matchesAll(poi.properties, conditions)) {
                    found.add(new PoiData(entry.getKey(), distance, new HashMap<>(poi.properties)));
                }
            }
            found.sort(Comparator.comparingDouble(p -> p.distance));
            callback.onSuccess(new NearPoiDataResult(new ArrayList<>(found.subList(0, Math.min(num, found.size())))));
        });
    }

    @Override
    public void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback) {
        post(() -> {
            Map<String, Poi> pois = dataSets.get(dataSet);
            if (pois == null) {
                callback.onFailed(new ErrorRep(ERROR_DATA_SET_NOT_FOUND, "no data set " + dataSet));
                return;
            }
            if (primaryKeys == null || primaryKeys.isEmpty()) {
                callback.onFailed(new ErrorRep(ERROR_INVALID_PARAM, "primaryKeys are required"));
                return;
            }
            // The bridge may hand in numbers as keys; they name the POI by their text.
            for (Object key : primaryKeys) {
                pois.remove(String.valueOf(key));
            }
            callback.onSuccess(new NoDataResult());
        });
    }

    private static boolean matchesAll(Map<String, String> properties, List<PoiFilter> filters) {
        for (PoiFilter filter : filters) {
            String actual = properties.get(filter.key);
            if (actual == null) {
                return false;
            }
            Double a = number(actual);
            Double b = number(filter.value);
            int cmp = a != null && b != null ? Double.compare(a, b) : actual.compareTo(filter.value);
            boolean pass;
            switch (filter.op) {
                case "=":
                    pass = cmp == 0;
                    break;
                case "!=":
                    pass = cmp != 0;
                    break;
                case ">":
                    pass = cmp > 0;
                    break;
                case ">=":
                    pass = cmp >= 0;
                    break;
                case "<":
                    pass = cmp < 0;
                    break;
                default:
                    pass = cmp <= 0;
                    break;
            }
            if (!pass) {
                return false;
            }
        }
        return true;
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(Location a, Location b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Location deviceLocation() {
        try {
            double latitude = Double.parseDouble(System.getProperty("location.latitude", "37.4220"));
            double longitude = Double.parseDouble(System.getProperty("location.longitude", "-122.0841"));
            if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                return new Location(latitude, longitude);
            }
        } catch (NumberFormatException e) {
            // not a number: no location
        }
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
