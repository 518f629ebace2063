package shared.kit.stats.base.inner.clock;

/**
 * Clock offset for event times: the offset in ms added to the device clock, and when it was last
 * synced (0 before the first sync).
 */
public final class TimeSync {
    public static volatile long offset;
    public static volatile long lastSync;
}
