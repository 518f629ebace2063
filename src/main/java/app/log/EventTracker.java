package app.log;

import app.tracking.EventSender;
import app.tracking.TokenEvent;

import d.m.c.i;

public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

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
