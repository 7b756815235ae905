/*
 * Builds and shows an AlertDialog for rating and keeps at most one in the dialog field.
 * showRatingView and dismiss both go through onMain, so the field is only touched on the main
 * thread. The rate button sets a captured flag, and the dismiss listener reads that flag, which is
 * how the callback learns the outcome.
 */
package g.optional.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.rating.api.IRatingViewCallback;

import timber.log.Timber;

/**
 * The older rating view: a dialog on the activity whose rate button opens the game's store page.
 * Only one view shows at a time; work on the dialog runs on the main thread.
 */
public class RatingManager {

    private static final String TAG = "gsdk_rating";

    private AlertDialog dialog;

    /**
     * Shows the view, closing one that still shows. The callback hears once how the view closed:
     * rated when the player chose to rate, not rated when they declined or the view was dismissed.
     */
    public void showRatingView(Activity activity, IRatingViewCallback callback) {
        onMain(() -> {
            // Dismissing the earlier dialog fires its own dismiss listener, so the earlier caller
            // gets onClose(false) unless that player had rated.
            close();
            // A one-element array gives the lambdas a mutable captured value. The button handler
            // sets it before the dialog dismisses itself, so the dismiss listener then sees true.
            boolean[] rated = {false};
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("Rate the game")
                    .setMessage("If you enjoy the game, please rate it on the store.")
                    .setPositiveButton("Rate", (d, which) -> {
                        rated[0] = true;
                        openStore(activity);
                    })
                    .setNegativeButton("Later", null)
                    .setOnDismissListener(d -> callback.onClose(rated[0]))
                    .show();
        });
    }

    /** Closes the view if it shows. */
    public void dismiss() {
        onMain(this::close);
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a later close a no-op.
            dialog = null;
        }
    }

    private static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app handling market: links, the tap is only logged, and the callback still
            // reports rated.
            Timber.tag(TAG).w("no store app: %s", e.toString());
        }
    }

    private static void onMain(Runnable action) {
        // On the main thread the action runs at once, so the dialog exists when showRatingView
        // returns; from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
