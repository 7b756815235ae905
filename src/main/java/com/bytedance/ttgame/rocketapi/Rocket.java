package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * SDK entry point: reads the SDK config shipped in the assets and starts the services.
 */
public final class Rocket {

    /** Name of the SDK config file in the assets. */
    public static final String CONFIG_FILE = "config.json";
    /** The config file is missing or cannot be read. */
    public static final int ERROR_CONFIG = -1001;

    private static final Rocket INSTANCE = new Rocket();

    private Rocket() {
    }

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the SDK config, keeps it in SdkCoreData, calls onInit of each service that is an
     * InitHook, then answers the callback.
     */
    public void init(Context context, InitCallback callback, IService... services) {
        SdkConfig config;
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, SdkConfig.class);
        } catch (IOException | JsonParseException e) {
            callback.onFailed(ERROR_CONFIG, "read " + CONFIG_FILE + " failed: " + e.getMessage());
            return;
        }
        if (config == null) {
            callback.onFailed(ERROR_CONFIG, CONFIG_FILE + " is empty");
            return;
        }
        SdkCoreData.getInstance().init(context.getApplicationContext(), config);
        for (IService service : services) {
            if (service instanceof InitHook) {
                ((InitHook) service).onInit(context, config);
            }
        }
        callback.onSuccess(new InitResult());
    }
}
