/*
 * Filled by GMIMMessage.getImage from MsgImgData. originImageURL may hold the sender's local file
 * path rather than a URL.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * An image of a message as the game sees it: the original with its preview and thumbnail.
 */
public class GMIMImage {
    public String originImageURL;
    public String originMD5;
    public String mimeType;
    public String imageFormat;
    public int imageWidth;
    public int imageHeight;
    public String previewImageURL;
    public int previewImageWidth;
    public int previewImageHeight;
    public String thumbImageURL;
    public int thumbImageWidth;
    public int thumbImageHeight;
}
