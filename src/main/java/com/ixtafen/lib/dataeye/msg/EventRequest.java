/*
 * Pairs an event name with a data string. Both start empty, so the getters return null only after
 * a setter stores null.
 */
package com.ixtafen.lib.dataeye.msg;

public final class EventRequest {
    private String event = "";
    private String data = "";

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setData(String data) {
        this.data = data;
    }
}
