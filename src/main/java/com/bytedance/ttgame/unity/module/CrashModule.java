package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for crash reports. GameApplication registers it on every start.
 */
public class CrashModule implements BaseModule {
}
