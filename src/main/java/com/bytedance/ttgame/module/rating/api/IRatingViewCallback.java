package com.bytedance.ttgame.module.rating.api;

/**
 * Hears how the older rating view closed.
 */
public interface IRatingViewCallback {

    /** rated is true when the player chose to rate (the store page was opened). */
    void onClose(boolean rated);
}
