package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for game logs. GameApplication registers it on every start.
 */
public class LogModule implements BaseModule {
}
