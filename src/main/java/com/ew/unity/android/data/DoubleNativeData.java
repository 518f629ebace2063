/*
 * Wraps a single double for the NativeData reader and writer interface. writer emits the one field
 * and reader takes it back with readDouble, so the two methods must stay paired if the field's
 * type changes.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class DoubleNativeData implements NativeData {
    public double data;

    @SuppressWarnings("unused")
    public DoubleNativeData() {
    }

    public DoubleNativeData(double data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readDouble();
    }

    @NonNull
    @Override
    public String toString() {
        return "DoubleNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(data);
    }
}
