/*
 * Covers the share service's routes: direct and panel shares that end in a system share sheet, and
 * shares refused before the sheet. It also covers behind shares that use the clipboard, image
 * shares gated by a storage permission, and deep-link calls passed through. Each test reads
 * results from the model's event callback and started intents from the activity shadow. It
 * compares the secure report list and app-log events with sizes taken before acting, since both
 * keep earlier entries.
 */
package com.bytedance.ttgame.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.secure.SecureService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    /**
     * JUnit makes a new instance per test, so the activity and results list are fresh each time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IShareService service = ServiceManager.get().getService(IShareService.class);
    private final SecureService secure = (SecureService) ServiceManager.get().getService(ISecureService.class);
    private final List<TTShareResult> results = new ArrayList<>();

    /**
     * Every model carries the same text and target URL and sends its results to the results list.
     */
    private TTShareModel model(int type, TTShareContentType contentType) {
        TTShareModel model = new TTShareModel(type, contentType);
        model.setText("Join me");
        model.setTargetUrl("https://game.example/room/7");
        model.setEventCallBack(results::add);
        return model;
    }

    /** The content of the share sheet that was started last, or null. */
    private Intent sheet() {
        // Each call consumes one started activity and unwraps the intent inside the chooser, so it
        // sees only starts made since the last call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<JSONObject> events(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (Pair<String, JSONObject> event : AppLogNewUtils.getEvents()) {
            if (event.first.equals(name)) {
                found.add(event.second);
            }
        }
        return found;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void directShareReachesTheSheetAndMessengerH5NeedsAThumbnail() throws Exception {
        int reports = secure.getReports().size();
        // An H5 share joins text and URL with a newline, adds one secure report, and logs channel
        // system from direct.
        service.shareContent(new TTShareData(activity, model(TTShareItemType.SYSTEM, TTShareContentType.H5)), false);
        Intent sent = sheet();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Join me\nhttps://game.example/room/7", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(reports + 1, secure.getReports().size());
        assertEquals("share", last(secure.getReports()));
        JSONObject click = last(events("click_share"));
        assertEquals("system", click.getString("channel"));
        assertEquals("direct", click.getString("from"));

        // This H5 share has no thumbnail in its model, so it fails with 10023 before any sheet or
        // report.
        service.share(activity, model(TTShareItemType.MESSENGER, TTShareContentType.H5));
        assertEquals(10023, results.get(0).code);
        assertNull(sheet());
        assertEquals(reports + 1, secure.getReports().size());
    }

    @Test
    public void panelIsShownAndNullContentOnlyLogs() {
        int intents = events("share_intent").size();
        int reports = secure.getReports().size();
        // TEXT content sends the text alone, and a share_intent event is logged.
        service.shareContent(new TTShareData(activity, model(TTShareItemType.SYSTEM, TTShareContentType.TEXT)), true);
        assertEquals("Join me", sheet().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(reports + 1, secure.getReports().size());
        assertEquals(intents + 1, events("share_intent").size());

        // Null content starts no sheet and adds no report, but still logs a share_intent event.
        service.showPanel(activity, null);
        assertNull(sheet());
        assertEquals(reports + 1, secure.getReports().size());
        assertEquals(intents + 2, events("share_intent").size());
    }

    @Test
    public void behindShareOutsideToutiaoAnswers11003AndBehindEnableFollowsLogin() throws Exception {
        // With channel Other, a silent share of this type answers 11003 with the share type set,
        // and logs its click event.
        SdkCoreData.getInstance().getConfig().channel = "Other";
        service.shareContentSilent(new TTShareData(activity, model(TTShareItemType.DOUYIN, TTShareContentType.TEXT)), true);
        assertEquals(11003, results.get(0).code);
        assertEquals(TTShareItemType.DOUYIN, results.get(0).shareType);
        assertEquals("douyin", last(events("mgame_click_share")).getString("channel"));

        // Enabled when the login way matches, or when an aweme name is set under another login
        // way; both are reset to null so later tests start from the default.
        assertFalse(service.shareBehindEnable());
        GameSdkConfig.setLoginWay("douyin");
        assertTrue(service.shareBehindEnable());
        GameSdkConfig.setLoginWay("google");
        GameSdkConfig.setAwemeName("aweme_fan");
        assertTrue(service.shareBehindEnable());
        GameSdkConfig.setLoginWay(null);
        GameSdkConfig.setAwemeName(null);
    }

    @Test
    public void permissionAndActivityResultsAndDeepLinksArePassedOn() {
        TTShareModel image = model(TTShareItemType.SYSTEM, TTShareContentType.IMAGE);
        // An image path makes the share ask for READ_EXTERNAL_STORAGE first, and nothing is
        // started until the answer.
        image.setImagePath("/sdcard/shot.png");
        service.share(activity, image);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(sheet());

        service.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A RESULT_OK for that request code gives the model a result with code 0.
        service.handleShareResultOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals(0, results.get(0).code);

        Application app = RuntimeEnvironment.getApplication();
        int calls = DeepLinkApi.getCalls().size();
        // A null config makes no deep-link call; a real one passes the app, scheme and hosts to
        // init.
        service.initShareDeepLinkConfig(app, null);
        assertEquals(calls, DeepLinkApi.getCalls().size());
        service.initShareDeepLinkConfig(app, new ITTShareDeepLinkConfig() {
            public String getScheme() {
                return "mygame";
            }

            public List<String> getHosts() {
                return Arrays.asList("s.game.example");
            }
        });
        assertEquals(Arrays.asList("init", app, "mygame", Arrays.asList("s.game.example")), last(DeepLinkApi.getCalls()));
        ClipData clip = ClipData.newPlainText("link", "https://s.game.example/x");
        // checkScheme and checkFission are passed on unchanged.
        service.checkScheme(clip);
        assertEquals(Arrays.asList("checkScheme", clip), last(DeepLinkApi.getCalls()));
        service.checkFission("src", "clip text");
        assertEquals(Arrays.asList("checkFission", "src", "clip text"), last(DeepLinkApi.getCalls()));
        // invite_code and share_info are appended after the existing query with '&'.
        assertEquals("https://s.game.example/s?r=1&invite_code=AB12&share_info=room",
                service.processUrl("https://s.game.example/s?r=1", "AB12", "room"));
    }

    @Test
    public void behindShareOnToutiaoPutsATokenOnTheClipboardAndReportsOnlyWhenAsked() {
        TTShareModel model = model(TTShareItemType.SYSTEM, TTShareContentType.H5);
        // Under the default channel the behind share copies text and URL to the clipboard and
        // reports nothing when its flag is false.
        service.shareContentBehind(activity, model, false);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Join me\nhttps://game.example/room/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(results.isEmpty());
        // With the flag true it reports code 0 and still starts no sheet.
        service.shareContentBehind(activity, model, true);
        assertEquals(0, results.get(0).code);
        assertNull(sheet());
    }

    @Test
    public void douyinOutsideToutiaoGoesThroughItsSdkWhichNeedsAKey() {
        // With channel Other this type goes through its own SDK, which here ends in a sheet with
        // the text.
        SdkCoreData.getInstance().getConfig().channel = "Other";
        service.share(activity, model(TTShareItemType.DOUYIN, TTShareContentType.TEXT));
        assertEquals("Join me", sheet().getStringExtra(Intent.EXTRA_TEXT));

        // With no channel keys the share gives code 2 and no sheet.
        SdkCoreData.getInstance().getConfig().shareConfig.channelKeys.clear();
        service.share(activity, model(TTShareItemType.DOUYIN, TTShareContentType.TEXT));
        assertNull(sheet());
        assertEquals(2, results.get(0).code);
    }

    @Test
    public void deniedImagePermissionFailsTheShare() {
        TTShareModel image = model(TTShareItemType.SYSTEM, TTShareContentType.IMAGE);
        image.setImagePath("/sdcard/shot.png");
        service.share(activity, image);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Denial ends the share with code 3 and no sheet.
        service.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(sheet());
        assertEquals(3, results.get(0).code);
    }
}
