/*
 * Carries an event call with optional parameters: the platform int, the event string, then a
 * nullable StringMapNativeData, read and written in that same order.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/**
 * Event call with parameters: platform flags, event name, then the optional string map.
 */
public class OnEventPlusNativeData implements NativeData {
    public int platform;
    public String event;
    public @Nullable StringMapNativeData data;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        platform = reader.readInt();
        event = reader.readString();
        // The map is read last, through the class it is rebuilt as, so writeNativeData(data) must
        // also stay last in writer.
        data = reader.readNativeData(StringMapNativeData.class);
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(platform);
        writer.writeString(event);
        writer.writeNativeData(data);
    }
}
