/*
 * Wraps a single int for the NativeData reader and writer interface. writer emits the one field
 * and reader takes it back with readInt, so the two methods must stay paired if the field's type
 * changes.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class IntNativeData implements NativeData {
    public int data;

    @SuppressWarnings("unused")
    public IntNativeData() {
    }

    public IntNativeData(int data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return "IntNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(data);
    }
}
