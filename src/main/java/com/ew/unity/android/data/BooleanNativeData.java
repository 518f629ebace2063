/*
 * Wraps a single boolean for the NativeData reader and writer interface. writer emits the one
 * field and reader takes it back from the same slot, so the two methods must stay paired if the
 * field's type changes.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class BooleanNativeData implements NativeData {
    public boolean data;

    @SuppressWarnings("unused")
    public BooleanNativeData() {
    }

    public BooleanNativeData(boolean data) {
        this.data = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        data = reader.readBoolean();
    }

    @NonNull
    @Override
    public String toString() {
        return "BooleanNativeData{ data = " + data + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(data);
    }
}
