/*
 * Logs each share outcome with its code, share type and error message, then forwards the result to
 * the model's event callback. A model without one only gets the log line.
 */
package g.optional.share;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

import timber.log.Timber;

/**
 * Gives the outcome of a share to the event callback of the share's model, if it has one.
 */
public class ResultCallback {

    public void onResult(TTShareModel shareModel, TTShareResult result) {
        Timber.d("share result %d for type %d: %s", result.code, result.shareType, result.errorMsg);
        if (shareModel.getEventCallBack() != null) {
            shareModel.getEventCallBack().onShareResultEvent(result);
        }
    }
}
