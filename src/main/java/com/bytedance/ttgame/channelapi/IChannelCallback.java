/*
 * Generic over the result type T that each channel call hands back.
 */
package com.bytedance.ttgame.channelapi;

/**
 * Answer of a channel call: a code (0 for success) and the result.
 */
public interface IChannelCallback<T> {
    void onResult(int code, T result);
}
