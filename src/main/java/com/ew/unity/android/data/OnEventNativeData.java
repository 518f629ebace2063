/*
 * Carries an event call between the game and Android. reader reads an int and then a string, and
 * writer writes them in the same order; if one side changes, every later value in the stream is
 * misread.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/**
 * Event call: the platform flags (UnityAgent.EventPlatform), then the event name.
 */
public class OnEventNativeData implements NativeData {
    public int platform;
    public String event;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        platform = reader.readInt();
        event = reader.readString();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(platform);
        writer.writeString(event);
    }
}
