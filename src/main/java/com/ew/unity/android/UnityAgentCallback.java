package com.ew.unity.android;

import androidx.annotation.NonNull;

/**
 * Answers an asynchronous call from Unity once.
 *
 * @param <T> 需要传递的数据对象
 */
public interface UnityAgentCallback<T extends NativeData> {
    void call(@NonNull T param);
}
