/*
 * Mirrors the four fields of ConversationOpResult one for one.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * Outcome of a conversation operation as the game sees it.
 */
public class GMIMConversationOperationRet {
    public int status;
    public String extraInfo;
    public int checkCode;
    public String checkMessage;
}
