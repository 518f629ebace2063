/*
 * Subclasses the Unity player so that stopping does nothing and starting reports a return to the
 * foreground through UnityActivitiesLife.
 */
package com.ew.unity.android;

import android.content.Context;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public final class EwUnityPlayer extends UnityPlayer {
    @Deprecated
    public EwUnityPlayer(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
        // 通知游戏进入前台
        UnityActivitiesLife.getInstance().unityApplicationBecomeActive();
    }

    public EwUnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context, events);

        // Called only for its side effect: the first call creates the singleton, which registers
        // its lifecycle callbacks with the application.
        UnityActivitiesLife.getInstance();
    }
}
