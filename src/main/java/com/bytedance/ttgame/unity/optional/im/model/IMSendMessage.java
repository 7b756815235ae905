/*
 * Builds outgoing instant-message objects through static factories, one each for text, image and
 * voice. Each factory sets a numeric messageType and a content map whose keys depend on the kind.
 * The image factory also fills a GMIMImage from a local file, hashing it through fileToMD5 and
 * then convertHashToString. No factory sets the receiver, extension, mention or skip-send fields,
 * so those stay at their defaults until assigned directly.
 */
package com.bytedance.ttgame.unity.optional.im.model;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@Keep
public class IMSendMessage {

    public static final String TAG = "GMIMSendMessage";

    /**
     * Text messages use type 10001 and store the text under the key "text"; a null msg is stored
     * as is, because HashMap accepts null values.
     */
    public static IMSendMessage constructTextMessage(String msg) {

        Map<String, String> content = new HashMap<>();

        try {
            content.put("text", msg);
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
            return null;
        }

        IMSendMessage message = new IMSendMessage();
        message.content = content;
        message.messageType = 10001;

        return message;

    }

    /**
     * Returns null when the path is empty or no file exists there at call time. Otherwise the
     * original, preview and thumbnail URLs all point at the same local file. The thumbnail and
     * preview sizes go only into oImageInfo, and the content map carries just the original width
     * and height.
     */
    public static IMSendMessage constructImageMessage(String originImageURL,
                                                      int originImageWidth,
                                                      int originImageHeight,
                                                      String mimeType,
                                                      String imageFormat,
                                                      int thumbImageWidth,
                                                      int thumbImageHeight,
                                                      int previewImageWidth,
                                                      int previewImageHeight) {

        if (TextUtils.isEmpty(originImageURL)) {
            Log.w("unity", "constructImageMessage: imagePath null");
            return null;
        }

        if (!new File(originImageURL).exists()) {
            Log.w("unity", "constructImageMessage: file not exists");
            return null;
        }

        IMSendMessage message = new IMSendMessage();

        GMIMImage info = new GMIMImage();
        info.imageFormat = imageFormat;
        info.mimeType = mimeType;
        info.originImageURL = originImageURL;
        info.previewImageURL = originImageURL; // 预览图
        info.thumbImageURL = originImageURL; // 缩略图
        // A file that can't be read gives a null hash, but the message is still built and
        // returned.
        info.originMD5 = fileToMD5(originImageURL);
        info.imageWidth = originImageWidth;  // 原图
        info.imageHeight = originImageHeight; // 原图
        info.previewImageWidth = previewImageWidth; // 预览图
        info.previewImageHeight = previewImageHeight; // 预览图
        info.thumbImageWidth = thumbImageWidth; // 缩略图
        info.thumbImageHeight = thumbImageHeight; // 缩略图

        message.oImageInfo = info;

        // The values here are Integers, so this map is typed String to Object, unlike the
        // String-valued maps of the other factories.
        Map<String, Object> content = new HashMap<>();
        content.put("GMImageWidth", originImageWidth);
        content.put("GMImageHeight", originImageHeight);

        message.content = content;

        message.messageType = 10003;

        return message;
    }

    /**
     * Voice messages use type 20000 and carry only the voice ID, stored under "GMVoiceID".
     */
    public static IMSendMessage constructVoiceMessage(String voiceId) {

        Map<String, String> content = new HashMap<>();

        try {
            content.put("GMVoiceID", voiceId);
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
            return null;
        }

        IMSendMessage message = new IMSendMessage();
        message.content = content;
        message.messageType = 20000;

        return message;
    }


    /**
     * Streams the file through an MD5 digest in 1024-byte chunks and returns its lowercase hex
     * form. Any exception while opening, reading or hashing gives null, and errors while closing
     * the stream are ignored.
     */
    private static String fileToMD5(String filePath) {

        InputStream inputStream = null;
        try {

            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // The loop stops once read returns -1 at end of file; the numRead > 0 check keeps a
            // zero-length read from updating the digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();

            return convertHashToString(md5Bytes);

        } catch (Exception e) {
            Timber.tag(TAG).e(e);
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static String convertHashToString(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        StringBuilder returnVal = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Adding 0x100 forces three hex digits so that substring(1) keeps a zero-padded pair;
            // for example, byte 0x0a gives 10 + 256 = 266, then "10a", then "0a". The 16 bytes of
            // an MD5 hash therefore give 32 characters.
            returnVal.append(Integer.toString((md5Byte & 0xff) + 0x100, 16).substring(1));
        }
        return returnVal.toString().toLowerCase();
    }


    /**
     * 消息的内容
     */
    public Map content;


    /**
     * 接收方用户的角色 ID
     */
    public String receiverRoleID;

    /**
     * 接收方的 SDK openID
     */
    public String receiverSDKOpenID;

    /**
     * 消息类型
     */
    public int messageType;

    /**
     * 原图的信息，发送图片时设置
     */
    public GMIMImage oImageInfo;

    /**
     * 本地扩展字段
     */
    public Map<String, String> localExt;

    /**
     * 被提醒的用户
     */
    public List<Long> mentionedUsers;

    /**
     * 消息扩展字段
     */
    public Map<String, String> ext;

    /**
     * 跳过真实发送
     */
    public boolean bSkipRealSend;
}
