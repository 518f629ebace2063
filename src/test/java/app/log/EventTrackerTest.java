package app.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shared.attribution.sdk.AnalyticsConfig;
import shared.attribution.sdk.EventSender;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventSender")) {
            if (item.msg.startsWith("event ")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void sendsTokenEventsWhileStarted() {
        EventSender.setup(new AnalyticsConfig(RuntimeEnvironment.getApplication(), "app1", "sandbox"));
        EventTracker tracker = EventTracker.getInstance();
        tracker.stop();
        tracker.submitToken("held");
        assertEquals(Collections.emptyList(), sent());

        tracker.start();
        tracker.submitToken("now");
        assertEquals(Arrays.asList("event held app app1", "event now app app1"), sent());
        tracker.stop();
    }
}
