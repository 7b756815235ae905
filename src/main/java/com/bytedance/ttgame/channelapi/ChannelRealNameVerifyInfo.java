/*
 * A plain holder with one public flag, read and written directly.
 */
package com.bytedance.ttgame.channelapi;

/**
 * Real-name verification state of the current account.
 */
public class ChannelRealNameVerifyInfo {
    public boolean isVerify;
}
