/*
 * Robolectric tests of the real TJApplication and MainActivity at launch. The first test checks
 * the services and ad timing that the app sets up. It then clears the prefs cache, the saved prefs
 * and DataEye's init state as on a fresh install, runs onCreate twice against a local
 * AnalyticsServer, and checks the active-user log and the tail of the flushed queue. The second
 * test builds MainActivity and follows the mask from opaque to faded once the player's first
 * resume starts the game.
 */
package com.ixtafen.mcase.master;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.ew.unity.android.EwUnityPlayer;
import com.ew.unity.android.UnityAgent;
import com.ixtafen.lib.dataeye.DataEye;
import com.ixtafen.lib.dataeye.DataEyeTest;
import com.selvinor.ab.test.ABTest;
import com.selvinor.adeasy.ADEasy;
import com.selvinor.adeasy.base.info.config.base.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics.util.HttpExecutor;
import app.log.PrefsCache;
import app.log.PrefsCacheTest;
import example.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Counts the lines of a tag whose message equals text exactly; callers take a count before
     * acting and compare it with the count after.
     */
    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(text)).count();
    }

    @After
    public void tearDown() throws Exception {
        // Lets pending prefs writes finish so they do not spill into the next test.
        PrefsCacheTest.awaitWrites();
    }

    /** Clears what a fresh install has not got: the saved prefs and the process's prefs cache. */
    static void freshInstall() throws Exception {
        // Waits first, otherwise a write queued earlier could land after the clear.
        PrefsCacheTest.awaitWrites();
        PrefsCache.cache.clear();
        // commit rather than apply, so the prefs file is empty before the method returns.
        PrefsCache.instance.getPrefs().edit().clear().commit();
    }

    @Test
    public void appSetsUpItsServicesAndTheAdTimingFromTheOnlineParameters() throws Exception {
        TJApplication app = (TJApplication) RuntimeEnvironment.getApplication();
        assertSame(app, UnityAgent.getApp());
        assertEquals("A", ABTest.getInstance(app).getString(TJApplication.Companion.abTestKey(), "none"));

        AdConfig config = ADEasy.getConfigManager();
        assertEquals("YOUR_TOPON_APP_ID", config.toTopOnConfig().getAppId());
        assertFalse(config.insCtrlManager.autoShow);
        // The ad intervals the app read: interstitial intervalTime 45000, offset 3 and banner
        // refreshTime 30000.
        assertEquals(asList(45000, 3, 30000), asList(config.insCtrlManager.intervalTime,
                config.insCtrlManager.offset, config.bannerCtrlManager.refreshTime));

        // The first launch of a fresh install (DataEye's state in this process cleared too), then the next launch.
        AnalyticsServer server = new AnalyticsServer("YOUR_DATAEYE_APP_ID");
        try {
            freshInstall();
            // A barrier on the upload executor, so no earlier upload runs into the reset below.
            HttpExecutor.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            Field initialized = DataEye.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            // Reset by reflection so that onCreate initialises DataEye again, as in a new process.
            initialized.set(null, false);
            Field list = DataEye.class.getDeclaredField("eventInfoList");
            list.setAccessible(true);
            ((List<?>) list.get(null)).clear();
            // Counted before the launches because log lines from earlier onCreate calls in this
            // process stay in the log.
            long active = logged("ABTest", "yy_user_step_active count");
            app.onCreate();
            // The first launch saves the active date.
            assertNotNull(PrefsCache.instance.getString("last_active_date", null));
            app.onCreate();
            // Two launches on the same day add only one active-count log line.
            assertEquals(active + 1, logged("ABTest", "yy_user_step_active count"));
            List<String> keys = DataEyeTest.keys(DataEyeTest.exitAndUpload(server));
            // Only the tail is checked: other queued events may come first, but the flush must end
            // with the second launch's start and the exit.
            assertEquals(asList("start", "exit"), keys.subList(keys.size() - 2, keys.size()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void launchPlacesThePlayerCreatesAdsAndFadesTheMaskOnceTheGameStarts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        View mask = activity.findViewById(R.id.maskView);
        // The mask starts fully opaque.
        assertEquals(1f, mask.getAlpha(), 0f);
        FrameLayout parent = activity.findViewById(R.id.unityPlayer);
        assertTrue(parent.getChildAt(0) instanceof EwUnityPlayer);
        assertSame(activity.getUnityPlayer(), parent.getChildAt(0));
        assertTrue(activity.getAdEasy().hasInterstitial());
        assertTrue(activity.getAdEasy().hasVideo());

        // The player's first resume starts the game, which fades the mask (its fallback waits 10 s).
        controller.start().resume().visible();
        // Running the tasks now due on the main looper lets the fade finish without reaching the
        // 10 s fallback.
        ShadowLooper.idleMainLooper();
        assertEquals(0f, mask.getAlpha(), 0f);
    }
}
