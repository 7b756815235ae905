package com.bytedance.ttgame.channelapi;

/**
 * Hears when the channel's account changes.
 */
public interface IChannelAccountChangeCallback {
}
