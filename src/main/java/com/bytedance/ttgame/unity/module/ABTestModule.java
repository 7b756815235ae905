package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for A/B tests. GameApplication registers it on every start.
 */
public class ABTestModule implements BaseModule {
}
