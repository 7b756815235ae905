package com.bytedance.ttgame.channelapi;

/**
 * Activity lifecycle calls that a channel wants to hear.
 */
public interface ILifecycleCallback {
}
