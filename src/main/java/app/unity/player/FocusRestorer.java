/*
 * Re-applies window focus to a Unity player and, 20 ms later, reports focus lost again if the
 * window is still unfocused. One shared instance holds the focused flag, which setFocused updates,
 * and a weak reference to the player last passed to restoreFocus. run reads that reference back
 * when the main handler fires it.
 */
package app.unity.player;

import androidx.annotation.NonNull;

import com.ew.unity.android.UnityAgent;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class FocusRestorer implements Runnable {

    public static FocusRestorer instance;

    public final WeakHashMap<Long, Object> pending;
    private final AtomicLong idCreator = new AtomicLong(1);

    public boolean focused;
    public WeakReference<UnityPlayer> playerRef;
    public boolean restoreNeeded;

    public FocusRestorer() {
        focused = true;
        pending = new WeakHashMap<>();
        restoreNeeded = false;
    }

    public static FocusRestorer getInstance() {
        if (instance == null) {
            synchronized (FocusRestorer.class) {
                if (instance == null) {
                    instance = new FocusRestorer();
                }
            }
        }
        return instance;
    }

    public void restoreFocus(@NonNull UnityPlayer player) {
        // Proceeds when something is pending and the window is unfocused, or whenever
        // restoreNeeded is set. For example, with pending empty, focused true and restoreNeeded
        // false, it returns without touching the player.
        if (pending.isEmpty() || focused) {
            if (!restoreNeeded) {
                return;
            }
        }
        player.windowFocusChanged(true);
        playerRef = new WeakReference<>(player);
        restoreNeeded = false;
        // The delayed run uses the stored weak reference, so a player that has since been
        // collected is simply skipped.
        UnityAgent.getInstance().getMainHandler().postDelayed(this, 20);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public void run() {
        if (focused) {
            return;
        }
        final UnityPlayer player = playerRef.get();
        if (player != null) {
            player.onWindowFocusChanged(false);
        }
    }
}
