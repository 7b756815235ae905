package com.bytedance.ttgame.channelapi;

/**
 * Result of a channel payment.
 */
public class ChannelPayResult {
}
