/*
 * Runs a minimal UnityActivity subclass through create, start, resume, pause and stop. It checks
 * that the agent logs one foreground and one background event and that starting the engine shows
 * "unityStarted" in the decor view's last child. GameActivity only sets a theme, creates the
 * player and makes the player its content view; its other hooks are empty. The process-wide
 * lifecycle watcher is first reset by reflection, so this test's application gets its own.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyroren.unity.UnityActivity;
import app.unity.player.UnityHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityActivitiesLifeTest {
    public static class GameActivity extends UnityActivity {
        @Override
        public void createBefore(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        }

        @Override
        public void createAfter(Bundle savedInstanceState) {
            // The player created here is handed to addToParent below.
            initPlayer();
        }

        @Override
        public void addToParent(@NonNull UnityPlayer player) {
            // The player becomes the activity's whole content view.
            setContentView(player);
        }

        @Override
        public void destroy() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }
    }

    @Test
    public void gameHearsForegroundAndBackgroundOnceEachAndTheEngineStart() throws Exception {
        // The lifecycle watcher is one per process; this test's application gets a fresh one.
        Field life = UnityActivitiesLife.class.getDeclaredField("sLife");
        life.setAccessible(true);
        // Clearing the static sLife field lets initAgent install a new watcher for this
        // application.
        life.set(null, null);
        UnityHelper.initAgent(RuntimeEnvironment.getApplication());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        // Injection happens after create and before start and resume, so the debug setup is
        // already in place when the foreground event is sent.
        UnityAgentLoader.debugInject();
        game.start().resume();
        game.get().unityStart();
        // Runs work posted to the main thread, so the engine-start text reaches the view before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop();

        // The same event is expected exactly once with state 1 and once with state 2, one for
        // entering the foreground and one for leaving it.
        assertEquals(1, UnityAgentTest.logged("sendMessage event=251658243 state=1"));
        assertEquals(1, UnityAgentTest.logged("sendMessage event=251658243 state=2"));
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        // The test takes the decor view's last child as the debug view.
        assertEquals("unityStarted", ((TextView) decor.getChildAt(decor.getChildCount() - 1)).getText().toString());
    }
}
