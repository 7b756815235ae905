// Stand-in for the praise dialog library's dialog callback: what the dialog's buttons, or a custom
// dialog that drives the praise dialog, call.
package com.bytedance.praisedialoglib.callback;

public interface IPraiseDialogCallback {

    /** The player chose to praise the game: opens the store page and closes the dialog. */
    void onPraise();

    /** The player declined: closes the dialog. */
    void onClose();
}
