// Stand-in for the attribution SDK's tracker: once set up, sends token events while started
// (kept until the next start while stopped), logging each one through android.util.Log.
package shared.attribution.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EventSender {
    static final String TAG = "EventSender";
    private static AnalyticsConfig config;
    private static boolean started;
    private static final List<TokenEvent> pending = new ArrayList<>();

    private EventSender() {
    }

    public static synchronized void setup(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        Log.i(TAG, "setup " + analyticsConfig.appToken + " " + analyticsConfig.environment);
    }

    public static synchronized void start() {
        started = true;
        for (TokenEvent event : pending) {
            deliver(event);
        }
        pending.clear();
    }

    public static synchronized void stop() {
        started = false;
    }

    public static synchronized void send(TokenEvent event) {
        if (config == null) {
            Log.e(TAG, "not set up, event dropped: " + event.token);
        } else if (started) {
            deliver(event);
        } else {
            pending.add(event);
        }
    }

    private static void deliver(TokenEvent event) {
        Log.i(TAG, "event " + event.token + " app " + config.appToken);
    }
}
