package com.bytedance.ttgame.core;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Engine facts that the SDK services share.
 */
public interface ISdkEngineService extends IService {
    /** The language that the game shows, such as "en". */
    String getLanguage();
}
