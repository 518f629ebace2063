package app.log;

import shared.attribution.sdk.EventSender;
import shared.attribution.sdk.TokenEvent;

import kotlin.jvm.internal.Intrinsics;

public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public final void start() {
        EventSender.start();
    }

    public final void stop() {
        EventSender.stop();
    }

    public final void submitToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        EventSender.send(new TokenEvent(token));
    }
}
