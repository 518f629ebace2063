/*
 * Checks that LogUtils and LogHelper stay silent until enabled and then split a long message into
 * pieces of at most 16384 characters. LogUtils logs at error level under its own tag, and
 * LogHelper logs at info level under LogHelper.tag. The After method turns both off again because
 * the flags are shared state that outlives a test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.LogHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilsTest {

    /**
     * Checks each piece's priority, then sums it up as its length plus its first character, for
     * example "16384a".
     */
    private static List<String> chunks(String tag, int level) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            assertEquals(level, item.type);
            out.add(item.msg.length() + item.msg.substring(0, 1));
        }
        return out;
    }

    @After
    public void disable() {
        LogUtils.setEnabled(false);
        LogHelper.INSTANCE.setEnabled(false);
    }

    @Test
    public void printsIn16kChunksOnlyWhenEnabled() {
        // Two full runs of 16384 characters, of a and then of b, are followed by five c's. Correct
        // splitting therefore yields exactly three pieces.
        char[] chars = new char[2 * 16384 + 5];
        Arrays.fill(chars, 0, 16384, 'a');
        Arrays.fill(chars, 16384, 2 * 16384, 'b');
        Arrays.fill(chars, 2 * 16384, chars.length, 'c');
        String text = new String(chars);

        LogUtils.info(text);
        LogHelper.logInfo(text);
        // Nothing may reach the log while the flags are off.
        assertTrue(ShadowLog.getLogsForTag("TJFramework").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(LogHelper.tag).isEmpty());

        LogUtils.setEnabled(true);
        LogHelper.INSTANCE.setEnabled(true);
        LogUtils.info(text);
        LogHelper.logInfo(text);
        List<String> expected = Arrays.asList("16384a", "16384b", "5c");
        assertEquals(expected, chunks("TJFramework", Log.ERROR));
        assertEquals(expected, chunks(LogHelper.tag, Log.INFO));
    }
}
