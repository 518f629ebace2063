/*
 * Wraps a single string for the NativeData reader and writer interface. The field may be null, and
 * writer passes it to writeString as it is, so reader and writer must stay paired.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class StringNativeData implements NativeData {
    public String data;

    @SuppressWarnings("unused")
    public StringNativeData() {
    }

    public StringNativeData(String data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(data);
    }
}
