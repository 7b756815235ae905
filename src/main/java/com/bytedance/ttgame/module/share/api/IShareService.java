/*
 * The share module's entry points. init sets it up from ITTShareConfig; showPanel, share,
 * shareContent and the behind and silent variants then share a TTShareModel, alone or wrapped with
 * its activity in TTShareData. The host forwards activity and permission results, and the deep
 * link methods work on clipboard data, schemes and intents using the scheme and hosts from
 * initShareDeepLinkConfig.
 */
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * Sharing through a panel, straight to one channel or behind the scenes, and the share deep links.
 */
public interface IShareService extends IService {

    /**
     * ITTShareConfig supplies the app name for the panel and the channel keys that sdk shares
     * need.
     */
    void init(Application application, ITTShareConfig config);

    void showPanel(Activity activity, TTPanelContent panelContent);

    void share(Activity activity, TTShareModel shareModel);

    boolean shareBehindEnable();

    void shareContent(TTShareData shareData, Boolean showPanel);

    void shareContentSilent(TTShareData shareData, boolean callback);

    void shareContentBehind(Activity activity, TTShareModel shareModel, boolean callback);

    /**
     * Takes the activity result arguments unchanged, as the host's onActivityResult gets them.
     */
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void initShareDeepLinkConfig(Application application, ITTShareDeepLinkConfig shareDeepLinkConfig);

    void doAttribution();

    void doAttribution(ClipData data);

    void obtainInvitationCode(String code);

    String processUrl(String source, String inviteCode, Object shareInfo);

    void checkFission(String clipData);

    void checkFission(String source, String clipData);

    void checkScheme();

    void checkScheme(ClipData data);

    void onActivated(ClipData shareLink);

    void parseNewIntent(Intent intent);
}
