/*
 * Gson fills these fields from the image object of a message's content (see
 * IMMessage.getImgDataFromContent), so field names must match the JSON keys.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * The image of an image message, as the message content holds it under CONTENT_KEY.
 */
public class MsgImgData {
    /**
     * IMMessage reads the image under this key, so changing it breaks reading stored image
     * content.
     */
    public static final String CONTENT_KEY = "image";

    /** The file the sender picked. */
    public String localPath;
    public String originUrl;
    public int imageWidth;
    public int imageHeight;
    public String md5;
    public String mimeType;
    /** The image format, e.g. "png". */
    public String type;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;
    public String thumbUrl;
    public int thumbWidth;
    public int thumbHeight;
}
