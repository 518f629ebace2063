/*
 * Counts started activities to tell Unity when the whole app goes to the background and when it
 * returns, each reported as message 251658243 through UnityMessage with a state value. The
 * singleton registers itself with the Application on the first getInstance(), so counting begins
 * only then. A flag makes each transition fire once. unityApplicationBecomeActive sends only when
 * the app is marked background, and the stop handler sends only when the count falls to zero while
 * the app is marked foreground.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 管理Unity引擎的生命周期
 */
public final class UnityActivitiesLife implements Application.ActivityLifecycleCallbacks {
    /**
     * volatile, so the double-checked getInstance sees a fully built instance.
     */
    private static volatile UnityActivitiesLife sLife = null;

    private int startNum = 0;
    /**
     * Starting as true means the first unityApplicationBecomeActive call after creation sends the
     * foreground message.
     */
    private boolean isApplicationEnterBackground = true;

    public static UnityActivitiesLife getInstance() {
        if (sLife == null) {
            synchronized (UnityActivitiesLife.class) {
                if (sLife == null) sLife = new UnityActivitiesLife();
            }
        }
        return sLife;
    }

    private UnityActivitiesLife() {
        UnityAgent.getApp().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startNum++;
        // Only in inject mode does starting an activity report the app as active, and only for the
        // Unity player activity matched by class name; EwUnityPlayer.onStart also calls
        // unityApplicationBecomeActive directly.
        if (UnityAgent.getInstance().injectMode) {
            if (activity.getClass().getName().equals(UNITY_PLAY_ACTIVITY_NAME)) {
                unityApplicationBecomeActive();
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startNum--;
        // For example, two started activities that both stop take the count from 2 to 1 to 0, and
        // only the second stop sends the background message.
        if (startNum == 0 && !isApplicationEnterBackground) {
            isApplicationEnterBackground = true;
            // 状态 2：进入后台
            UnityMessage.sendMessage(251658243, 2);
        }

        // Clamps the count at zero when more stops are seen than starts, such as for activities
        // started before this object registered.
        startNum = Math.max(startNum, 0);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public final void unityApplicationBecomeActive() {
        if (!isApplicationEnterBackground) return;

        isApplicationEnterBackground = false;
        // 状态 1：回到前台
        UnityMessage.sendMessage(251658243, 1);
    }

    private static final String UNITY_PLAY_ACTIVITY_NAME = "com.unity3d.player.UnityPlayerActivity";
}
