package com.bytedance.ttgame.rocketapi.callback;

/**
 * Result of a successful SDK init.
 */
public class InitResult {
}
