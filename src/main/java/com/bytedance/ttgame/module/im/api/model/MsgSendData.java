/*
 * Describes an outgoing message. The general constructor covers text and custom types, while
 * constructSendImgMsgData builds an image message with no content and attaches the ImgSendData to
 * upload. uploadListener is transient, so Java serialization and Gson both skip it and it never
 * travels with the data.
 */
package com.bytedance.ttgame.module.im.api.model;

import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;

import java.util.List;
import java.util.Map;

/**
 * What to send as a message. content is a JSON object text (see IMMessage). An image message
 * also carries the file to upload and hears the upload through uploadListener.
 */
public class MsgSendData {
    public int msgType;
    public String content;
    public List<Long> mentionedUsers;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public ImgSendData imgSendData;
    /**
     * Being transient, the listener is null again after any serialized round trip.
     */
    public transient MediaMsgUploadListener uploadListener;

    public MsgSendData(int msgType, String content, List<Long> mentionedUsers,
                       Map<String, String> localExt, Map<String, String> ext,
                       MediaMsgUploadListener uploadListener) {
        this.msgType = msgType;
        this.content = content;
        this.mentionedUsers = mentionedUsers;
        this.localExt = localExt;
        this.ext = ext;
        this.uploadListener = uploadListener;
    }

    /** An image message (type 10003, as IMSendMessage builds it) for the image file. */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData,
                                                      MediaMsgUploadListener uploadListener) {
        // content, mentions and both ext maps stay null; the image goes through imgSendData
        // instead, e.g. constructSendImgMsgData(img, l) gives msgType 10003, content null and
        // uploadListener l.
        MsgSendData data = new MsgSendData(10003, null, null, null, null, uploadListener);
        data.imgSendData = imgSendData;
        return data;
    }

    /** The image file to upload and its sizes. type is the image's MIME type or format. */
    public static class ImgSendData {
        public String path;
        public String mimeType;
        public String type;
        public int realWidth;
        public int realHeight;
        public int previewWidth;
        public int previewHeight;
        public int thumbWidth;
        public int thumbHeight;
    }
}
