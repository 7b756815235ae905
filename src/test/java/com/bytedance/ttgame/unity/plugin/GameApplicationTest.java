/*
 * Tests the game application class under Robolectric, which creates the application before each
 * test, so its SDK init has already run. The checks cover success from the shipped config, a
 * failure pair when the config cannot be read, service lookup by interface or by name returning
 * one shared instance, and a module call that is answered once its module is registered.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.testing.UnitySideRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /** The game's application with a config file that cannot be read. */
    public static class NoConfigApplication extends GameApplication {
        @Override
        public AssetManager getAssets() {
            try {
                // An AssetManager built directly holds no assets, so opening the config fails
                // during init.
                return AssetManager.class.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void startInitsSdkFromShippedConfig() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // The application was created and initialized before the test, so the init result is
        // already set.
        assertEquals(GameApplication.STATUS_INIT_SUCCESS, app.getInitResult());
        // The appId comes from the shipped config.
        assertEquals("1128", SdkCoreData.getInstance().getConfig().appId);
        assertSame(app, SdkCoreData.getInstance().getAppContext());
    }

    @Test
    @Config(application = NoConfigApplication.class)
    public void unreadableConfigGivesFailurePair() {
        Pair<Integer, String> result = ((GameApplication) RuntimeEnvironment.getApplication()).getInitResult();
        assertEquals(Rocket.ERROR_CONFIG, (int) result.first);
        // Only the prefix is checked, so the rest of the message can vary.
        assertTrue(result.second, result.second.startsWith("sdk init failed, error:"));
    }

    @Test
    public void servicesAreFoundByInterfaceOnce() {
        ISecureService secure = ComponentsHelper.getComponent(ISecureService.class);
        assertNotNull(secure);
        // The same instance comes back through ServiceManager, by interface and by class name.
        assertSame(secure, ServiceManager.get().getService(ISecureService.class));
        assertSame(secure, ComponentsHelper.getComponent(ISecureService.class.getName()));
        // A name with no registered service gives null rather than an exception.
        assertNull(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService"));
    }

    @Test
    public void registerCallMakesModuleCallsAnswer() {
        UnitySideRecorder unity = UnitySideRecorder.attach();
        // The module is registered before its call so that the call gets an answer.
        unity.call("registerLocation", "{}");
        unity.call("requestAndUpdateCurrentLocation", "{}");
        assertNotNull(unity.awaitAnswer("requestAndUpdateCurrentLocation", 2000));
    }
}
