/*
 * Mirrors IMErrorInfo for message operations; the constructor sets only resultCode and extraInfo,
 * leaving checkCode 0 and checkMessage null until assigned.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * Outcome of a message operation: resultCode 0 on success, else an error code as in IMErrorInfo.
 */
public class MsgOpResult {
    public int resultCode;
    public String extraInfo;
    public int checkCode;
    public String checkMessage;

    public MsgOpResult(int resultCode, String extraInfo) {
        this.resultCode = resultCode;
        this.extraInfo = extraInfo;
    }
}
