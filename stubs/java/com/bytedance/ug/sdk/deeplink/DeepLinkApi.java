// Stand-in for the deep link SDK: keeps every call it is given (name and arguments, oldest first)
// and answers processUrl with the source link carrying the invite code and share info.
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeepLinkApi {

    private static final List<List<Object>> CALLS = new ArrayList<>();

    private DeepLinkApi() {
    }

    public static void init(Application application, String scheme, List<String> hosts) {
        keep("init", application, scheme, hosts);
    }

    public static void doAttribution() {
        keep("doAttribution");
    }

    public static void doAttribution(ClipData data) {
        keep("doAttribution", data);
    }

    public static void obtainInvitationCode(String code) {
        keep("obtainInvitationCode", code);
    }

    public static String processUrl(String source, String inviteCode, Object shareInfo) {
        keep("processUrl", source, inviteCode, shareInfo);
        Uri.Builder url = Uri.parse(source).buildUpon();
        if (inviteCode != null) {
            url.appendQueryParameter("invite_code", inviteCode);
        }
        if (shareInfo != null) {
            url.appendQueryParameter("share_info", String.valueOf(shareInfo));
        }
        return url.build().toString();
    }

    public static void checkFission(String clipData) {
        keep("checkFission", clipData);
    }

    public static void checkFission(String source, String clipData) {
        keep("checkFission", source, clipData);
    }

    public static void checkScheme() {
        keep("checkScheme");
    }

    public static void checkScheme(ClipData data) {
        keep("checkScheme", data);
    }

    public static void onActivated(ClipData shareLink) {
        keep("onActivated", shareLink);
    }

    public static void parseNewIntent(Intent intent) {
        keep("parseNewIntent", intent);
    }

    /** Every call so far, oldest first: the method name followed by the arguments. */
    public static synchronized List<List<Object>> getCalls() {
        return new ArrayList<>(CALLS);
    }

    private static synchronized void keep(Object... call) {
        CALLS.add(Arrays.asList(call));
    }
}
