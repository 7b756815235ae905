/*
 * Short-lived activity that handles a push. It builds a PushInfo from the intent's URL and extra
 * message, passes it to every callback registered through PushService, and reports notification
 * clicks with a launch log. It then finishes immediately.
 */
package com.bytedance.ttgame.module.push

import android.app.Activity
import android.os.Bundle
import com.bytedance.ttgame.module.push.api.PushInfo
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import g.optional.push.PushManager
import g.optional.push.PushNotificationHelper
import org.json.JSONObject

class IntransitActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the launch Uri when no push url extra is present
        val pushUrl = intent.getStringExtra(EXTRA_PUSH_URL)
                ?: intent?.data?.toString()
        val extraPushInfo = intent.getStringExtra("message_extra")
        val pushInfo = PushInfo(pushUrl, extraPushInfo)
        // Callbacks run synchronously on the main thread inside onCreate, so a slow callback
        // delays finish().
        for (callback in PushManager.holder.getInstance().getPushCallbacks()) {
            callback.onReceivedPush(pushInfo)
        }
        // Click reporting and the launch log happen only for intents flagged as coming from a
        // notification. Other launches still reach the callbacks above.
        if (intent.getBooleanExtra("from_notification",false)){
            // Yields -1 when the intent carries no msg_id extra.
            val newMsgId = intent.getLongExtra("msg_id",-1L)
            val postbackInfo = intent.getStringExtra("msg_post_back")
            PushNotificationHelper.getInstance().onNotificationClick(this@IntransitActivity,newMsgId,null,
                null, true, null)
            val json = JSONObject()
            try {
                json.put("launch_method", "click_push_*")
            } catch (e: Exception) {
            }
            SdkCoreData.getInstance().sendLog(LAUNCH_LOG_EVENT,json)
        }
        // Called on every path, so the activity never stays on screen after delivering the push.
        finish()
    }


    companion object {
        const val EXTRA_PUSH_URL = "push_url"
        const val LAUNCH_LOG_EVENT = "launch_log"
    }
}
