/*
 * A mutable share description. The constructor fixes the channel type and content kind; every
 * other field starts null or false and is filled by setters before the model goes to
 * IShareService.share or shareContentBehind, or into TTShareData. Setters store values as given,
 * null included, and getters return them unchanged, so a model can be changed between shares.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;

import org.json.JSONObject;

/**
 * What to share and to which channel. The share strategy is "sys" (Android's share sheet), "sdk"
 * (the channel's own SDK, which needs the channel's key) or "token" (a share token copied to the
 * clipboard); empty lets the share module choose.
 */
public class TTShareModel {

    /**
     * Final and set only in the constructor; a different channel needs a new model.
     */
    private final int shareType;
    private final TTShareContentType shareContentType;
    private String title;
    private String text;
    private String targetUrl;
    private String imagePath;
    private String thumbnailUrl;
    /**
     * Starts null; the setter stores any string unchecked, so only sys, sdk, token or empty carry
     * the meanings above.
     */
    private String shareStrategy;
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    private String panelId;
    private String resourceId;
    /**
     * Kept by reference, so changes to the JSONObject after setRequestData show in the model.
     */
    private JSONObject requestData;
    /**
     * Null unless setEventCallBack is called; then this share's result goes to it.
     */
    private TTShareEventCallback eventCallBack;

    /** shareType is a TTShareItemType. */
    public TTShareModel(int shareType, TTShareContentType shareContentType) {
        // E.g. new TTShareModel(t, TTShareContentType.IMAGE) followed by setImagePath(p) gives an
        // image share to channel t.
        this.shareType = shareType;
        this.shareContentType = shareContentType;
    }

    public int getShareType() {
        return shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The link of an H5 share. */
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** The local file of an image share. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getShareStrategy() {
        return shareStrategy;
    }

    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    /**
     * The setter carries an Is prefix unlike its getter isDisableGetShareInfo; both work on
     * disableGetShareInfo.
     */
    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public void setRequestData(JSONObject requestData) {
        this.requestData = requestData;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.eventCallBack = eventCallBack;
    }
}
