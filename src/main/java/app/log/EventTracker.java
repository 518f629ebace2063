package app.log;

import shared.attribution.sdk.EventSender;
import shared.attribution.sdk.TokenEvent;

import d.m.c.i;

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
        i.e(token, "token");
        EventSender.send(new TokenEvent(token));
    }
}
