// Stand-in for the crash report service (ICrashService): keeps the scene tag.
package com.bytedance.ttgame.module.crash;

import com.bytedance.ttgame.module.crash.api.ICrashService;

public class CrashService implements ICrashService {

    private volatile String sceneTag = "";

    @Override
    public void addSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    /** The tag that crash reports would carry now. */
    public String getSceneTag() {
        return sceneTag;
    }
}
