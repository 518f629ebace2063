/*
 * Wraps an Android Handler whose messages go to a Handler.Callback held only weakly, so the
 * handler does not keep the callback alive; once the callback has been collected, messages are
 * dropped. The send helpers fill what, obj and arg1 on a pooled Message from obtainMessage and
 * post it to that handler. RunnableNode and WeakRunnable form a doubly linked list guarded by a
 * shared lock: running a WeakRunnable first unlinks its node, then runs its target if it can still
 * be reached.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 弱handler
 */
public class WeakHandler {
    public Lock lock;
    public final CallbackHandler handler;

    public WeakHandler(@Nullable Handler.Callback callback) {
        // One lock is meant to be shared by all nodes, so unlinking neighbours happens one at a
        // time.
        lock = new ReentrantLock();
        // 节点只被创建，不被保存
        new RunnableNode(lock, null);
        // CallbackHandler implicitly calls Handler's no-argument constructor, which binds to the
        // current thread's Looper, so this must be built on a thread that has one, such as the
        // main thread.
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final void removeCallbacksAndMessages(Object token) {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(token);
    }

    public void sendEmptyMessage(int what) {
        Message msg = obtainMessage();
        msg.what = what;
        sendMessage(msg);
    }

    public void sendObjectMessage(int what, Object object) {
        Message msg = obtainMessage();
        msg.what = what;
        msg.obj = object;
        sendMessage(msg);
    }

    public void sendMessageWithArg(int what, Object object, int arg) {
        Message msg = obtainMessage();
        msg.what = what;
        msg.obj = object;
        msg.arg1 = arg;
        sendMessage(msg);
    }

    public final boolean sendMessage(Message msg) {
        // Handler.sendMessage returns false when the target Looper is quitting, and the message is
        // then not delivered.
        return handler.sendMessage(msg);
    }


    public static class CallbackHandler extends Handler {

        /**
         * Only this weak reference points at the callback, so the caller must keep a strong
         * reference elsewhere or messages are silently ignored.
         */
        public final WeakReference<Callback> callbackRef;


        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }

    public static class RunnableNode {
        @Nullable
        public RunnableNode prev;
        @Nullable
        public RunnableNode next;
        @NonNull
        public final Runnable runnable;
        @NonNull
        public Lock lock;
        @NonNull
        public final WeakRunnable wrapper;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers to both the runnable and this node only weakly, so it keeps
            // neither alive by itself.
            wrapper = new WeakRunnable(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this)
            );
        }

        //remove self
        public WeakRunnable remove() {
            // The shared lock stops two nodes from rewiring the same neighbour links at the same
            // time.
            lock.lock();
            try {
                // Neighbours are spliced around this node: in A <-> B <-> C, removing B leaves A
                // <-> C.
                if (next != null) {
                    next.prev = prev;
                }
                if (prev != null) {
                    prev.next = next;
                }
                // The node's own links are cleared, so a second remove finds nothing to unlink and
                // leaves the list unchanged.
                next = null;
                prev = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }
    }

    public static class WeakRunnable implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<RunnableNode> nodeRef;

        public WeakRunnable(WeakReference<Runnable> runnableRef,
                            WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = runnableRef.get();
            final RunnableNode node = nodeRef.get();
            // The node is unlinked before the target runs; if either reference has already been
            // collected, that step is skipped.
            if (node != null) {
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
