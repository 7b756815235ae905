/*
 * Connects the SDK's init hook and the public push API to the shared PushManager singleton. On SDK
 * start-up, onInit turns the push section of SdkConfig into a PushConfig and calls init.
 * addPushCallback adds a callback to the same list that IntransitActivity reads when a push
 * arrives.
 */
package com.bytedance.ttgame.module.push

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.IPushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.core.internal.InitHook
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import g.optional.push.PushManager

class PushService : IPushService, InitHook {

    override fun addPushCallback(callback: IPushCallback) {
        // Callbacks are only added, never removed, and adding the same callback twice makes it
        // fire twice per push.
        PushManager.holder.getInstance().getPushCallbacks().add(callback)
    }

    override fun init(context: Context, pushConfig: PushConfig) {
        PushManager.holder.getInstance().init(context, pushConfig)
    }

    override fun onInit(app: Context?, sdkConfig: SdkConfig?) {
        // Runs only when sdkConfig and its push section exist and push is enabled. Otherwise push
        // is not initialized from here.
        sdkConfig?.pushConfig?.takeIf { it.enable }?.run {
            // The app id string is read as an integer, with 0 as the fallback value passed to
            // NumberUtils.
            val pushConfig = PushConfig.Builder(pushAppName)
                    .pushAid(NumberUtils.getInteger(sdkConfig.appId, 0))
                    .applogChannel(sdkConfig.channel)
                    .pushChannelId(pushChannelId)
                    .pushChannelName(pushChannelName)
                    .awakenBlackList(pushBlackList)
                    .appOverseaHost(appOverseaHost)
                    .showRedBadge(redBadgeShow)
                    .showRedTime(redMaxShowTimes)
                    .setRedBadgeStrategy(redShowStrategy)
                    .build()
            
            // Throws if push is enabled but the app context passed to onInit is null.
            init(app!!, pushConfig)
        }
    }

    companion object {
        const val TAG = "push_service"
    }
}
