package com.bytedance.ttgame.module.rating.api.configration;

/**
 * How the game wants the praise dialog shown.
 */
public interface IRatingConfig {

    /** True when the server decides whether the dialog may show; false shows it directly. */
    boolean serverJudge();
}
