/*
 * Checks under Robolectric how MainActivity lends its Unity player to UnityFragment instances and
 * forwards lifecycle and input to it, judging each step by counting log lines under the
 * UnityPlayer and unity-agent tags. Fragments are added, detached, reattached and replaced through
 * the activity's FragmentManager, and each StartGame message is counted by its exact argument
 * text. The last test also resets a process-wide static, launches a second activity that must
 * finish at once, and swaps the security manager to catch the exit that destroy causes.
 */
package com.ixtafen.mcase.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.log.PrefsCacheTest;

import com.cyroren.unity.UnityFragment;
import com.ew.unity.android.UnityActivitiesLife;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;

import app.unity.player.event.BackEvent;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @After
    public void tearDown() throws Exception {
        PrefsCacheTest.awaitWrites();
    }

    /**
     * Built through UnityFragment.newInstance, which takes this instance plus level arguments and
     * returns it; goBack does nothing here.
     */
    public static class LevelFragment extends UnityFragment {
        @Override
        public void goBack(BackEvent backEvent) {
        }
    }

    /**
     * Robolectric's log grows through the whole test, so these counts are running totals, as the
     * StartGame count going from 1 to 2 in the first test shows.
     */
    private static long player(String prefix) {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private static long started(String message) {
        // The closing parenthesis is part of the prefix, so started("5#7") cannot also match a
        // longer argument such as 5#7#p.
        return player("UnitySendMessage _EW_GE_.StartGame(" + message + ")");
    }

    @Test
    public void unityFragmentTakesThePlayerAndStartsItsLevelOncePerArguments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Arguments 5, 7, true, null give the StartGame argument 5#7; the later 6, 8, false, "p"
        // give 6#8#p.
        LevelFragment level = UnityFragment.newInstance(new LevelFragment(), 5, 7, true, null);
        fragments.beginTransaction().add(R.id.unityPlayer, level).commitNow();
        assertSame(activity.getUnityPlayer(), level.getView());
        assertSame(level, activity.currentUnityFragment());
        assertEquals(1, started("5#7"));

        // Detach and attach rebuild the view, which must again be the same player, without a
        // second start; only fixUnityPlayer sends StartGame again.
        fragments.beginTransaction().detach(level).commitNow();
        fragments.beginTransaction().attach(level).commitNow();
        assertSame(activity.getUnityPlayer(), level.getView());
        assertEquals(1, started("5#7"));
        activity.fixUnityPlayer();
        assertEquals(2, started("5#7"));

        LevelFragment next = UnityFragment.newInstance(new LevelFragment(), 6, 8, false, "p");
        fragments.beginTransaction().replace(R.id.unityPlayer, next).commitNow();
        assertEquals(1, started("6#8#p"));
    }

    @Test
    public void unityFragmentOutsideAUnityActivityGivesNoViewAndStartsNothing() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        LevelFragment level = UnityFragment.newInstance(new LevelFragment(), 9, 1, true, null);
        // Added by tag only; a null view shows the fragment found no player in a host that is not
        // MainActivity.
        fragments.beginTransaction().add(level, "level").commitNow();
        assertNull(level.getView());
        fragments.beginTransaction().remove(level).commitNow();
        assertEquals(0, started("9#1"));
    }

    @Test
    public void lifecycleAndInputReachThePlayerAndTheGameHearsForegroundAndBackground() throws Exception {
        // The lifecycle watcher is one per process: this test's application gets a fresh one.
        Field life = UnityActivitiesLife.class.getDeclaredField("sLife");
        life.setAccessible(true);
        life.set(null, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onWindowFocusChanged(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Setup already resumed once, so this round trip adds one pause and a second resume.
        controller.pause().stop().restart().start().resume();

        assertEquals(1, player("windowFocusChanged false"));
        assertEquals(1, player("injectEvent KeyEvent"));
        assertEquals(1, player("injectEvent MotionEvent"));
        assertEquals(1, player("pause"));
        assertEquals(2, player("resume"));
        // Setup and the restart each bring the app to the front, hence state=1 twice, against one
        // trip to the back for state=2.
        assertEquals(2, AppStartTest.logged("unity-agent", "sendMessage event=251658243 state=1"));
        assertEquals(1, AppStartTest.logged("unity-agent", "sendMessage event=251658243 state=2"));

        // A second launch while this one runs finishes at once, with no player of its own.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // get() builds the activity without running onCreate, so the flag is in place before
        // create() runs it.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertNull(second.get().mUnityPlayer);

        SecurityManager old = System.getSecurityManager();
        // Every permission check passes, so putting the old manager back in finally still works;
        // only exit is refused, by throwing with its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(activity.getAdEasy().hasInterstitial());
            // The SecurityException may arrive wrapped, so the cause chain is followed to its end,
            // which must name status 0.
            Throwable exit = assertThrows(RuntimeException.class, controller::destroy);
            while (exit.getCause() != null) {
                exit = exit.getCause();
            }
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // Destroy still released the interstitial even though it ended in exit.
        assertFalse(activity.getAdEasy().hasInterstitial());
    }
}
