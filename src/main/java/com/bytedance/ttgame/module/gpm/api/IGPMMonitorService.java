/*
 * Contract of the performance monitor. init comes before the other calls. The callback set through
 * setRequestCouldCallback hears the outcome of a cloud request started by requestGraphicLevel; the
 * returned int carries a real level only in the stored-level case.
 */
package com.bytedance.ttgame.module.gpm.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game performance monitor: device header, cloud graphic level, scene tags and uploads.
 */
public interface IGPMMonitorService extends IService {

    void init(Context context);

    /** The callback that receives the outcome of a cloud graphic level request. */
    void setRequestCouldCallback(IRequestCloudCallback callback);

    /**
     * With an empty GPU model, the stored graphic level; with a GPU model, starts a cloud request
     * and returns 0; -1 before init.
     */
    int requestGraphicLevel(String gpuModel);

    /** Copies the device header into the given JSON object. */
    void setGPMHeader(JSONObject header) throws JSONException;
}
