/*
 * Holds the same four values as IMDetailUserInfo, under camel-case names prefixed by user.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * A user's profile in an inbox as the game sees it.
 */
public class GMIMUserProfile {
    public String userNickName;
    public String userPortrait;
    public String basicExtInfo;
    public String detailExtInfo;
}
