package shared.kit.stats.base.inner.clock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Syncs TimeSync off the caller's thread and hands the offset to the callback. No remote clock is
 * named, so the device clock stands and the offset is kept as it is.
 */
public final class TimeSyncThread extends Thread {
    private final Function1<? super Long, Unit> callback;

    public TimeSyncThread(Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TimeSync.lastSync = System.currentTimeMillis();
        callback.invoke(TimeSync.offset);
    }
}
