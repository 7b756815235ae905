/*
 * Holds one message and reads its JSON content. Each content getter parses content afresh through
 * contentJson and picks one key, so a missing key or malformed content gives an empty result
 * rather than an exception.
 */
package com.bytedance.ttgame.module.im.api.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A message of a conversation (or of a broadcast room). content is a JSON object text: text
 * messages keep their text under "text", voice messages their id under "GMVoiceID" and image
 * messages their MsgImgData under MsgImgData.CONTENT_KEY.
 */
public class IMMessage {
    /** Local id, known from the moment the message is created. */
    public String uuid;
    /** Server id, set once the message is sent. */
    public long msgId;
    public String conversationId;
    public long sender;
    public String content;
    public int msgType;
    /** Creation time in ms. */
    public long createdAt;
    /** 0 only stored on this device, 1 sending, 2 sent, 3 failed. */
    public int msgStatus;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public List<Long> mentionIds;
    public IMBasicUserInfo mIMBasicUserInfo;
    public boolean recalled;
    /** The content the message had before it was recalled. */
    public String recalledContent;
    public int recallerRole;
    public long recallerUserID;

    public List<Long> getMentionIds() {
        return mentionIds;
    }

    public String getTextFromContent() {
        // optString yields an empty string, not null, when the key is absent.
        return contentJson().optString("text");
    }

    public String getVoiceIdFromContent() {
        return contentJson().optString("GMVoiceID");
    }

    /** The image of an image message; null for other messages. */
    public MsgImgData getImgDataFromContent() {
        JSONObject image = contentJson().optJSONObject(MsgImgData.CONTENT_KEY);
        // The image object is turned back into text and mapped by Gson onto MsgImgData's fields; a
        // new Gson is built on every call.
        return image == null ? null : new Gson().fromJson(image.toString(), MsgImgData.class);
    }

    private JSONObject contentJson() {
        try {
            // A null content becomes an empty object, so the getters never see null.
            return content == null ? new JSONObject() : new JSONObject(content);
        } catch (JSONException e) {
            // Malformed content is swallowed here, e.g. a content of hello (not JSON) makes
            // getTextFromContent return an empty string.
            return new JSONObject();
        }
    }
}
