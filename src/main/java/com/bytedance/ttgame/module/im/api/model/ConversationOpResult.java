/*
 * The constructor sets only status and extraInfo, so checkCode and checkMessage stay 0 and null
 * unless they are assigned afterwards.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * Outcome of a conversation operation: status 0 on success, else an error code as in IMErrorInfo.
 */
public class ConversationOpResult {
    public int status;
    public String extraInfo;
    public int checkCode;
    public String checkMessage;

    public ConversationOpResult(int status, String extraInfo) {
        this.status = status;
        this.extraInfo = extraInfo;
    }
}
