// Stand-in for the push SDK's server report of notification clicks: keeps each click report
// instead of sending it to the push server.
package g.optional.push;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PushNotificationHelper {

    /** One reported click. */
    public static final class Click {
        public final long msgId;
        public final String postBack;
        public final String extra;
        public final boolean fromIntransit;
        public final JSONObject data;

        Click(long msgId, String postBack, String extra, boolean fromIntransit, JSONObject data) {
            this.msgId = msgId;
            this.postBack = postBack;
            this.extra = extra;
            this.fromIntransit = fromIntransit;
            this.data = data;
        }
    }

    private static final PushNotificationHelper INSTANCE = new PushNotificationHelper();

    private final List<Click> clicks = new ArrayList<>();

    private PushNotificationHelper() {
    }

    public static PushNotificationHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onNotificationClick(Context context, long msgId, String postBack, String extra,
                                                 boolean fromIntransit, JSONObject data) {
        clicks.add(new Click(msgId, postBack, extra, fromIntransit, data));
        Log.i("PushReport", "notification click, msg_id: " + msgId);
    }

    /** The clicks reported so far, oldest first. */
    public synchronized List<Click> getClicks() {
        return new ArrayList<>(clicks);
    }
}
