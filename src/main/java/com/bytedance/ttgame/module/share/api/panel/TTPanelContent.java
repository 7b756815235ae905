package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/**
 * A share panel: the activity it shows on and the content it offers to the chosen channel.
 */
public class TTPanelContent {

    public Activity activity;
    public TTShareModel shareContent;
    /** When true the panel does not fetch share info from the server. */
    public boolean disableGetShareInfo;
}
