package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Success of a call that has nothing to return.
 */
public class NoDataResult {
}
