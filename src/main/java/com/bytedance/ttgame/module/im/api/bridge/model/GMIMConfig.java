/*
 * Carries the values that IIMService.setConfig takes, except that serverID is a long here and a
 * String there.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * The game's IM settings, as the game sends them.
 */
public class GMIMConfig {
    public String roleID;
    public long serverID;
    public boolean isNeedShark;
    /** How many of the newest messages entering a conversation loads. */
    public int initialMessageCount;
    /** How many messages one older or newer page loads. */
    public int messageCountPerPage;
}
