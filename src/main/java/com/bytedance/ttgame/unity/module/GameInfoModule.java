package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for game info. GameApplication registers it on every start.
 */
public class GameInfoModule implements BaseModule {
}
