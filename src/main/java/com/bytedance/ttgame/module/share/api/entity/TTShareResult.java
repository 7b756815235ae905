package com.bytedance.ttgame.module.share.api.entity;

/**
 * The outcome of a share: code 0 is success; other codes tell what went wrong.
 */
public class TTShareResult {

    public int code;
    /** The TTShareItemType of the share. */
    public int shareType;
    public String errorMsg;

    public TTShareResult(int code, int shareType) {
        this.code = code;
        this.shareType = shareType;
    }
}
