/*
 * Message decoded from native data. reader takes an ID string, a ready flag and a room ID, in that
 * order. Null strings become empty strings, so after a read the getters return null only if a
 * setter stores one later. The STATE_ constants are exposed to callers and are not used in this
 * class.
 */
package com.ixtafen.mcase.master.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class MsgDeepAd implements NativeData {
    public static final int STATE_BT_SHOW = 1;
    public static final int STATE_BT_CLICK_HASAD = 2;
    public static final int STATE_BT_CLICK_NOAD = 3;
    public static final int STATE_BT_SHOW_NO_AD = 4;

    private String ID = "";
    private boolean ready;
    private String roomID = "";

    @Override
    public void writer(NativeDataWriter writer) {

    }

    @Override
    public void reader(NativeDataReader reader) {
        // Reads must follow the sender's field order, since a shift here would misalign every
        // later value.
        String value = reader.readString();
        ID = value == null ? "" : value;
        ready = reader.readBoolean();
        value = reader.readString();
        roomID = value == null ? "" : value;
    }

    public String getID() {
        return ID;
    }

    public boolean getReady() {
        return ready;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}
