/*
 * Checks that FileLogger appends one JSON object per call to a file named by today's date under
 * the app's internal log folder. It also checks that the logger mirrors that file to a folder on
 * external storage named after the app. The paths come from AppPaths, whose values are fixed when
 * that class first loads, so AppContext must be initialised before anything touches it. A second
 * test checks the date formats that the file names and entries use.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.core.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoggerTest {

    // The only test that loads AppPaths: its folders are fixed at class load from this test's
    // context.
    @Test
    public void writesOneJsonLinePerCallUnderAppPathsAndCopiesItOutside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the first use of AppPaths, which takes its folders from this context.
        AppContext.init(app);
        assertEquals(app.getFilesDir().getPath() + "/image/", AppPaths.INTERNAL_IMAGE_DIR);
        // The config folder must already exist on disk, not just be named.
        assertTrue(new File(AppPaths.CACHE_CONFIG_DIR).isDirectory());
        assertEquals(AppPaths.INTERNAL_FILES_DIR + "log/", FileLogger.logDir);
        assertEquals("Game Shell", AppInfo.getAppName());

        FileLogger.writeLog("first", "info");
        FileLogger.error("second");

        // The file name is the yyyy-MM-dd date followed by ".log".
        String name = DateUtils.getTodayDate() + ".log";
        File log = new File(FileLogger.logDir, name);
        List<String> lines = Files.readAllLines(log.toPath());
        // Two calls give two lines, so each call appends rather than overwriting.
        assertEquals(2, lines.size());
        JSONObject first = new JSONObject(lines.get(0));
        JSONObject second = new JSONObject(lines.get(1));
        assertEquals("info", first.getString("type"));
        assertEquals("first", first.getString("log"));
        assertEquals("error", second.getString("type"));
        assertEquals("second", second.getString("log"));
        // An entry's date is today's date, a space, and then the time.
        assertTrue(second.getString("date").startsWith(DateUtils.getTodayDate() + " "));

        // The external folder name is the app name with dots and slashes replaced by underscores.
        String dirName = AppInfo.getAppName().replace(".", "_").replace("/", "_");
        File copy = new File(Environment.getExternalStorageDirectory(), dirName + "/log/" + name);
        // The external copy must match the internal log byte for byte.
        assertArrayEquals(Files.readAllBytes(log.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void datesUseTheirPatterns() {
        String today = DateUtils.getTodayDate();
        assertTrue(today, today.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtils.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // formatDate applies the given pattern to the current time, so "yyyy" gives the same year
        // that getTodayDate starts with.
        assertEquals(today.substring(0, 4), DateUtils.formatDate("yyyy"));
    }
}
