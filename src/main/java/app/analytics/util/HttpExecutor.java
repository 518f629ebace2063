package app.analytics.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread for DataEye's uploads, so batches go out in the order they were made.
 */
public final class HttpExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
