/*
 * Joins the six proxies in one type, so a single object can serve every call. It supplies the
 * three ConnectionProxy call forms by forwarding each to ConnectionProxyDefaults with the
 * collection itself.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;

import app.proxy.defaults.ConnectionProxyDefaults;

/**
 * All proxies in one, so UnityAgent.replaceAllProxy can install them together. Every method has a
 * default from app.proxy.defaults.
 */
public interface UnityAgentProxyCollection
        extends AdsProxy, ConnectionProxy, CoreProxy, InAppProxy, MediaProxy, OperateProxy {
    @AnyThread
    @Override
    default void unityCall(@NonNull Activity activity, int index, @NonNull NativeDataCreator param) {
        ConnectionProxyDefaults.unityCall(this, activity, index, param);
    }

    @AnyThread
    @Nullable
    @Override
    default NativeData unityCallReturn(@NonNull Activity activity, int index, @NonNull NativeDataCreator param) {
        return ConnectionProxyDefaults.unityCallReturn(this, activity, index, param);
    }

    @AnyThread
    @Override
    default void unityCallCallback(@NonNull Activity activity, int index, @NonNull NativeDataCreator param,
                                   @NonNull UnityAgent.Callback callback) {
        ConnectionProxyDefaults.unityCallCallback(this, activity, index, param, callback);
    }
}
