/*
 * Exercises the rating service's two dialogs. The praise dialog is shown or not depending on
 * settings fetched from the local server, the enable status and the channel. The old rating view
 * is closed by its button, by dismiss or by release. The show helper waits out the settings round
 * trip before looking for a new dialog. tearDown restores the enable status and server URL, static
 * state that tests change.
 */
package com.bytedance.ttgame.module.rating;

import static com.bytedance.ttgame.testing.UnitySideRecorder.idle;
import static com.bytedance.ttgame.testing.UnitySideRecorder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;

import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.server.GsdkServer;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apm.main.SettingsListener;
import g.optional.rating.PraiseDialogManager;

@RunWith(RobolectricTestRunner.class)
public class RatingServiceTest {

    /**
     * Read when the class loads, before any test points it at a failing path, so tearDown can put
     * it back.
     */
    private static final String SERVER = ChannelConstants.GSDK_SERVER_URL;

    private Activity activity;
    private IRatingService service;

    @Before
    public void setUp() {
        GsdkServer.start();
        // setup() takes the activity to resumed so dialogs can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = ServiceManager.get().getService(IRatingService.class);
    }

    @After
    public void tearDown() {
        PraiseDialogManager.getInstance().setEnableStatus(PraiseDialogManager.STATUS_ENABLE);
        ChannelConstants.GSDK_SERVER_URL = SERVER;
    }

    /**
     * Calls showRatingView and returns the dialog it showed, or null. The settings manager tells
     * main-thread listeners in registration order, and the service registers its own last, so once
     * a listener registered before the call hears the service's update, no request of it is left.
     */
    private AlertDialog show(boolean serverJudge) {
        // Only dialogs added after this count, so a dialog left by an earlier show is never
        // returned.
        int shown = ShadowDialog.getShownDialogs().size();
        IndividualManager manager = IndividualManager.obtainManager("gsdk_rating_channel");
        boolean[] told = {false};
        SettingsListener listener = data -> told[0] = true;
        manager.registerListener(listener, true);
        service.showRatingView(activity, () -> serverJudge);
        assertTrue(waitFor(() -> told[0], 5000));
        manager.unregisterListener(listener);
        // Runs the main-looper tasks the update posted, so the dialog is shown before the list is
        // read.
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.size() > shown ? (AlertDialog) dialogs.get(dialogs.size() - 1) : null;
    }

    private static Intent praise(AlertDialog dialog) {
        // Clicks the positive button and returns the next activity the application started, or
        // null if none.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JSONObject lastEvent(String name) {
        List<Pair<String, JSONObject>> events = AppLogNewUtils.getEvents();
        // Fails unless the most recent app-log event has the given name, then returns its payload.
        Pair<String, JSONObject> last = events.get(events.size() - 1);
        assertEquals(name, last.first);
        return last.second;
    }

    @Test
    public void praiseDialogShowsForListedChannel() {
        boolean[] heard = {false};
        // With a custom UI callback the service calls it; this one closes through the manager's
        // praise callback, which logs the close.
        service.setCustomUICallback(() -> {
            heard[0] = true;
            CustomDialogManager.getInstance().getIPraiseDialogCallback().onClose();
        });
        // A dialog is still returned, but it is no longer showing because the callback closed it.
        assertFalse(show(false).isShowing());
        assertTrue(heard[0]);
        assertEquals("close", lastEvent("praise_dialog_click").optString("button"));
        // Reset to a no-op so later shows in this test stay open.
        service.setCustomUICallback(() -> { });

        // Status 0 stops the dialog even when the judge says true; setting it back to enabled lets
        // it show again.
        PraiseDialogManager.getInstance().setEnableStatus(0);
        assertNull(show(true));
        PraiseDialogManager.getInstance().setEnableStatus(PraiseDialogManager.STATUS_ENABLE);
        assertNotNull(show(true));

        // A channel missing from the served list gets no dialog.
        SdkCoreData.getInstance().getConfig().channelOp = "NotListed";
        assertNull(show(false));
    }

    @Test
    public void oldRatingViewTellsHowItClosed() {
        List<Boolean> closes = new ArrayList<>();
        // The positive button opens the market URI for this package and reports true.
        service.showRatingView(activity, rated -> closes.add(rated));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Dismiss reports false, and release closes the newest dialog and reports false, giving
        // true, false, false.
        service.showRatingView(activity, rated -> closes.add(rated));
        service.dismissRatingView();
        service.showRatingView(activity, rated -> closes.add(rated));
        Dialog last = ShadowDialog.getLatestDialog();
        ((IReleasable) service).onRelease();
        idle();
        assertFalse(last.isShowing());
        assertEquals(Arrays.asList(true, false, false), closes);
    }

    @Test
    public void praiseOpensListedMarketAndLogsAppAsSource() throws Exception {
        // The praise intent is limited to the market package named in the served settings, and the
        // click event logs the app's from value.
        assertEquals("com.android.vending", praise(show(false)).getPackage());
        assertEquals("1128", lastEvent("praise_dialog_click").getString("from"));
    }

    @Test
    public void failedSettingsStillShowDialogWithoutMarket() {
        show(false);
        // The second show's settings request fails, yet it still returns a dialog (praise would
        // throw on null), and its praise intent names no package.
        ChannelConstants.GSDK_SERVER_URL = SERVER + "fail/503/";
        assertNull(praise(show(false)).getPackage());
    }
}
