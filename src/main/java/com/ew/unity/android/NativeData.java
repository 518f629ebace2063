package com.ew.unity.android;

import androidx.annotation.NonNull;

/**
 * A value that crosses to the game: reader() must read exactly what writer() writes, in the same
 * order and with the same types.
 */
public interface NativeData {
    void reader(@NonNull NativeDataReader reader);

    void writer(@NonNull NativeDataWriter writer);
}
