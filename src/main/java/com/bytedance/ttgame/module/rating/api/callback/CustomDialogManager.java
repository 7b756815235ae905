/*
 * A process-wide holder: the eagerly built INSTANCE keeps one praise dialog callback. The field is
 * volatile, so a callback set on one thread is seen on others; the getter returns null until one
 * is set.
 */
package com.bytedance.ttgame.module.rating.api.callback;

import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback;

/**
 * Keeps the callback of the showing praise dialog for the game's custom dialog.
 */
public final class CustomDialogManager {

    private static final CustomDialogManager INSTANCE = new CustomDialogManager();

    private volatile IPraiseDialogCallback praiseDialogCallback;

    private CustomDialogManager() {
    }

    public static CustomDialogManager getInstance() {
        return INSTANCE;
    }

    public void setIPraiseDialogCallback(IPraiseDialogCallback callback) {
        praiseDialogCallback = callback;
    }

    public IPraiseDialogCallback getIPraiseDialogCallback() {
        return praiseDialogCallback;
    }
}
