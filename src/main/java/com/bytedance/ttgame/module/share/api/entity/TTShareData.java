/*
 * An immutable pair handed to IShareService.shareContent and shareContentSilent; both references
 * are stored as given, so later setter calls on the model still show through.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

/**
 * A share as the game hands it in: the activity to share from and what to share.
 */
public class TTShareData {

    private final Activity activity;
    private final TTShareModel shareModel;

    public TTShareData(Activity activity, TTShareModel shareModel) {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    public Activity getActivity() {
        return activity;
    }

    public TTShareModel getShareModel() {
        return shareModel;
    }
}
