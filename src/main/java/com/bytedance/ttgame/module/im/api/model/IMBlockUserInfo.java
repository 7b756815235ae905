/*
 * Entry of IMBlockListInfo.userList; GMIMBlockListUser is its game-side copy.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * A user on the block list, with the time (ms) they were blocked.
 */
public class IMBlockUserInfo {
    public long userId;
    public long createTime;
}
