// Stand-in for the praise dialog library's dialog: asks the (stand-in) server whether the dialog may
// show, and shows the praise dialog as an AlertDialog whose praise button opens the game's store page.
package g.optional.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback;
import com.bytedance.praisedialoglib.config.IPraiseDialogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class PraiseDialogManager {

    /** The server's answer that lets the dialog show. */
    public static final int STATUS_ENABLE = 100;

    private static final String TAG = "PraiseDialog";
    private static final PraiseDialogManager INSTANCE = new PraiseDialogManager();

    /**
     * Stands in for the server's answer to requestDialogEnable: the status it gives, 100
     * (STATUS_ENABLE) unless set otherwise, for instance by the server's rule that the player was
     * asked too recently.
     */
    private volatile int enableStatus = STATUS_ENABLE;

    private PraiseDialogManager() {
    }

    public static PraiseDialogManager getInstance() {
        return INSTANCE;
    }

    /** Sets the status that the stand-in server answers from now on. */
    public void setEnableStatus(int status) {
        enableStatus = status;
    }

    /**
     * Asks the server whether the dialog may show; the listener hears the status on the main
     * thread. The two request fields go to the server as they are; this server does not read them.
     */
    public void requestDialogEnable(int type, int extra, PraiseEventListener listener) {
        int status = enableStatus;
        onMain(() -> listener.onResult(status,
                status == STATUS_ENABLE ? null : "praise dialog not enabled, status " + status));
    }

    /**
     * Shows the praise dialog on the activity on the main thread; from tells who asked, and goes
     * with the dialog's events. As on Android, where a dialog window needs an activity's window
     * token, a context that is not an activity shows nothing.
     */
    public void showDialog(Context context, String from) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "praise dialog needs an activity, got " + context);
            return;
        }
        onMain(() -> new PraiseDialog(context, from).show());
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static final class PraiseDialog implements IPraiseDialogCallback {
        private final Context context;
        private final String from;
        private AlertDialog dialog;

        PraiseDialog(Context context, String from) {
            this.context = context;
            this.from = from;
        }

        void show() {
            dialog = new AlertDialog.Builder(context)
                    .setTitle("Enjoying the game?")
                    .setMessage("Tell us with a rating on the store.")
                    .setPositiveButton("Rate", (d, which) -> onPraise())
                    .setNegativeButton("Not now", (d, which) -> onClose())
                    .show();
            log("praise_dialog_show", null);
            PraiseDialogCfgManager.getInstance().dialogShown(this);
        }

        @Override
        public void onPraise() {
            log("praise_dialog_click", "praise");
            Application app = PraiseDialogController.getInstance().getApplication();
            Context starter = app != null ? app : context.getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + starter.getPackageName()));
            String market = PraiseDialogCfgManager.getInstance().getMarketPackage();
            if (market != null) {
                intent.setPackage(market);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                starter.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no store app for " + intent);
            }
            dialog.dismiss();
        }

        @Override
        public void onClose() {
            log("praise_dialog_click", "close");
            dialog.dismiss();
        }

        private void log(String event, String button) {
            IPraiseDialogConfig config = PraiseDialogController.getInstance().getConfig();
            if (config == null) {
                return;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("from", from);
                params.put("server_judge", config.isServerJudge());
                if (button != null) {
                    params.put("button", button);
                }
            } catch (JSONException e) {
                return;
            }
            config.sendEvent(event, params);
        }
    }
}
