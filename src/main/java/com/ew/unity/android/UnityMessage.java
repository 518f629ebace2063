/*
 * Sends event and state codes to Unity through native methods. The payload can be nothing, a
 * string, a byte range, or a NativeData object serialized into a native writer.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

public final class UnityMessage {
    public static void sendMessage(int event, int state, @Nullable byte[] unityMessageContent) {
        // A null array is sent with offset 0 and length 0.
        nSendMessage(
                event,
                state,
                unityMessageContent,
                0,
                unityMessageContent == null ? 0 : unityMessageContent.length
        );
    }

    public static <T extends NativeData> void sendMessageWithNativeData(
            int event,
            int state,
            @Nullable T data
    ) {
        if (data == null) {
            // A null object is sent as pointer 0.
            nSendMessage(event, state, 0L);
        } else {
            final NativeDataWriter writer = new NativeDataWriter();
            data.writer(writer);
            // The pointer is passed while the writer is still alive; destroy runs only after
            // nSendMessage returns.
            nSendMessage(event, state, writer.getNativePtr());
            writer.destroy();
        }
    }

    public static void sendMessage(
            int event,
            int state,
            byte[] content,
            int off,
            int len
    ) {
        // Comparing by subtraction avoids int overflow of off + len. With length 10, off 4 and len
        // 7, 10 - 4 = 6 < 7, so this throws. A null content array throws NullPointerException at
        // content.length.
        if (off < 0 || len < 0 || content.length - off < len) {
            throw new ArrayIndexOutOfBoundsException("index: " + off + ", length: " + len);
        }

        nSendMessage(event, state, content, off, len);
    }

    private static native void nSendMessage(int event, int state, byte[] content, int off, int len);

    private static native void nSendMessage(int event, int state, long nativePtr);

    /**
     * 发送消息给Unity
     *
     * @param event   事件ID
     * @param state   事件状态
     * @param message 消息，可为空
     */
    public static native void sendMessage(int event, int state, @Nullable String message);

    public static native void sendMessage(int event, int state);
}
