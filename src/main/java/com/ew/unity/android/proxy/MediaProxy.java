/*
 * Saving and sharing a media file, each forwarded to MediaProxyDefaults with the proxy itself.
 * Both are marked @WorkerThread, unlike the @AnyThread calls of the other proxies, so callers keep
 * them off the main thread.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.proxy.defaults.MediaProxyDefaults;

/**
 * 媒体代理
 */
public interface MediaProxy {
    @WorkerThread
    default void save(@NonNull Activity activity, String filePath, int mediaType, boolean horizontalScreen) {
        MediaProxyDefaults.save(this, activity, filePath, mediaType, horizontalScreen);
    }

    @WorkerThread
    default void share(@NonNull Activity activity, String filePath, int mediaType, int platform,
                       boolean horizontalScreen) {
        MediaProxyDefaults.share(this, activity, filePath, mediaType, platform, horizontalScreen);
    }
}
