package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for security. GameApplication registers it on every start.
 */
public class SecureModule implements BaseModule {
}
