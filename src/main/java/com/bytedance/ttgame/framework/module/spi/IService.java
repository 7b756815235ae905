package com.bytedance.ttgame.framework.module.spi;

/**
 * Marker of an SDK service. Each service is looked up by its interface through ServiceManager.
 */
public interface IService {
}
