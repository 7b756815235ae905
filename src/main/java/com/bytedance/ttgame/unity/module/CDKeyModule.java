package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for CD keys. GameApplication registers it on every start.
 */
public class CDKeyModule implements BaseModule {
}
