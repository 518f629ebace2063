/*
 * Operations calls for events, rating and feedback, each forwarded to OperateProxyDefaults with
 * the proxy itself. There are two onEvent overloads, with and without a parameter map.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.proxy.defaults.OperateProxyDefaults;

/**
 * 运营代理: events, rating and feedback
 */
public interface OperateProxy {
    @AnyThread
    default void onEvent(@NonNull Activity activity, int platform, String event) {
        OperateProxyDefaults.onEvent(this, activity, platform, event);
    }

    /**
     * data may be null, and the overload reaches its own default in OperateProxyDefaults rather
     * than falling back to the three-argument form.
     */
    @AnyThread
    default void onEvent(@NonNull Activity activity, int platform, String event,
                         @Nullable Map<String, String> data) {
        OperateProxyDefaults.onEvent(this, activity, platform, event, data);
    }

    @AnyThread
    default void rate(@NonNull Activity activity, @Nullable String param) {
        OperateProxyDefaults.rate(this, activity, param);
    }

    @AnyThread
    default void feedback(@NonNull Activity activity, @Nullable String param) {
        OperateProxyDefaults.feedback(this, activity, param);
    }
}
