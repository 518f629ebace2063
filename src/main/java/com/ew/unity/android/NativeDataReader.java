/*
 * The Java side of a native reader addressed by mPtr, built either from a byte array, which
 * creates a native reader, or from a pointer supplied by native code. Each read method checks the
 * pointer and forwards to a native method. Its methods mirror NativeDataWriter: a boolean presence
 * flag precedes each NativeData and an int count precedes lists and arrays, so a NativeData's
 * reader must follow the calls its writer made. destroy() frees the reader and sets mPtr to 0,
 * after which every read throws NullPointerException through check(); finalize calls destroy as a
 * fallback.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NativeDataReader {
    private long mPtr;

    public NativeDataReader(@NonNull byte[] bytes) {
        mPtr = nCreateNativeReader(bytes);
    }

    public NativeDataReader(long ptr) {
        // A pointer of 0 is accepted and makes isNull() true; destroy() frees any other pointer
        // through nDestroy, so this reader owns it.
        mPtr = ptr;
    }

    public boolean isNull() {
        return mPtr == 0;
    }

    @Override
    public void finalize() throws Throwable {
        // destroy zeroes mPtr, so a reader already destroyed by hand is not freed twice here.
        destroy();
        super.finalize();
    }

    private void check() {
        if (mPtr == 0) throw new NullPointerException("native ptr is null.");
    }

    public void destroy() {
        // After the first call, repeated calls do nothing.
        if (mPtr == 0) return;
        nDestroy(mPtr);
        mPtr = 0;
    }

    private native long nCreateNativeReader(byte[] bytes);

    private native void nDestroy(long ptr);

    public boolean readBoolean() {
        // Any nonzero byte counts as true.
        return readByte() != 0;
    }

    public boolean readBoolean(boolean def) {
        // The default is encoded as 1 or 0, the same bytes write(boolean) uses.
        return readByte(def ? (byte) 1 : 0) != 0;
    }

    public byte readByte() {
        check();
        return nReadByte(mPtr);
    }

    public byte readByte(byte def) {
        check();
        return nReadByte(mPtr, def);
    }

    public short readShort() {
        check();
        return nReadShort(mPtr);
    }

    public short readShort(short def) {
        check();
        return nReadShort(mPtr, def);
    }

    public int readInt() {
        check();
        return nReadInt(mPtr);
    }

    public int readInt(int def) {
        check();
        return nReadInt(mPtr, def);
    }

    public long readLong() {
        check();
        return nReadLong(mPtr);
    }

    public long readLong(long def) {
        check();
        return nReadLong(mPtr, def);
    }

    public float readFloat() {
        check();
        return nReadFloat(mPtr);
    }

    public float readFloat(float def) {
        check();
        return nReadFloat(mPtr, def);
    }

    public double readDouble() {
        check();
        return nReadDouble(mPtr);
    }

    public double readDouble(double def) {
        check();
        return nReadDouble(mPtr, def);
    }

    private native byte nReadByte(long ptr);

    private native byte nReadByte(long ptr, byte def);

    private native short nReadShort(long ptr);

    private native short nReadShort(long ptr, short def);

    private native int nReadInt(long ptr);

    private native int nReadInt(long ptr, int def);

    private native long nReadLong(long ptr);

    private native long nReadLong(long ptr, long def);

    private native float nReadFloat(long ptr);

    private native float nReadFloat(long ptr, float def);

    private native double nReadDouble(long ptr);

    private native double nReadDouble(long ptr, double def);

    @Nullable
    public byte[] readBytes() {
        check();
        return nReadBytes(mPtr);
    }

    private native byte[] nReadBytes(long ptr);

    @SuppressWarnings("SpellCheckingInspection")
    @Nullable
    public String readString() {
        // A null array stays null. An empty one gives the empty string, so writeString's null and
        // empty text read back as different values.
        byte[] bytes = readBytes();
        if (bytes == null) return null;
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Nullable
    public int[] readIntArray() {
        check();
        return nReadIntArray(mPtr);
    }

    @Nullable
    public float[] readFloatArray() {
        check();
        return nReadFloatArray(mPtr);
    }

    private native int[] nReadIntArray(long ptr);

    private native float[] nReadFloatArray(long ptr);

    @SuppressWarnings({"NullableProblems", "unchecked"})
    @Nullable
    public <T extends NativeData> T readNativeData(Class<T> cls) {
        // This reads the presence flag that writeNativeData writes first. false yields null and
        // reads nothing more; otherwise the new object reads its fields from this same reader.
        if (!readBoolean(false)) return null;
        try {
            T data = cls.newInstance();
            data.reader(this);
            return data;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Nullable
    public <T extends NativeData> List<T> readNativeDataList(Class<T> cls) {
        // Reads the count written by writeNativeDataList. Zero or negative gives null rather than
        // an empty list, so an empty collection written comes back as null. Entries may be null
        // where the writer wrote null elements.
        int num = readInt(0);
        if (num <= 0) return null;

        List<T> objs = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            objs.add(readNativeData(cls));
        }
        return objs;
    }

    @SuppressWarnings({"unchecked", "NullableProblems"})
    public <T extends NativeData> T[] readNativeDataArray(Class<T> cls) {
        int num = readInt(0);
        if (num <= 0) return null;

        // Array.newInstance builds a real array of cls, so the unchecked cast to T[] holds at
        // runtime.
        T[] objs = (T[]) Array.newInstance(cls, num);
        for (int i = 0; i < num; i++) {
            objs[i] = readNativeData(cls);
        }
        return objs;
    }
}
