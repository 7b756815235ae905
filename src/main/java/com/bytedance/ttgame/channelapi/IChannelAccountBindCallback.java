package com.bytedance.ttgame.channelapi;

/**
 * Hears the outcome of a channel account or phone binding panel.
 */
public interface IChannelAccountBindCallback {
}
