/*
 * Wraps the Adjust SDK through one shared instance: it forwards resume and pause to Adjust's
 * session tracking and sends an event for each token given.
 */
package app.log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import kotlin.jvm.internal.Intrinsics;

public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Adjust expects onResume and onPause to be called as each activity resumes and pauses, so
     * start and stop should follow that lifecycle.
     */
    public final void start() {
        Adjust.onResume();
    }

    public final void stop() {
        Adjust.onPause();
    }

    public final void submitToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        Adjust.trackEvent(new AdjustEvent(token));
    }
}
