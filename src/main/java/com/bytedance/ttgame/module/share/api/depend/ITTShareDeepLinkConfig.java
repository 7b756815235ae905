package com.bytedance.ttgame.module.share.api.depend;

import java.util.List;

/**
 * The links that the game's share deep links use.
 */
public interface ITTShareDeepLinkConfig {

    /** The scheme that opens the game, such as "mygame". */
    String getScheme();

    /** The hosts of the share links that lead into the game. */
    List<String> getHosts();
}
