/*
 * Wraps a single float for the NativeData reader and writer interface. writer emits the one field
 * and reader takes it back with readFloat, so the two methods must stay paired if the field's type
 * changes.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class FloatNativeData implements NativeData {
    public float data;

    @SuppressWarnings("unused")
    public FloatNativeData() {
    }

    public FloatNativeData(float data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readFloat();
    }

    @NonNull
    @Override
    public String toString() {
        return "FloatNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(data);
    }
}
