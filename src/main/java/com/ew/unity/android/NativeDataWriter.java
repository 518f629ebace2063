/*
 * Builds a native buffer through a native writer held in mPtr. Each write forwards one value to a
 * native method. The result is taken either as a Java byte array with getBytes() or as a native
 * pointer with move(), as GameUtils.nAk does before calling destroy(). NativeData objects are
 * framed with a boolean presence flag and collections with an int count, mirroring
 * NativeDataReader. After destroy() mPtr is 0 and every write throws NullPointerException.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class NativeDataWriter {
    private long mPtr;

    public NativeDataWriter() {
        mPtr = nCreate();
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    private void check() {
        if (mPtr == 0) throw new NullPointerException("native is destroy");
    }

    public void destroy() {
        // Zeroing mPtr keeps later calls, and finalize, from freeing the writer again.
        if (mPtr == 0) return;
        nDestroy(mPtr);
        mPtr = 0;
    }

    public void destroyMove(long ptr) {
        // Acts only on the given pointer, not on this writer's mPtr, so it works after destroy().
        nDestroyMove(ptr);
    }

    public long getNativePtr() {
        return mPtr;
    }

    public long move() {
        // After destroy this gives 0, the same value nAk returns when there is no result.
        if (mPtr == 0) return 0L;
        return nMove(mPtr);
    }

    @NonNull
    public byte[] getBytes() {
        // Never returns null: a destroyed writer and a null native result both give an empty
        // array.
        if (mPtr == 0) return new byte[0];
        byte[] bytes = nGetBytes(mPtr);
        if (bytes == null) bytes = new byte[0];
        return bytes;
    }

    private native long nCreate();

    private native void nDestroy(long ptr);

    private native void nDestroyMove(long ptr);

    public void write(boolean value) {
        // Booleans take one byte, 1 or 0, which readBoolean turns back by testing for nonzero.
        write((byte) (value ? 1 : 0));
    }

    public void write(byte value) {
        check();
        nWriteByte(mPtr, value);
    }

    public void write(short value) {
        check();
        nWriteShort(mPtr, value);
    }

    public void write(int value) {
        check();
        nWriteInt(mPtr, value);
    }

    public void write(long value) {
        check();
        nWriteLong(mPtr, value);
    }

    public void write(float value) {
        check();
        nWriteFloat(mPtr, value);
    }

    public void write(double value) {
        check();
        nWriteDouble(mPtr, value);
    }

    public void writeBytes(@Nullable byte[] value) {
        check();
        nWriteBytes(mPtr, value);
    }

    /**
     * 注意 传入空字符串代表写入0个字节
     */
    public void writeString(@Nullable String value) {
        // A null string reaches nWriteBytes as a null array, so readString can return null rather
        // than empty text.
        writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeIntArray(@Nullable int[] value) {
        check();
        nWriteIntArray(mPtr, value);
    }

    public void writeFloatArray(@Nullable float[] value) {
        check();
        nWriteFloatArray(mPtr, value);
    }

    public <T extends NativeData> void writeNativeData(@Nullable T data) {
        // The flag comes first so the reader knows whether fields follow; a null writes only the
        // flag.
        write(data != null);
        if (data != null) {
            data.writer(this);
        }
    }

    public <T extends NativeData> void writeNativeDataList(Collection<T> list) {
        // A null collection writes count 0, the same as an empty one, and the reader returns null
        // for both.
        int num = list == null ? 0 : list.size();
        write(num);
        if (num <= 0) return;

        // Null elements each write a false flag, so the entries written still match the count.
        for (T obj : list) {
            writeNativeData(obj);
        }
    }

    public <T extends NativeData> void writeNativeDataArray(T[] array) {
        int num = array == null ? 0 : array.length;
        write(num);
        if (num <= 0) return;

        for (T obj : array) {
            writeNativeData(obj);
        }
    }

    private native long nMove(long ptr);

    private native void nWriteByte(long ptr, byte value);

    private native void nWriteShort(long ptr, short value);

    private native void nWriteInt(long ptr, int value);

    private native void nWriteLong(long ptr, long value);

    private native void nWriteFloat(long ptr, float value);

    private native void nWriteDouble(long ptr, double value);

    private native void nWriteBytes(long ptr, byte[] value);

    private native void nWriteFloatArray(long ptr, float[] value);

    private native void nWriteIntArray(long ptr, int[] value);

    private native byte[] nGetBytes(long ptr);
}
