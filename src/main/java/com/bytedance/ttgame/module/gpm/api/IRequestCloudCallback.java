/*
 * Success carries the rules as one string; failure carries a code and a message instead.
 */
package com.bytedance.ttgame.module.gpm.api;

/**
 * Outcome of a cloud graphic level request.
 */
public interface IRequestCloudCallback {

    /** The graphic level rules that the server holds for the device. */
    void requestCloudSuccess(String rules);

    void requestCloudFailed(int code, String message);
}
