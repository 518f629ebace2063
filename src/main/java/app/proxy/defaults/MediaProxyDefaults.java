/*
 * Empty save and share handlers for the media proxy. Both are marked for worker threads and ignore
 * every argument, so nothing is stored or shared and no result is reported back.
 */
package app.proxy.defaults;

import android.app.Activity;

import androidx.annotation.WorkerThread;

import com.ew.unity.android.proxy.MediaProxy;

public final class MediaProxyDefaults {

    @WorkerThread
    public static void save(@SuppressWarnings("unused") MediaProxy proxy, @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") String gameId, @SuppressWarnings("unused") int msgCode, @SuppressWarnings("unused") boolean notify) {
    }

    @WorkerThread
    public static void share(@SuppressWarnings("unused") MediaProxy proxy, @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") String gameId, @SuppressWarnings("unused") int msgCode, @SuppressWarnings("unused") int type, @SuppressWarnings("unused") boolean isLock) {
    }
}
