/*
 * Game-side message whose content and recalledContent are loosely typed maps. getImage reads the
 * image entry of content, converts it to MsgImgData through a Gson JSON tree, and copies its
 * fields into a new GMIMImage.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * A message as the game sees it. Times are in seconds.
 */
public class GMIMMessage {
    public String messageID;
    public long serverMessageID;
    public String belongingConversationIdentifier;
    public long sender;
    public GMIMSenderProfile senderProfile;
    public Map content;
    public int messageType;
    public long createdAt;
    public int status;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public List<Long> mentionedUsers;
    public boolean recalled;
    public Map recalledContent;
    public int recallerRole;
    public long recallerUserID;

    /** The image of an image message; the sender's own file is preferred to the uploaded one. */
    public GMIMImage getImage() {
        // A null content map and a missing key both give null data, which the instanceof test
        // below turns into a null image.
        Object data = content == null ? null : content.get(MsgImgData.CONTENT_KEY);
        if (!(data instanceof Map)) {
            return null;
        }
        // Going through a tree lets Gson map the loose map's keys onto MsgImgData's fields without
        // building a JSON string first.
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(data);
        MsgImgData imgData = gson.fromJson(tree, MsgImgData.class);
        GMIMImage image = new GMIMImage();
        // A null or empty localPath falls back to originUrl. Any other local path is used even
        // when an uploaded URL also exists.
        image.originImageURL = imgData.localPath == null || imgData.localPath.isEmpty()
                ? imgData.originUrl : imgData.localPath;
        image.originMD5 = imgData.md5;
        image.mimeType = imgData.mimeType;
        image.imageFormat = imgData.type;
        image.imageWidth = imgData.imageWidth;
        image.imageHeight = imgData.imageHeight;
        image.previewImageURL = imgData.previewUrl;
        image.previewImageWidth = imgData.previewWidth;
        image.previewImageHeight = imgData.previewHeight;
        image.thumbImageURL = imgData.thumbUrl;
        image.thumbImageWidth = imgData.thumbWidth;
        image.thumbImageHeight = imgData.thumbHeight;
        return image;
    }
}
