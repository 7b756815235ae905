/*
 * Application entry point that starts the SDK and exposes it to Unity. onCreate first runs the
 * parent setup, then calls initSdk, then attaches a push callback if the push module is enabled,
 * and last registers the bridge modules with UNBridge. initSdk builds the list of optional
 * services and passes it to Rocket's init. The outcome is recorded in mInitResult, which the init
 * callbacks update and getInitResult returns.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.module.ABTestModule;
import com.bytedance.ttgame.unity.module.CDKeyModule;
import com.bytedance.ttgame.unity.module.CrashModule;
import com.bytedance.ttgame.unity.module.FileUploadModule;
import com.bytedance.ttgame.unity.module.FloatingModule;
import com.bytedance.ttgame.unity.module.GameInfoModule;
import com.bytedance.ttgame.unity.module.LocationCommonModule;
import com.bytedance.ttgame.unity.module.LogModule;
import com.bytedance.ttgame.unity.module.LoginModule;
import com.bytedance.ttgame.unity.module.MonitorModule;
import com.bytedance.ttgame.unity.module.NoticeModule;
import com.bytedance.ttgame.unity.module.PayModule;
import com.bytedance.ttgame.unity.module.SdkModule;
import com.bytedance.ttgame.unity.module.SecureModule;
import com.bytedance.ttgame.unity.module.TestModule;
import com.bytedance.ttgame.unity.module.WebViewModule;
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/*
 * 负责初始化SDK，定义App Application
 */
public class GameApplication extends RocketApplication {

    /*
     * sdk init is not finished.
     */
    public static final Pair<Integer, String> STATUS_INITING
            = new Pair<>(-1, "sdk is initing.");
    /*
     * sdk init is success.
     */
    public static final Pair<Integer, String> STATUS_INIT_SUCCESS
            = new Pair<>(0, "sdk init success.");

    /*
     *  sdk init result.
     */
    private Pair<Integer, String> mInitResult;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v("SdkInteraction","Game Application OnCreate");
        // 初始化SDK，包含各个模块
        initSdk();

        // The push callback is attached only when the push service is enabled, matching the
        // condition under which parseIncludedOptionalModules adds that service.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }

        // 注册unbridge模块
        registerModules();
    }

    public void initSdk() {
        // The status is set to "initing" before init starts, so a reader sees that state until one
        // of the callbacks replaces it.
        mInitResult = STATUS_INITING;
        // The service list is built before init because it is passed as the last argument to
        // Rocket's init.
        IService[] optionalModules = parseIncludedOptionalModules();
        try {
            Rocket.getInstance().init(this, new InitCallback() {
                @Override
                public void onSuccess(InitResult result) {
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(int error, String msg) {
                    SdkLog.w("SdkInteraction","init failed, error:" + error + "msg:" + msg);
                    // On failure the pair holds the SDK's error code, plus its message prefixed
                    // with "sdk init failed, error:".
                    mInitResult = new Pair<Integer, String>(error, "sdk init failed, error:"+msg);
                }
            },optionalModules);
        } catch (NoClassDefFoundError e) {
            // Only NoClassDefFoundError is caught here; in that case mInitResult stays at
            // STATUS_INITING, and any other throwable propagates out of onCreate.
            SdkLog.e("SdkInteraction","game application onCreate has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null if called before initSdk has run; otherwise it returns the initing, success or
     * failure pair.
     */
    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * The secure service is always included, while push, share, RN and IM are included only when
     * enabled, in that order. For example, with only IM enabled the array is [secure, IM].
     */
    private IService[] parseIncludedOptionalModules() {
        List<IService> res = new ArrayList<>();
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService"));
        }
        res.add(ComponentsHelper.getComponent(ISecureService.class));
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.im.api.IIMService"));
        }

        return res.toArray(new IService[res.size()]);
    }

    /*
     *  get top activity to do something, such as create view.
     *
     */
    public Activity getCurrentActivity(){
        Activity result = UnityPlayer.currentActivity;
        SdkLog.v("SdkInteraction", "getCurrentActivity, result: "+result);
        return result;
    }

    /**
     * Each module is registered with UNBridge once, in this order; several receive this
     * Application, and OptionalModuleCompat is registered as a module too.
     */
    private void registerModules() {
        // 注册模块
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new FloatingModule(this));
        UNBridge.registerModule(new NoticeModule(this));
        UNBridge.registerModule(new WebViewModule(this));
        UNBridge.registerModule(new SecureModule());
        UNBridge.registerModule(new CDKeyModule());
        UNBridge.registerModule(new LogModule());
        UNBridge.registerModule(new CrashModule());
        UNBridge.registerModule(new GameInfoModule());
        UNBridge.registerModule(new FileUploadModule());
        UNBridge.registerModule(new TestModule(this));
        UNBridge.registerModule(new LocationCommonModule(this));
        UNBridge.registerModule(new OptionalModuleCompat(this));
        UNBridge.registerModule(new MonitorModule());
    }
}
