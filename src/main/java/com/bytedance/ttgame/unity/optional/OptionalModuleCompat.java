/*
 * Lets bridge callers switch on optional feature modules at run time. Each register method builds
 * a new module bound to the shared GameApplication and passes it to UNBridge.registerModule, which
 * exposes that module's bridge methods from then on. Two static helpers serve code outside the
 * bridge: isOptionalModuleEnabled tests whether a class name can be loaded, and addPushCallback
 * attaches a UnityPushCallback to the push service looked up by name.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.optional.im.ImModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class OptionalModuleCompat implements BaseModule {
    /**
     * Fully qualified service interface names, in the form Class.forName and the name-based
     * getComponent accept; of these, only SERVICE_PUSH is used in this class.
     */
    public static final String SERVICE_SHARE = "com.bytedance.ttgame.module.share.api.IShareService";
    public static final String SERVICE_IM = "com.bytedance.ttgame.module.im.api.IIMService";
    public static final String SERVICE_RN = "com.bytedance.ttgame.module.rn.api.IRNService";
    public static final String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";

    /**
     * Handed to every module this class builds, so all of them share one application.
     */
    private GameApplication mApplication;

    public OptionalModuleCompat(GameApplication application) {
        this.mApplication = application;
    }

    /**
     * Reports whether the named class can be loaded; a ClassNotFoundException has its stack trace
     * printed and gives false.
     */
    public static boolean isOptionalModuleEnabled(String className) {
        boolean isEnabled = false;
        try {
            // Class.forName also initializes the class, so its static initializers run; only
            // ClassNotFoundException is caught, and any other error propagates to the caller.
            Class.forName(className);
            isEnabled = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Each register call builds a fresh module instance, so calling one twice builds and registers
     * a second instance.
     */
    @UNBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction", "registerVoiceModule");

        VoiceModule voiceModule = new VoiceModule(mApplication);
        UNBridge.registerModule(voiceModule);
    }

    @UNBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v("SdkInteraction", "registerDownloadModule");

        DownloadModule downloadModule = new DownloadModule(mApplication);
        UNBridge.registerModule(downloadModule);
    }

    @UNBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade() {
        SdkLog.v("SdkInteraction", "registerUpgradeModule");

        UpgradeModule upgradeModule = new UpgradeModule(mApplication);
        UNBridge.registerModule(upgradeModule);
    }

    @UNBridgeMethod(callName = "registerShare")
    public void registerShareModule() {
        SdkLog.v("SdkInteraction", "registerShareModule");

        ShareModule shareModule = new ShareModule(mApplication);
        UNBridge.registerModule(shareModule);
    }

    @UNBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule() {
        SdkLog.v("SdkInteraction", "registerScreenRecordModule");

        ScreenRecordModule screenRecordModule = new ScreenRecordModule(mApplication);
        UNBridge.registerModule(screenRecordModule);
    }

    @UNBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v("SdkInteraction", "registerRatingModule");

        RatingModule ratingModule = new RatingModule(mApplication);
        UNBridge.registerModule(ratingModule);
    }

    @UNBridgeMethod(callName = "registerTranslate")
    public void registerTranslateModule() {
        SdkLog.v("SdkInteraction", "registerTranslateModule");

        TranslateModule translateModule = new TranslateModule(mApplication);
        UNBridge.registerModule(translateModule);
    }

    @UNBridgeMethod(callName = "registerAd")
    public void registerAdModule() {
        SdkLog.v("SdkInteraction", "registerAdModule");

        AdModule adModule = new AdModule(mApplication);
        UNBridge.registerModule(adModule);
    }

    @UNBridgeMethod(callName = "registerUdp")
    public void registerUdpModule() {
        SdkLog.v("SdkInteraction", "registerUdpModule");

        UdpModule udpModule = new UdpModule(mApplication);
        UNBridge.registerModule(udpModule);
    }

    @UNBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");

        GPMMonitorModule monitorModule = new GPMMonitorModule(mApplication);
        UNBridge.registerModule(monitorModule);
    }

    /**
     * Attaches a UnityPushCallback built on the given context to the push service;
     * isOptionalModuleEnabled(SERVICE_PUSH) tells whether that interface is on the classpath.
     */
    public static void addPushCallback(Context context) {
        // The lookup is by name, so the result comes back untyped and is cast to IPushService.
        IPushService service = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        service.addPushCallback(new UnityPushCallback(context));
    }

    @UNBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction", "registerReactNative");
        ReactNativeModule reactNativeModule = new ReactNativeModule(mApplication);
        UNBridge.registerModule(reactNativeModule);
    }

    @UNBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        MediaUploadModule module = new MediaUploadModule(mApplication);
        UNBridge.registerModule(module);
    }

    @UNBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v("SdkInteraction", "registerImModule");
        ImModule imModule = new ImModule(mApplication);
        UNBridge.registerModule(imModule);
    }

    /**
     * Registers the LocationModule in this package, making its location and point-of-interest
     * bridge calls available.
     */
    @UNBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v("SdkInteraction", "registerLocationModule");
        LocationModule locationModule = new LocationModule(mApplication);
        UNBridge.registerModule(locationModule);
    }

    @UNBridgeMethod(callName = "registerAdjust")
    public void registerAdjust() {
        SdkLog.v("SdkInteraction", "registerAdjust");
        AdjustModule adjustModule = new AdjustModule(mApplication);
        UNBridge.registerModule(adjustModule);
    }
}
