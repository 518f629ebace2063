/*
 * Message decoded from native data. reader consumes four strings (key, layer, target_id,
 * target_sub_id), then two ints (value_before, value_after), then two more strings (use_tools,
 * gain_tools). Unlike MsgDeepAd, strings are stored exactly as returned, so any getter may return
 * null. Every field starts as null or 0 until reader or a setter runs.
 */
package com.ixtafen.mcase.master.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class MsgDeepLayer implements NativeData {
    private String key;
    private String layer;
    private String target_id;
    private String target_sub_id;
    private int value_before;
    private int value_after;
    private String use_tools;
    private String gain_tools;

    public String getKey() {
        return key;
    }

    public String getLayer() {
        return layer;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTarget_sub_id() {
        return target_sub_id;
    }

    public int getValue_before() {
        return value_before;
    }

    public int getValue_after() {
        return value_after;
    }

    public String getUse_tools() {
        return use_tools;
    }

    public String getGain_tools() {
        return gain_tools;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTarget_sub_id(String target_sub_id) {
        this.target_sub_id = target_sub_id;
    }

    public void setValue_before(int value_before) {
        this.value_before = value_before;
    }

    public void setValue_after(int value_after) {
        this.value_after = value_after;
    }

    public void setUse_tools(String use_tools) {
        this.use_tools = use_tools;
    }

    public void setGain_tools(String gain_tools) {
        this.gain_tools = gain_tools;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {

    }

    @Override
    public void reader(NativeDataReader reader) {
        // The order of these reads is the wire format: inserting or reordering one read shifts
        // every later field.
        key = reader.readString();
        layer = reader.readString();
        target_id = reader.readString();
        target_sub_id = reader.readString();
        // The two ints sit between the string groups. Reading them as strings, or moving them,
        // would misread use_tools and gain_tools.
        value_before = reader.readInt();
        value_after = reader.readInt();
        use_tools = reader.readString();
        gain_tools = reader.readString();
    }
}
