/*
 * Set through IRatingService.setCustomUICallback; onCustomRatingShow fires when the praise dialog
 * shows.
 */
package com.bytedance.ttgame.module.rating.api.callback;

/**
 * The game's custom rating UI: hears when the praise dialog shows.
 */
public interface ICustomRatingDialog {

    void onCustomRatingShow();
}
