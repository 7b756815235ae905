/*
 * Carries a failed IM request's error: the constructor sets code and extraInfo, while checkCode
 * and checkMsg stay 0 and null until assigned.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * Why an IM request failed. Server errors come as code -9999 with extraInfo
 * "origin code = <code>, <reason>".
 */
public class IMErrorInfo {
    public int code;
    public String extraInfo;
    /** Content check result of the server, when it checked the request. */
    public int checkCode;
    public String checkMsg;

    public IMErrorInfo(int code, String extraInfo) {
        this.code = code;
        this.extraInfo = extraInfo;
    }
}
