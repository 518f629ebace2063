/*
 * Carries an integer status and an optional error text through the NativeData reader and writer.
 * Both methods handle Status first and Error second.
 */
package com.ew.unity.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class UnityAgentAdsData implements NativeData {
    /**
     * Starts at 1 when the object is built with no arguments; reader overwrites it.
     */
    public int Status = 1;
    /**
     * May be null, and writer passes it to writeString as it is.
     */
    public @Nullable String Error;

    @SuppressWarnings("unused")
    public UnityAgentAdsData() {}

    public UnityAgentAdsData(int Status, @Nullable String Error) {
        this.Status = Status;
        this.Error = Error;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        this.Status = reader.readInt();
        this.Error = reader.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "UnityAgentAdsData{" +
                "Status=" + Status +
                ", Error='" + Error + '\'' +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.write(Status);
        writer.writeString(Error);
    }
}
