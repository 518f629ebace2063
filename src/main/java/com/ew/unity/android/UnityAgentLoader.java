/*
 * Entry points that prepare the agent. onCreate initializes InternalApplication with a given
 * Application. inject takes no Application and instead sets injectMode. Both load the native
 * library and create the UnityActivitiesLife instance. debugInject swaps every proxy for a debug
 * collection bound to a new TextView.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ew.unity.android.internal.DebugUnityAgentProxyCollection;
import com.unity3d.player.UnityPlayer;

public final class UnityAgentLoader {
    @Keep
    @SuppressWarnings("unused")
    public static void debugInject() {
        try {
            final Activity activity = UnityPlayer.currentActivity;
            // Without a current Unity activity nothing is injected.
            if (activity == null) {
                return;
            }

            final View decorView = activity.getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                // The view is created and added, and the proxies replaced, all on the main thread.
                UnityAgent.postMainThread(() -> {
                    final TextView textView = new TextView(activity);
                    ((ViewGroup) decorView).addView(textView);
                    UnityAgent.getInstance().replaceAllProxy(new DebugUnityAgentProxyCollection(textView));
                });
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller never sees a failure.
            e.printStackTrace();
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static void inject() {
        fixAndroidPatch();

        UnityAgent.initNative();
        UnityAgent.getInstance().injectMode = true;
        // init unity activities life
        UnityActivitiesLife.getInstance();
    }

    public static void onCreate(@NonNull Application app) {
        fixAndroidPatch();

        // Runs before anything that needs UnityAgent.getApp, such as UnityPathUtils; inject skips
        // this step.
        InternalApplication.init(app);
        UnityAgent.initNative();
        // init unity activities life
        UnityActivitiesLife.getInstance();
    }

    private static void fixAndroidPatch() {
    }
}
