/*
 * An immutable code and message shared by upload and fetch failures, read through getters;
 * toString gives ErrorResponse{code=5, message='x'} for code 5 and message x.
 */
package com.bytedance.ttgame.module.mediaupload.api;

/**
 * Why an upload or fetch failed: the service's error code and a message.
 */
public class ErrorResponse {

    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", message='" + message + "'}";
    }
}
