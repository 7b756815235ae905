// Stand-in for the share SDK's panel request: the activity, the content and the listener of one
// share, with the server-side panel fields carried along.
package apm.main;

import android.app.Activity;

import org.json.JSONObject;

public class SharePanelRequest {

    private final Activity activity;
    private final ShareParams params;
    private final ShareInterceptor listener;
    private final JSONObject requestData;
    private final String panelId;
    private final String resourceId;
    private final boolean disableGetShareInfo;
    private final JSONObject extra;
    private final boolean forceUpdate;

    private SharePanelRequest(Builder builder) {
        activity = builder.activity;
        params = builder.params;
        listener = builder.listener;
        requestData = builder.requestData;
        panelId = builder.panelId;
        resourceId = builder.resourceId;
        disableGetShareInfo = builder.disableGetShareInfo;
        extra = builder.extra;
        forceUpdate = builder.forceUpdate;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareParams getParams() {
        return params;
    }

    /** May be null. */
    public ShareInterceptor getListener() {
        return listener;
    }

    public static class Builder {
        private final Activity activity;
        private ShareParams params;
        private ShareInterceptor listener;
        private JSONObject requestData;
        private String panelId;
        private String resourceId;
        private boolean disableGetShareInfo;
        private JSONObject extra;
        private boolean forceUpdate;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder requestData(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder panelId(String panelId) {
            this.panelId = panelId;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder params(ShareParams params) {
            this.params = params;
            return this;
        }

        public Builder disableGetShareInfo(boolean disableGetShareInfo) {
            this.disableGetShareInfo = disableGetShareInfo;
            return this;
        }

        public Builder extra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder forceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder listener(ShareInterceptor listener) {
            this.listener = listener;
            return this;
        }

        public SharePanelRequest build() {
            return new SharePanelRequest(this);
        }
    }
}
