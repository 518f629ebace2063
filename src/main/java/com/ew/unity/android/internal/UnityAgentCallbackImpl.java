/*
 * Wraps an untyped UnityAgent.Callback to fit the typed UnityAgentCallback interface; call hands
 * its argument straight to the wrapped callback on the calling thread, with no conversion or
 * queuing.
 */
package com.ew.unity.android.internal;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityAgentCallback;

/**
 * 内部/外部回调
 *
 * @param <T> 需要传递的数据对象
 */
public final class UnityAgentCallbackImpl<T extends NativeData> implements UnityAgentCallback<T> {

    private final UnityAgent.Callback callback;

    public UnityAgentCallbackImpl(UnityAgent.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void call(@NonNull T param) {
        callback.call(param);
    }
}
