/*
 * An in-process message bus keyed by integer message id. register() adds a callback to the list
 * for an id. msgCallback, reached through GameUtils.msgCallback and the sendMessage overloads,
 * wraps the payload in an immutable Message and calls each listener in registration order. All map
 * and list changes and every dispatch run under one static LOCK, so callbacks run while it is
 * held. DisposeManager tracks callbacks weakly so a group can be unregistered at once. Message
 * decodes its payload by type tag as UTF-8 text, raw bytes, nothing, or a NativeData read through
 * NativeDataReader.
 */
package com.ew.unity.android;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MessageFlow {
    /**
     * Held for every registration change and for the whole of each dispatch, so other threads wait
     * until every callback of a message has returned.
     */
    private static final Object LOCK = new Object();

    /**
     * {@link #msgMap}的Key为要处理的消息，而Value为消息的处理方法
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, List<MessageCallback>> msgMap = new HashMap<>();

    public static void msgCallback(int msg, int state, ByteBuffer direct, byte type) {
        synchronized (LOCK) {
            List<MessageCallback> callbacks = msgMap.get(msg);
            // A message with no listeners is dropped before its payload is copied.
            if (callbacks == null) return;

            // One Message instance is shared by all callbacks of this dispatch.
            Message message = new Message(msg, state, direct, type);
            for (MessageCallback callback : callbacks) {
                callback.onReceived(message);
            }
        }
    }

    /**
     * 注册接收消息通知
     *
     * @param msg      要处理的消息
     * @param callback 消息的处理方法
     */
    public static void register(int msg, MessageCallback callback) {
        synchronized (LOCK) {
            List<MessageCallback> callbacks = msgMap.get(msg);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                msgMap.put(msg, callbacks);
            }

            // A callback equal to one already registered for this id is ignored, so it runs once
            // per message.
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }
    }

    /**
     * 发送一个消息
     *
     * @param msg   消息
     * @param state 状态
     */
    public static void sendMessage(int msg, int state) {
        // There is no payload, so convertData returns null for these messages.
        msgCallback(msg, state, null, Message.TYPE_NOTHING);
    }

    public static void sendMessage(int msg, int state, @Nullable String text) {
        // A null text still dispatches with TYPE_STRING, and convertData then returns null.
        if (text == null) {
            msgCallback(msg, state, null, Message.TYPE_STRING);
            return;
        }
        // The payload is encoded as UTF-8 to match the decoding in convertData.
        msgCallback(msg, state, ByteBuffer.wrap(text.getBytes(Charset.forName("UTF-8"))), Message.TYPE_STRING);
    }

    public static void sendMessage(int msg, int state, @Nullable byte[] data) {
        if (data == null) {
            msgCallback(msg, state, null, Message.TYPE_BYTES);
            return;
        }
        // wrap gives an array-backed buffer, so the Message keeps this same array rather than a
        // copy, and later changes to data show in it.
        msgCallback(msg, state, ByteBuffer.wrap(data), Message.TYPE_BYTES);
    }

    /**
     * 卸载消息的所有通知
     *
     * @param msg 要卸载的消息
     */
    public static void unregister(int msg) {
        synchronized (LOCK) {
            // Drops the whole list, so no callback of this id receives anything afterwards.
            msgMap.remove(msg);
        }
    }

    /**
     * 卸载特定的消息通知
     *
     * @param msg      消息
     * @param callback 消息通知
     */
    public static void unregister(int msg, MessageCallback callback) {
        synchronized (LOCK) {
            List<MessageCallback> callbacks = msgMap.get(msg);
            if (callbacks == null) return;

            // An emptied list stays in the map here, unlike in unregister(MessageCallback), which
            // removes empty entries.
            callbacks.remove(callback);
        }
    }

    public static void unregister(MessageCallback callback) {
        synchronized (LOCK) {
            for (Iterator<Map.Entry<Integer, List<MessageCallback>>> iterator = msgMap.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<Integer, List<MessageCallback>> entry = iterator.next();
                for (Iterator<MessageCallback> iter = entry.getValue().iterator(); iter.hasNext(); ) {
                    // This compares by identity, unlike register's equals check. Only the first
                    // match per id is removed, which is enough because register refuses
                    // duplicates.
                    if (iter.next() == callback) {
                        iter.remove();
                        break;
                    }
                }

                // Ids left with no callbacks are removed, so msgCallback returns early for them.
                if (entry.getValue().size() < 1) iterator.remove();
            }
        }
    }

    /**
     * 消息处理类
     */
    public static final class Message {
        /**
         * The sender sets the tag, and convertData and convertNativeData read rawData by it; any
         * other value makes convertData throw IllegalStateException.
         */
        public static final byte TYPE_STRING = 1;
        public static final byte TYPE_BYTES = 2;
        public static final byte TYPE_NOTHING = 3;
        public static final byte TYPE_NATIVE_DATA = 4;

        /**
         * @see #getMsgId()
         */
        private final int msgId;

        /**
         * @see #getState()
         */
        private final int state;

        /**
         * @see #getRawData()
         */
        private final byte[] rawData;

        /**
         * @see #getType()
         */
        private final byte type;

        public int getMsgId() {
            return msgId;
        }

        /**
         * 消息发送方携带的数据
         *
         * @return 数据
         */
        @Nullable
        public byte[] getRawData() {
            return this.rawData;
        }

        /**
         * MSG 状态
         *
         * @return 状态
         */
        public int getState() {
            return this.state;
        }

        /**
         * @see #TYPE_STRING
         * @see #TYPE_BYTES
         * @see #TYPE_NOTHING
         * @see #TYPE_NATIVE_DATA
         */
        public byte getType() {
            return this.type;
        }

        /**
         * @return 数据
         */
        @SuppressWarnings("unchecked")
        @Nullable
        public <T> T convertData() {
            // This returns null before the tag is checked, so a null payload gives null even with
            // an unknown tag.
            if (rawData == null) return null;
            switch (type) {
                case TYPE_STRING:
                    return (T) new String(rawData, 0, rawData.length, Charset.forName("UTF-8"));
                case TYPE_BYTES:
                    return (T) rawData;
                case TYPE_NOTHING:
                    return null;
                case TYPE_NATIVE_DATA:
                    // Native data needs a target class, so it is decoded only through
                    // convertNativeData.
                    throw new IllegalArgumentException("please call convertNativeData");
                default:
                    throw new IllegalStateException("type error.");
            }
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T extends NativeData> T convertNativeData(Class<T> cls) {
            // The tag is checked before the payload, so a null payload with another tag still
            // throws.
            if (type != TYPE_NATIVE_DATA) {
                throw new IllegalStateException("type is not NativeData");
            }

            if (getRawData() == null) {
                return null;
            }

            try {
                // newInstance needs an accessible no-argument constructor; otherwise the checked
                // exception is rethrown as RuntimeException.
                T t = cls.newInstance();
                // The reader is destroyed right after t.reader, so any later read through it
                // throws NullPointerException, and the object must not keep it.
                NativeDataReader reader = new NativeDataReader(getRawData());
                t.reader(reader);
                reader.destroy();

                return t;
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
        }

        private Message(int msgId, int state, ByteBuffer direct, byte type) {
            this.msgId = msgId;
            this.state = state;
            // Array-backed buffers give their backing array. Other buffers, such as direct ones,
            // are copied from position to limit, which advances the buffer's position.
            if (direct == null) {
                this.rawData = null;
            } else if (direct.hasArray()) {
                this.rawData = direct.array();
            } else {
                byte[] bytes = new byte[direct.remaining()];
                direct.get(bytes);
                this.rawData = bytes;
            }
            this.type = type;
        }
    }

    /**
     * 消息处理方法接口
     */
    public interface MessageCallback {
        void onReceived(@NonNull Message msg);
    }

    /**
     * 处理方法管理类
     */
    public static class DisposeManager {
        /**
         * Weak references let this manager track a callback without keeping it alive; cleared
         * references are skipped or pruned.
         */
        private final LinkedList<WeakReference<MessageCallback>> references = new LinkedList<>();

        public synchronized void add(MessageCallback callback) {
            references.add(new WeakReference<>(callback));
        }

        /**
         * 清理所有回调
         */
        public synchronized void clear() {
            // Each live callback is removed from every id in MessageFlow and collected ones are
            // skipped; then all tracking is dropped.
            for (WeakReference<MessageCallback> reference : references) {
                MessageCallback callback = reference.get();
                if (callback == null) continue;
                MessageFlow.unregister(callback);
            }
            references.clear();
        }

        /**
         * dispose also unregisters the callback from MessageFlow, while remove only stops tracking
         * it and leaves it registered.
         */
        public void dispose(MessageCallback callback) {
            remove(callback, true);
        }

        public void remove(MessageCallback callback) {
            remove(callback, false);
        }

        private synchronized void remove(MessageCallback callback, boolean unregister) {
            for (Iterator<WeakReference<MessageCallback>> iterator = references.iterator(); iterator.hasNext(); ) {
                WeakReference<MessageCallback> reference = iterator.next();
                MessageCallback tracked = reference.get();
                // Cleared references are pruned on every pass, and the loop does not stop at the
                // first match, so a callback added twice is removed entirely.
                if (tracked == null || callback == tracked) {
                    iterator.remove();

                    if (unregister && tracked != null) MessageFlow.unregister(callback);
                }
            }
        }
    }
}
