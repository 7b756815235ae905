/*
 * Receives every outcome from the share SDK and recovers the TTShareModel that toParams stored as
 * the params tag. From that model's share type and the SDK's code it builds a TTShareResult, sets
 * the SDK message as errorMsg, and passes the result to ResultCallback.
 */
package g.optional.share;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

import apm.main.ShareConfig;
import apm.main.ShareItem;
import apm.main.ShareParams;

/**
 * Turns the share SDK's outcome into a TTShareResult for the model that the share was made from
 * (ShareHelper tags the params with it). A share without a model tag is not reported.
 */
public class ResultCallbackWrapper implements ShareConfig.ResultListener {

    private final ResultCallback callback;

    public ResultCallbackWrapper(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShareResult(ShareParams params, ShareItem item, int code, String message) {
        // The instanceof check also rejects a null tag, which BehindShare sets when no callback is
        // wanted.
        if (!(params.getTag() instanceof TTShareModel)) {
            return;
        }
        TTShareModel shareModel = (TTShareModel) params.getTag();
        TTShareResult result = new TTShareResult(code, shareModel.getShareType());
        result.errorMsg = message;
        callback.onResult(shareModel, result);
    }
}
