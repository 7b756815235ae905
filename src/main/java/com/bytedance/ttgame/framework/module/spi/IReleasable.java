/*
 * Kept apart from IService, so a service takes part in release only by also implementing this.
 */
package com.bytedance.ttgame.framework.module.spi;

/**
 * A service that holds resources to free when it is no longer needed.
 */
public interface IReleasable {
    void onRelease();
}
