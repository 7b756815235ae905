// Stand-in for the praise dialog library's config: what the library asks of the app.
package com.bytedance.praisedialoglib.config;

import org.json.JSONObject;

public interface IPraiseDialogConfig {

    /** Whether the server decides if the dialog may show; reported with the dialog's events. */
    boolean isServerJudge();

    /** Logs one of the library's events. */
    void sendEvent(String event, JSONObject params);
}
