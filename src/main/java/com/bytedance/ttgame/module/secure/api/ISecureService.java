package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * The secure (anti-cheat) service.
 */
public interface ISecureService extends IService {

    /** Reports the given scene, such as "share", to the secure service at once. */
    void reportNow(String scene);
}
