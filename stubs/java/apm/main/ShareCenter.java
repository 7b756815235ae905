// Stand-in for the share SDK: carries each request to Android's share sheet (an ACTION_SEND
// chooser started on the request's activity through the config's router) unless the request's
// interceptor stops it, and reports the outcome through the config's result listener. The
// channels' own SDKs ("sdk" strategy) are stood in by the same sheet once the channel has a key;
// the "token" strategy hands the shared text to the config's token part instead.
package apm.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ShareCenter {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCELED = 1;
    public static final int RESULT_NO_KEY = 2;
    public static final int RESULT_NO_PERMISSION = 3;

    private static final Map<Integer, SharePanelRequest> PENDING = new HashMap<>();
    private static int nextRequestCode = 0x5300;
    private static Application application;
    private static ShareConfig config;

    private ShareCenter() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setup(Application app, ShareConfig shareConfig) {
        application = app;
        config = shareConfig;
    }

    public static void show(SharePanelRequest request) {
        ShareInterceptor listener = request.getListener();
        if (config == null || application == null) {
            Log.w("ShareCenter", "share is not set up");
            return;
        }
        if (listener != null && listener.interceptShowPanel()) {
            return;
        }
        ShareParams params = request.getParams();
        ShareItem item = new ShareItem(params.getChannel());
        if (listener != null && listener.interceptChannelClick(params, item)) {
            return;
        }
        String strategy = config.strategy.getStrategy(params, item);
        if ("token".equals(strategy)) {
            config.tokenConfig.onToken(request.getActivity(), join(params.getTitle(), params.getText(), params.getUrl()));
            config.resultListener.onShareResult(params, item, RESULT_SUCCESS, null);
            return;
        }
        if ("sdk".equals(strategy) && TextUtils.isEmpty(config.keyConfig.getKey(item))) {
            config.resultListener.onShareResult(params, item, RESULT_NO_KEY, "no key for " + item.getChannel());
            return;
        }
        if (TextUtils.isEmpty(params.getImagePath())) {
            send(request);
            return;
        }
        config.permissionConfig.request(request.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                granted -> {
                    if (granted) {
                        send(request);
                    } else {
                        config.resultListener.onShareResult(params, item, RESULT_NO_PERMISSION, "permission denied");
                    }
                });
    }

    /** Reports the outcome of a share sheet that this class started; other results are ignored. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SharePanelRequest request;
        synchronized (PENDING) {
            request = PENDING.remove(requestCode);
        }
        if (request == null || config == null) {
            return;
        }
        ShareInterceptor listener = request.getListener();
        if (listener != null && listener.interceptDismiss()) {
            return;
        }
        ShareParams params = request.getParams();
        config.resultListener.onShareResult(params, new ShareItem(params.getChannel()),
                resultCode == Activity.RESULT_OK ? RESULT_SUCCESS : RESULT_CANCELED, null);
    }

    private static void send(SharePanelRequest request) {
        ShareParams params = request.getParams();
        Intent send = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(params.getImagePath())) {
            send.setType("text/plain");
        } else {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
        }
        if (params.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, join(params.getText(), params.getUrl()));
        int requestCode;
        synchronized (PENDING) {
            requestCode = nextRequestCode++;
            PENDING.put(requestCode, request);
        }
        config.router.startForResult(request.getActivity(), Intent.createChooser(send, config.appConfig.getAppName()),
                requestCode);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(part);
            }
        }
        return sb.toString();
    }
}
