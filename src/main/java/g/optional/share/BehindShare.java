/*
 * A singleton, created when Holder is first loaded, that builds a panel request from a share model
 * and sends it through ShareCenter using the token strategy, with share-info fetching off. It does
 * nothing but log until ShareInitializer holds a config. Clearing the tag is how a caller opts out
 * of results, because ResultCallbackWrapper only reports params tagged with a model.
 */
package g.optional.share;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import apm.main.ShareCenter;
import apm.main.SharePanelRequest;
import apm.main.ShareParams;

import timber.log.Timber;

/**
 * Shares behind the scenes: no panel and no share sheet; the content goes out as a share token
 * on the clipboard. The outcome reaches the model's callback only when asked for.
 */
public final class BehindShare {

    public static final class Holder {
        private static final BehindShare INSTANCE = new BehindShare();

        private Holder() {
        }

        public static BehindShare get() {
            return INSTANCE;
        }
    }

    private BehindShare() {
    }

    public void shareContentBehind(Activity activity, TTShareModel shareModel, boolean callback) {
        if (!ShareInitializer.isInitialized()) {
            Timber.w("share is not initialized, cannot share behind");
            return;
        }
        ShareParams params = ShareHelper.toParams(shareModel, "behind");
        // Set after toParams, so it overrides whatever strategy the model asked for.
        params.setStrategy("token");
        if (!callback) {
            params.setTag(null);
        }
        ShareCenter.show(new SharePanelRequest.Builder(activity)
                .requestData(shareModel.getRequestData())
                .panelId(shareModel.getPanelId())
                .resourceId(shareModel.getResourceId())
                .params(params)
                .disableGetShareInfo(true)
                .build());
    }
}
