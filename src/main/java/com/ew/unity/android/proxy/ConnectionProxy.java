package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;

/**
 * Unity3D与Java连接代理
 */
public interface ConnectionProxy {
    /**
     * Unity3D 调用Java代码
     * <br/>
     * {@link #unityCallReturn(Activity, int, NativeDataCreator)}
     * {@link #unityCallCallback(Activity, int, NativeDataCreator, UnityAgent.Callback)}
     * 调用
     *
     * @param activity 宿主
     * @param index    方法ID
     * @param param    参数及返回值
     */
    @AnyThread
    void unityCall(@NonNull final Activity activity, final int index, @NonNull final NativeDataCreator param);

    /**
     * Unity3D 阻塞式调用Java代码
     *
     * @param activity 宿主
     * @param index    方法ID
     * @param param    参数
     * @return 返回值
     */
    @AnyThread
    @Nullable
    NativeData unityCallReturn(@NonNull final Activity activity, final int index, @NonNull final NativeDataCreator param);

    /**
     * Unity3D 异步式调用Java代码
     *
     * @param activity 宿主
     * @param index    方法ID
     * @param param    参数
     * @param callback 回调
     */
    @AnyThread
    void unityCallCallback(@NonNull final Activity activity, final int index, @NonNull final NativeDataCreator param, @NonNull final UnityAgent.Callback callback);
}
