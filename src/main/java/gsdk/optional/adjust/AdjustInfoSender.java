/*
 * Puts Adjust.getAdid under the key adid and sends the object as the adjust_info event through
 * SdkCoreData. The shared sender field is the instance callers use.
 */
package gsdk.optional.adjust;

import com.adjust.sdk.Adjust;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the Adjust device id to the app log, so that the SDK's events can be joined with Adjust's
 * attribution.
 */
public class AdjustInfoSender {

    public static final String EVENT = "adjust_info";
    public static final AdjustInfoSender sender = new AdjustInfoSender();

    public void send() {
        JSONObject params = new JSONObject();
        try {
            // When the adid is null, org.json's put removes the key, so the event goes out without
            // adid.
            params.put("adid", Adjust.getAdid());
        } catch (JSONException e) {
            return;
        }
        SdkCoreData.getInstance().sendLog(EVENT, params);
    }
}
