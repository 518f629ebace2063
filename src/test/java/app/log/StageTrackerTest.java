/*
 * Drives the stage tracker against a local analytics server and checks the batch it uploads. Only
 * ending the level that was started reports a stage end, and after that end the tracker forgets
 * the level.
 */
package app.log;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtafen.lib.dataeye.DataEyeTest;
import com.ixtafen.lib.dataeye.msg.EventRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import example.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StageTrackerTest {
    @Test
    public void endStageReportsOnlyTheStartedLevelThenClears() throws Exception {
        // The local server accepts uploads for the test key. The finally block stops it even when
        // an assertion fails.
        AnalyticsServer server = new AnalyticsServer(DataEyeTest.KEY);
        try {
            DataEyeTest.restart(RuntimeEnvironment.getApplication());
            StageTracker tracker = StageTracker.getInstance();
            tracker.startStage("c1", "m1", "L1", 4);
            // Ending a level other than the one started must add no event.
            tracker.endStage("L2", 1, 0, 4);
            // The pause makes the measured play time at least 30 ms, which the playTime check
            // relies on.
            Thread.sleep(30);
            tracker.endStage("L1", 3, 50, 4);
            assertNull(tracker.getLevelCode());
            // Once the level is cleared, a repeated end must also add nothing.
            tracker.endStage("L1", 3, 50, 4);

            EventRequest[] batch = DataEyeTest.exitAndUpload(server);
            // The expected batch is the session start, the stage start with state 1, a single
            // stage end with state 23, and the exit added by exitAndUpload.
            assertEquals(asList("start", "stage", "stage", "exit"), DataEyeTest.keys(batch));
            assertEquals(1, DataEyeTest.data(batch[1]).getInt("state"));
            JSONObject end = DataEyeTest.data(batch[2]);
            assertEquals(23, end.getInt("state"));
            assertEquals(50, end.getInt("score"));
            assertTrue(end.getInt("playTime") >= 30);
            assertEquals("L1", end.getString("bqStageLevel"));
        } finally {
            server.stop();
        }
    }
}
