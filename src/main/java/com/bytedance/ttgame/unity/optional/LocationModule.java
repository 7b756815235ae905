/*
 * Exposes location features to bridge callers: a current-location fix, reporting a point of
 * interest, querying nearby points and deleting points. Each bridge method reads its arguments,
 * gets the ILocationService component (and, for most calls, the current activity from the
 * application) and hands the service an LbsCallback. The location fix and the delete call answer
 * through the caller's UNBridgeContext. Report and nearby queries answer by sending the
 * REPORT_RESULT or GET_RESULT event instead. The report, nearby and delete replies carry code 0 on
 * success or the service's error code, plus a message.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.unity.data.mapper.GMLocationMapper;
import com.bytedance.ttgame.unity.data.model.GMPoiFilter;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModule implements BaseModule {

    /**
     * Event names the callbacks send on: GET_RESULT carries nearby-point results and REPORT_RESULT
     * carries report outcomes; each is registered just before the request that answers on it.
     */
    private static final String GET_RESULT = "requestGetPoiDataResult";
    private static final String REPORT_RESULT = "requestReportPoiDataResult";

    /**
     * Used only to read the current activity, which is looked up anew on each call rather than
     * stored.
     */
    private GameApplication mGameApplication;

    public LocationModule(GameApplication application) {
        this.mGameApplication = application;
    }

    /**
     * Asks the service for a fresh location and answers the bridge call once with the location
     * serialized as JSON; any failure answers with an empty object.
     */
    @UNBridgeMethod(callName = "requestAndUpdateCurrentLocation")
    public void getAccurateLocation(@UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getAccurateLocation");
        Activity currentActivity = mGameApplication.getCurrentActivity();
        ComponentsHelper.getComponent(ILocationService.class).requestAndUpdateCurrentLocation(currentActivity, new LbsCallback<LocationDataResult>() {
            @Override
            public void onSuccess(LocationDataResult locationDataResult) {
                Location location = locationDataResult.location;
                try {
                    // The Location is serialized with GSON and parsed back into a JSONObject,
                    // because callBackResult here takes a JSONObject.
                    JSONObject js = new JSONObject(GSON.toJson(location));
                    bridgeContext.callBackResult(js);
                } catch (JSONException e) {
                    // The caller is still answered on a parse failure, with an empty object, so
                    // the bridge call does not go without a reply.
                    bridgeContext.callBackResult(new JSONObject());
                    SdkLog.e("SdkInteraction", "getAccurateLocation location to json error: " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                // The service error is only logged; the caller sees the same empty object as on a
                // parse failure, with no code or message.
                bridgeContext.callBackResult(new JSONObject());
                SdkLog.e("SdkInteraction", "getAccurateLocation fail. error: " + errorRep);
            }
        });
    }

    @UNBridgeMethod(callName = "requestReportPoiData")
    public void reportPoiData(@UNBridgeParam("data") JSONObject js, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "reportPoiData");
        // optJSONObject gives null when "properties" is absent or not an object, which leaves the
        // map empty.
        JSONObject properties = js.optJSONObject("properties");
        Map<String, String> maps = new HashMap<>();
        if (properties != null) {
            Iterator<String> iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns non-string values into text, so {"level":3} becomes the entry
                // level -> "3"; a nested object becomes its JSON text.
                maps.put(key, properties.optString(key));
            }
        }
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        // Missing keys become empty strings here, since optString falls back to "".
        String dataSet = js.optString("dataSet");
        String primaryKey = js.optString("primaryKey");
        // The event is registered on each call, before the request starts, so the registration
        // comes before any sendEvent from the callback.
        UNBridge.registerEvent(REPORT_RESULT);
        service.reportPoiData(activity, dataSet, primaryKey, maps, new LbsCallback<NoDataResult>() {
                @Override
                public void onSuccess(NoDataResult noDataResult) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", 0);
                    BaseModule.add(jsonObject, "message", "report poi data success");
                    UNBridge.sendEvent(REPORT_RESULT, jsonObject);
                }

                @Override
                public void onFailed(ErrorRep errorRep) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", errorRep.code);
                    BaseModule.add(jsonObject, "message", "report poi data failed, error:" + errorRep.msg);
                    UNBridge.sendEvent(REPORT_RESULT, jsonObject);
                }
            });
    }

    @UNBridgeMethod(callName = "requestGetNearPoiData")
    public void getNearPoiData(@UNBridgeParam("data") JSONObject js, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "getNearPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        String dataSet = js.optString("dataSet");
        // A missing distance becomes NaN and a missing "num" becomes 0, following org.json's opt
        // defaults; these go to the service unchecked.
        double minDistance = js.optDouble("minDistance");
        double maxDistance = js.optDouble("maxDistance");
        int num = js.optInt("num");
        // optString returns the JSON text of "filters" whether it was sent as a string or as an
        // array, and parseFilter parses that text.
        List<PoiFilter> filters = parseFilter(js.optString("filters"));
        UNBridge.registerEvent(GET_RESULT);
        service.getNearPoiData(activity, dataSet, minDistance, maxDistance, num, filters, new LbsCallback<NearPoiDataResult>() {

                @Override
                public void onSuccess(NearPoiDataResult nearPoiDataResult) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", 0);
                    BaseModule.add(jsonObject, "message", "get poi data success");
                    // The result is mapped to the bridge model by GMLocationMapper, then turned
                    // into JSON by JsonMapper under "data".
                    BaseModule.add(jsonObject, "data", JsonMapper.toJson(GMLocationMapper.convert(nearPoiDataResult)));
                    // Maps and serializes the result a second time, only for the debug log.
                    SdkLog.d("LocationModule", JsonMapper.toJson(GMLocationMapper.convert(nearPoiDataResult)).toString());
                    UNBridge.sendEvent(GET_RESULT, jsonObject);
                }

                @Override
                public void onFailed(ErrorRep errorRep) {
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", errorRep.code);
                    BaseModule.add(jsonObject, "message", "get near poi data failed, error:" + errorRep.msg);
                    UNBridge.sendEvent(GET_RESULT, jsonObject);
                }
            });
    }

    /**
     * Deletes the points with the given primary keys from a data set, without an activity, and
     * answers once through the bridge context with a code and message.
     */
    @UNBridgeMethod(callName = "requestDeletePoiData")
    public void delPoiData(@UNBridgeParam("dataSet") String dataSet, @UNBridgeParam("primaryKeys") List<String> primaryKeys, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "delPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        service.deletePoiPoint(dataSet, primaryKeys, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult noDataResult) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "delete poi data success");
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", errorRep.code);
                BaseModule.add(jsonObject, "message", "delete poi data failed, error:" + errorRep.msg);
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Parses a JSON array into GMPoiFilter objects with Gson, then copies each one's key, value
     * and op into a PoiFilter, keeping the order: a two-element array gives two filters.
     */
    private List<PoiFilter> parseFilter(String filters) {
        if (filters == null) {
            return Collections.emptyList();
        }
        Type type = new TypeToken<List<GMPoiFilter>>() {
        }.getType();
        // A Gson syntax error is not caught here, so it leaves getNearPoiData before the service
        // is called.
        List<GMPoiFilter> list = GSON.fromJson(filters, type);
        // A null or empty parse result gives the shared immutable empty list rather than a new
        // list.
        if (list != null && !list.isEmpty()) {
            List<PoiFilter> res = new ArrayList<>(list.size());
            for (GMPoiFilter filter : list) {
                res.add(new PoiFilter(filter.getKey(), filter.getValue(), filter.getOp()));
            }
            return res;
        }
        return Collections.emptyList();
    }

}
