/*
 * Shares resultCode, extraInfo, checkCode and checkMessage with the conversation result shape, and
 * adds two fields for file upload errors.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * Outcome of sending a message as the game sees it; an upload failure gives resultCode 999 and
 * the upload error.
 */
public class GMIMSendMessageRet {
    public int resultCode;
    public String extraInfo;
    public int checkCode;
    public String checkMessage;
    public int fileUploadErrorCode;
    public String fileUploadErrorMessage;
}
