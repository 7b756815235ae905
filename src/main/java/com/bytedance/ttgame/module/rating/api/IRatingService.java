package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

/**
 * Asks the player to rate the game: through the praise dialog, when the rating settings list the
 * game's channel, or through the older rating view.
 */
public interface IRatingService extends IService {

    /** The listener that hears when the praise dialog shows, so a custom UI can drive it. */
    void setCustomUICallback(ICustomRatingDialog customRatingDialogListener);

    /** Shows the praise dialog on the activity if the game's channel is listed for rating. */
    void showRatingView(Activity activity, IRatingConfig config);

    /** Shows the older rating view; the callback hears how it closed. */
    @Deprecated
    void showRatingView(Activity activity, IRatingViewCallback callback);

    /** Closes the older rating view. */
    @Deprecated
    void dismissRatingView();
}
