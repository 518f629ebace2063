package app.log;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {
    private static boolean recording;

    /**
     * Sets Adjust up once (per class loader) with a valid token, the permission it checks and,
     * through its factory, an activity handler that logs each call it gets (tag "AdjustCalls"):
     * the app's own token is a placeholder that Adjust refuses.
     */
    public static void recordAdjustCalls() {
        if (recording) return;
        recording = true;
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(IActivityHandler.class.getClassLoader(),
                new Class<?>[]{IActivityHandler.class}, (proxy, method, args) -> {
                    Object arg = args == null ? null : args[0];
                    Log.i("AdjustCalls", method.getName() + (arg instanceof AdjustEvent ? " " + ((AdjustEvent) arg).eventToken : ""));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Adjust.onCreate(new AdjustConfig(RuntimeEnvironment.getApplication(), "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX));
    }

    /** The calls Adjust got since the test began, but its setup. */
    public static List<String> adjustCalls() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdjustCalls")) {
            if (!item.msg.equals("init")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void startStopAndTokensGoToAdjust() {
        recordAdjustCalls();
        EventTracker tracker = EventTracker.getInstance();
        tracker.stop();
        tracker.submitToken("held");
        tracker.start();
        assertEquals(Arrays.asList("onPause", "trackEvent held", "onResume"), adjustCalls());
    }
}
