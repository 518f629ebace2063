package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.UninitializedPropertyAccessException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsCacheTest {

    @Test
    public void returnsCachedValuesAndPersistsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsCache cache = PrefsCache.instance;
        PrefsCache.cache.clear();
        cache.init(app);

        cache.putInt("completeLevel", 4);
        cache.putString("last_active_date", "2024-01-02");
        cache.putBoolean("canShowPolicy", false);
        assertEquals(4, cache.getInt("completeLevel", 0));
        assertEquals("2024-01-02", cache.getString("last_active_date", null));
        assertFalse(cache.getBoolean("canShowPolicy", true));

        SharedPreferences prefs = app.getSharedPreferences("App", 0);
        long end = System.currentTimeMillis() + 5000;
        while (!(prefs.getInt("completeLevel", 0) == 4 && prefs.contains("last_active_date")
                && prefs.contains("canShowPolicy")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        PrefsCache.cache.clear();
        assertEquals(4, cache.getInt("completeLevel", 0));
        assertEquals("2024-01-02", cache.getString("last_active_date", null));
        assertFalse(cache.getBoolean("canShowPolicy", true));
        assertTrue(cache.getBoolean("absent", true));
    }

    @Test(expected = UninitializedPropertyAccessException.class)
    public void readBeforeInitThrows() {
        PrefsCache.cache.clear();
        PrefsCache.prefs = null;
        PrefsCache.instance.getInt("completeLevel", 0);
    }
}
