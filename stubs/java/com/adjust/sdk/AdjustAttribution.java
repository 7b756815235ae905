// Stand-in for the Adjust SDK's attribution (com.adjust.sdk.AdjustAttribution): the device id.
package com.adjust.sdk;

public class AdjustAttribution {
    /**
     * Only adid here; the SDK's class has more fields.
     */
    public String adid;
}
