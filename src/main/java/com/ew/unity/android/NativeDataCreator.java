/*
 * Lets a handler decode its argument once into a NativeData class it chooses. create() returns
 * null when the reader's pointer is 0 and destroys the reader in a finally block, even when
 * construction fails.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

@SuppressWarnings("NullableProblems")
public final class NativeDataCreator {
    private final NativeDataReader reader;

    public NativeDataCreator(NativeDataReader reader) {
        this.reader = reader;
    }

    @Nullable
    public <T extends NativeData> T create(Class<T> cls) {
        if (reader.isNull()) return null;
        try {
            T obj = cls.newInstance();
            obj.reader(reader);
            return obj;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        } finally {
            reader.destroy();
        }
    }
}
