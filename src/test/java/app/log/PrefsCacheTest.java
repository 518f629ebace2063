/*
 * Checks a preferences cache that answers reads from an in-memory map and writes values to the
 * preferences on its own executor threads. The tests use its static state directly: the map, the
 * preferences handle and the executor. Each test therefore clears or re-initialises the parts it
 * relies on. awaitWrites polls the executor's counters so that no commit is still running when
 * Robolectric resets between tests.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.UninitializedPropertyAccessException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsCacheTest {

    /**
     * Waits, 5 s at most, for the writes PrefsCache runs on its own threads. Tests that write end
     * with none in flight: a commit caught by Robolectric's reset between tests never returns.
     */
    public static void awaitWrites() throws InterruptedException {
        // The cast requires the executor to be a ThreadPoolExecutor, because the loop compares its
        // task counters.
        ThreadPoolExecutor writes = (ThreadPoolExecutor) PrefsCache.executor;
        long end = System.currentTimeMillis() + 5000;
        // The loop stops once every scheduled task has completed or the deadline passes. On
        // timeout it returns without an error and leaves any failure to the assertions that
        // follow.
        while (writes.getCompletedTaskCount() < writes.getTaskCount() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    @Test
    public void returnsCachedValuesAndPersistsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsCache cache = PrefsCache.instance;
        // Emptying the map first means the reads below come from this test's writes, not from an
        // earlier test.
        PrefsCache.cache.clear();
        cache.init(app);

        cache.putInt("completeLevel", 4);
        cache.putString("last_active_date", "2024-01-02");
        cache.putBoolean("canShowPolicy", false);
        assertEquals(4, cache.getInt("completeLevel", 0));
        assertEquals("2024-01-02", cache.getString("last_active_date", null));
        assertFalse(cache.getBoolean("canShowPolicy", true));

        awaitWrites();
        // Once the writes have finished, dropping the map forces the next reads to load from the
        // preferences. That is what shows the values were persisted.
        PrefsCache.cache.clear();
        assertEquals(4, cache.getInt("completeLevel", 0));
        assertEquals("2024-01-02", cache.getString("last_active_date", null));
        assertFalse(cache.getBoolean("canShowPolicy", true));
        // A key that was never written falls back to the default given to the call.
        assertTrue(cache.getBoolean("absent", true));
    }

    @Test
    public void aLaterWriteWinsOnDiskOverASlowerEarlierOne() throws Exception {
        PrefsCache cache = PrefsCache.instance;
        cache.init(RuntimeEnvironment.getApplication());
        // The latch holds the first queued task for up to one second, so its write of "old" is
        // released only after putString has been called.
        CountDownLatch slow = new CountDownLatch(1);
        cache.execute(() -> {
            try {
                slow.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Commits straight to the preferences and bypasses the cache map.
            cache.getPrefs().edit().putString("last_active_date", "old").commit();
        });
        cache.putString("last_active_date", "new");
        // Gives putString's own write a head start before the held task is released.
        Thread.sleep(200);
        slow.countDown();
        awaitWrites();
        // Reads the preferences rather than the cache, so the check is on what was committed.
        assertEquals("new", cache.getPrefs().getString("last_active_date", null));
    }

    @Test(expected = UninitializedPropertyAccessException.class)
    public void readBeforeInitThrows() {
        PrefsCache.cache.clear();
        // With both the map and the preferences handle cleared, a read has nothing to fall back on
        // and must throw the uninitialized-property exception.
        PrefsCache.prefs = null;
        PrefsCache.instance.getInt("completeLevel", 0);
    }
}
