/*
 * Holds the push callbacks for the whole process and sets up the notification channel once. The
 * single instance lives in the nested holder class, whose static field is created when holder is
 * first loaded. The callback list is a CopyOnWriteArrayList, so listeners can be added while
 * another thread iterates the list for delivery, without locking.
 */
package g.optional.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.PushConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the push callbacks and sets push up on the device.
 */
public class PushManager {

    /** Holds the single PushManager. */
    public static final class holder {
        private static final PushManager INSTANCE = new PushManager();

        private holder() {
        }

        public static PushManager getInstance() {
            return INSTANCE;
        }
    }

    private final List<IPushCallback> pushCallbacks = new CopyOnWriteArrayList<>();

    private PushManager() {
    }

    /** The callbacks that hear each push; callers add to it. */
    public List<IPushCallback> getPushCallbacks() {
        // Returns the live list rather than a copy, so a caller's adds and removes change who
        // hears pushes.
        return pushCallbacks;
    }

    /**
     * Creates the notification channel that pushes are shown on, from the config's channel id and
     * name. Channels exist from Android 8.0 on; a config without a channel id creates none.
     */
    public void init(Context context, PushConfig pushConfig) {
        // pushConfig must not be null; it is read before any other check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || TextUtils.isEmpty(pushConfig.pushChannelId)) {
            return;
        }
        // Calling init again with the same channel id does not fail, because creating an existing
        // channel only updates its name.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(pushConfig.pushChannelId,
                pushConfig.pushChannelName, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
