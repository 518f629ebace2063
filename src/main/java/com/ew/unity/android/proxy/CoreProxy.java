/*
 * Core calls from the game, namely agreement, returning home and the Unity start, each forwarded
 * to CoreProxyDefaults with the proxy itself. unityStarted is the one without an @AnyThread mark.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.proxy.defaults.CoreProxyDefaults;

/**
 * 核心代理
 */
public interface CoreProxy {
    @AnyThread
    default void agreement(@NonNull Activity activity, int type, String message) {
        CoreProxyDefaults.agreement(this, activity, type, message);
    }

    @AnyThread
    default void returnHome(@NonNull Activity activity, int index, long param) {
        CoreProxyDefaults.returnHome(this, activity, index, param);
    }

    default void unityStarted(@NonNull Activity activity) {
        CoreProxyDefaults.unityStarted(this, activity);
    }
}
