// Stand-in for the GPM native monitor's scene notifier (com.bytedance.frameworks.gpm.ISceneNotifier).
package com.bytedance.frameworks.gpm;

public interface ISceneNotifier {
    /** A scene notice from the game: a code and a JSON payload. */
    void notify(int code, String data);
}
