/*
 * Connects the SDK's share interface to ShareCenter and DeepLinkApi. onInit runs setup only in the
 * main process with sharing enabled, building one ShareConfig that both ShareCenter and
 * ShareInitializer receive. Panel and direct shares first adjust the model by channel in
 * setDefaultStrategy, stop on a MESSENGER H5 share with no thumbnail, then show a
 * SharePanelRequest, report to ISecureService and log an event. shareContent and
 * shareContentSilent convert TTShareData through ShareHelper and route it to the panel, direct or
 * behind path. The deep-link methods pass calls straight through to DeepLinkApi.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.ss.android.common.lib.AppLogNewUtils;

import apm.main.ProcessUtil;
import apm.main.ShareCenter;
import apm.main.ShareConfig;
import apm.main.ShareInterceptor;
import apm.main.ShareItem;
import apm.main.ShareParams;
import apm.main.SharePanelRequest;

import g.optional.share.AppConfigProvider;
import g.optional.share.BehindShare;
import g.optional.share.DefaultRouter;
import g.optional.share.DefaultStrategy;
import g.optional.share.KeyConfigProvider;
import g.optional.share.PermissionChecker;
import g.optional.share.PermissionCheckerWrapper;
import g.optional.share.ResultCallback;
import g.optional.share.ResultCallbackWrapper;
import g.optional.share.ShareConfigAdapter;
import g.optional.share.ShareDeepLink;
import g.optional.share.ShareHelper;
import g.optional.share.ShareInitializer;
import g.optional.share.ShareStrategyWrapper;
import g.optional.share.ShareTokenHolder;
import g.optional.share.ShareTokenWrapper;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareService implements IShareService, InitHook {


    /**
     * ShareCenter.init runs before setup, and ShareInitializer is then handed the same built
     * config object that setup received.
     */
    @Override
    public void init(Application application, ITTShareConfig config) {
        ShareCenter.init(application);

        ShareConfig shareConfig = new ShareConfig.Builder()
                .add(new AppConfigProvider(config.getAppConfig()))
                .add(new ShareStrategyWrapper(new DefaultStrategy()))
                .add(new KeyConfigProvider(config.getKeyConfig()))
                .add(new ResultCallbackWrapper(new ResultCallback()))
                .add(new ShareTokenWrapper(new ShareTokenHolder()))
                .add(new DefaultRouter())
                .add(new PermissionCheckerWrapper(new PermissionChecker()))
                .build();
        ShareCenter.setup(application, shareConfig);

        ShareInitializer.init(application, shareConfig);
    }

    /**
     * Nothing happens outside the main process, or when the config, its shareConfig or its enable
     * flag is missing or off. The context is cast to Application, so it must be an Application
     * instance; the share config is wrapped in ShareConfigAdapter to fit ITTShareConfig.
     */
    @Override
    public void onInit(Context context, @Nullable SdkConfig config) {

        if (ProcessUtil.isInMainProcess(context)
                && config != null
                && config.shareConfig != null
                && config.shareConfig.enable) {

            init((Application) context, new ShareConfigAdapter(config.shareConfig));
        }
    }

    /**
     * A null panelContent skips the panel but still sends the share_intent log; a failed thumbnail
     * check returns before that log is sent.
     */
    @Override
    public void showPanel(Activity activity, TTPanelContent panelContent) {

        if (panelContent != null) {
            setDefaultStrategy(panelContent.shareContent);
            // Outside the isToutiaoChannel case the panel itself is also barred from fetching
            // share info, in addition to whatever setDefaultStrategy set on the share content.
            if (!isToutiaoChannel()) {
                panelContent.disableGetShareInfo = true;
            }

            if (!checkH5ThumbnailUrl(panelContent.shareContent)) {
                return;
            }

            SharePanelRequest request = new ShareHelper(panelContent).toRequest();
            ShareCenter.show(request);
            ServiceManager.get().getService(ISecureService.class).reportNow("share");
        }

        SdkCoreData.getInstance().sendLog("share_intent", new JSONObject());
    }

    /**
     * A null activity or model is ignored without any callback. The attached interceptor returns
     * false from all three hooks, so it never stops ShareCenter's own handling of show, dismiss or
     * channel clicks.
     */
    @Override
    public void share(Activity activity, TTShareModel shareModel) {
        if (activity == null || shareModel == null) {
            return;
        }

        setDefaultStrategy(shareModel);

        if (!checkH5ThumbnailUrl(shareModel)) {
            return;
        }

        ShareParams params = ShareHelper.toParams(shareModel, "direct");

        SharePanelRequest request = new SharePanelRequest.Builder(activity)
                .requestData(shareModel.getRequestData())
                .panelId(shareModel.getPanelId())
                .resourceId(shareModel.getResourceId())
                .params(params)
                .disableGetShareInfo(shareModel.isDisableGetShareInfo())
                .extra(null)
                .forceUpdate(shareModel.isForceUpdate())
                .listener(new ShareInterceptor() {
                    @Override
                    public boolean interceptShowPanel() {
                        return false;
                    }

                    @Override
                    public boolean interceptDismiss() {
                        return false;
                    }

                    @Override
                    public boolean interceptChannelClick(ShareParams shareParams, ShareItem item) {
                        return false;
                    }
                })
                .build();
        ShareCenter.show(request);
        ServiceManager.get().getService(ISecureService.class).reportNow("share");

        // 记录分享点击事件
        try {
            // JSON errors are caught so that a failure to log cannot affect the share, which has
            // already been shown by this point.
            JSONObject eventJson = new JSONObject();
            eventJson.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            eventJson.put("from", "direct");
            SdkCoreData.getInstance().sendLog("click_share", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the login way is "douyin" or an aweme name is set; for example a different login
     * way with an empty name gives false.
     */
    @Override
    public boolean shareBehindEnable() {
        return "douyin".equals(GameSdkConfig.getLoginWay()) || !TextUtils.isEmpty(GameSdkConfig.getAwemeName());
    }

    /**
     * Both shareData and showPanel must be non-null: shareData is dereferenced at once and
     * showPanel is unboxed. A null conversion result from ShareHelper ends the call silently.
     */
    @Override
    public void shareContent(TTShareData shareData, Boolean showPanel) {
        Activity activity = shareData.getActivity();

        if (showPanel) {
            TTPanelContent panelContent = ShareHelper.toPanelContent(shareData);
            if (panelContent == null) {
                return;
            }
            showPanel(activity, panelContent);
        } else {
            TTShareModel shareModel = ShareHelper.toShareModel(shareData);
            if (shareModel == null) {
                return;
            }
            share(activity, shareModel);
        }
    }

    @Override
    public void shareContentSilent(TTShareData shareData, boolean callback) {
        if (shareData == null) {
            return;
        }
        TTShareModel shareModel = ShareHelper.toShareModel(shareData);
        if (shareModel == null) {
            return;
        }
        shareContentBehind(shareData.getActivity(), shareModel, callback);
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel shareModel, boolean callback) {
        // Off that channel no share is attempted: result code 11003 goes to the model's event
        // callback, which must therefore be non-null here. The click event is logged in both
        // cases, through AppLogNewUtils under mgame_click_share rather than through SdkCoreData.
        if (isToutiaoChannel()) {
            BehindShare.Holder.get().shareContentBehind(activity, shareModel, callback);
        } else {
            TTShareResult result = new TTShareResult(11003, shareModel.getShareType());
            result.errorMsg = "only channel toutiao can share behind";
            shareModel.getEventCallBack().onShareResultEvent(result);
        }
        // 记录分享点击事件
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            eventJson.put("from", "direct");
            AppLogNewUtils.onEventV3("mgame_click_share", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null model, and for a MESSENGER H5 share whose thumbnail URL is null,
     * after reporting code 10023 when a callback exists; it returns true for everything else. Only
     * null is rejected, so an empty thumbnail string passes.
     */
    private boolean checkH5ThumbnailUrl(TTShareModel ttShareModel) {
        if(ttShareModel == null) {
            return false;
        }
        if (ttShareModel.getShareType() == TTShareItemType.MESSENGER && ttShareModel.getShareContentType() == TTShareContentType.H5) {
            if (ttShareModel.getThumbnailUrl() == null) {
                if (ttShareModel.getEventCallBack() != null) {
                    TTShareResult result = new TTShareResult(10023, ttShareModel.getShareType());
                    ttShareModel.getEventCallBack().onShareResultEvent(result);
                }
                Timber.e("ThumbnailUrl is null");
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards all three values unchanged to ShareCenter.
        ShareCenter.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void initShareDeepLinkConfig(Application application, ITTShareDeepLinkConfig shareDeepLinkConfig) {
        // A null deep-link config is ignored, and ShareDeepLink is then left uninitialized.
        if (shareDeepLinkConfig == null) return;
        ShareDeepLink.init(application, shareDeepLinkConfig);
    }

    /**
     * On the isToutiaoChannel path the model is left as it is. Elsewhere, a DOUYIN share keeps
     * share-info fetching and gets strategy "sdk" when none is set, while any other type has
     * fetching disabled and gets "sys". A strategy already set is never overwritten.
     */
    private void setDefaultStrategy(TTShareModel ttShareModel) {
        if (ttShareModel == null) {
            return;
        }
        boolean isToutiao = isToutiaoChannel();
        // 非头条渠道且不是抖音分享时禁用获取分享信息
        if (!isToutiao && ttShareModel.getShareType() != TTShareItemType.DOUYIN) {
            ttShareModel.setIsDisableGetShareInfo(true);
        }
        // 非头条渠道且未指定分享模式时设置默认分享模式
        if (!isToutiao && TextUtils.isEmpty(ttShareModel.getShareStrategy())) {
            if (ttShareModel.getShareType() == TTShareItemType.DOUYIN) {
                ttShareModel.setShareStrategy("sdk");
            } else {
                ttShareModel.setShareStrategy("sys");
            }
        }
    }

    /**
     * False when the SDK config is absent. Otherwise the channel is compared with a fixed string
     * that depends on the flavor: "bsdkintl" for the CN flavor and a different string for the
     * others.
     */
    private boolean isToutiaoChannel() {
        boolean isToutiao = false;
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        if (config != null) {
            isToutiao =FlavorUtilKt.isCnFlavor() ? "bsdkintl".equals(config.channel) : "GooglePlay".equals(config.channel);
        }
        return isToutiao;
    }

    // ------------------------------ delegate ---------------------------------

    @Override
    public void doAttribution() {
        // This and the methods after it pass their arguments straight to DeepLinkApi without
        // checks of their own; processUrl returns DeepLinkApi's result unchanged.
        DeepLinkApi.doAttribution();
    }

    @Override
    public void doAttribution(ClipData data) {
        DeepLinkApi.doAttribution(data);
    }

    @Override
    public void obtainInvitationCode(String code) {
        DeepLinkApi.obtainInvitationCode(code);
    }

    @Override
    public String processUrl(String source, String inviteCode, Object shareInfo) {
        return DeepLinkApi.processUrl(source, inviteCode, shareInfo);
    }

    @Override
    public void checkFission(String clipData) {
        DeepLinkApi.checkFission(clipData);
    }

    @Override
    public void checkFission(String source, String clipData) {
        DeepLinkApi.checkFission(source, clipData);
    }

    @Override
    public void checkScheme() {
        DeepLinkApi.checkScheme();
    }

    @Override
    public void checkScheme(ClipData data) {
        DeepLinkApi.checkScheme(data);
    }

    @Override
    public void onActivated(ClipData shareLink) {
        DeepLinkApi.onActivated(shareLink);
    }

    @Override
    public void parseNewIntent(Intent intent) {
        DeepLinkApi.parseNewIntent(intent);
    }

}
