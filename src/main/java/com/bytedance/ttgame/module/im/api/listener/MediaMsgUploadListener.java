/*
 * Every step reports the local message id. All steps except progress also say whether it is a
 * picture message, and progress carries no amount.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * Hears the upload steps of a media message's file: getting the upload URL, then the upload.
 */
public interface MediaMsgUploadListener {
    void onGetUrlSuccess(String messageId, boolean isPictureMsg);

    void onGetUrlFail(String messageId, boolean isPictureMsg);

    void onUploadProgress(String messageId);

    void onUploadSuccess(String messageId, boolean isPictureMsg);

    void onUploadFail(String messageId, boolean isPictureMsg);
}
