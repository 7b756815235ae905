/*
 * Holds the same three values as IMBasicUserInfo, with sender in each name.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * The profile of a message's sender as the game sees it.
 */
public class GMIMSenderProfile {
    public String senderNickName;
    public String senderPortrait;
    public String basicExtInfo;
}
