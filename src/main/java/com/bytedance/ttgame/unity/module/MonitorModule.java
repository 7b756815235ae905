package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for monitoring. GameApplication registers it on every start.
 */
public class MonitorModule implements BaseModule {
}
