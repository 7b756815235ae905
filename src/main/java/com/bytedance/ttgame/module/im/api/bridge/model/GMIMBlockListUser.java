/*
 * Game-side copy of IMBlockUserInfo, with userID and createAt in place of userId and createTime.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * A blocked user and when (ms) they were blocked.
 */
public class GMIMBlockListUser {
    public long userID;
    public long createAt;
}
