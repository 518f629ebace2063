/*
 * Holds the process's Application in one static holder. init() sets it directly; otherwise
 * getApp() resolves it lazily, first from the framework's current ActivityThread by reflection and
 * then from UnityPlayer's static currentActivity field. When both lookups fail, getApp() throws a
 * RuntimeException, so callers such as GameUtils depend on init() or one of these routes.
 */
package com.ew.unity.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

public final class InternalApplication {
    private static final InternalApplication sINSTANCE = new InternalApplication();

    private Application mApp = null;

    public static void init(Application app) {
        sINSTANCE.mApp = app;
    }

    public static Application getApp() {
        if (sINSTANCE.mApp == null) {
            // The second null check under the holder's lock keeps two threads from both resolving
            // the Application.
            synchronized (sINSTANCE) {
                if (sINSTANCE.mApp == null) {
                    sINSTANCE.mApp = getAppInner();
                }
            }
        }

        return sINSTANCE.mApp;
    }

    @SuppressLint("PrivateApi")
    private static Application getAppByReflect() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so invoke gets null as its target.
            Object currentActivityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            return (Application) activityThreadClass.getMethod("getApplication").invoke(currentActivityThread);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Application getAppByUnityPlayer() {
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            // currentActivity is a static field, so get ignores its argument. If the field is
            // null, getApplication throws NullPointerException, which the catch turns into a null
            // result.
            Activity currentActivity = (Activity) unityPlayerClass.getField("currentActivity").get(unityPlayerClass);
            return currentActivity.getApplication();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Application getAppInner() {
        Application app = getAppByReflect();
        if (app == null) app = getAppByUnityPlayer();

        if (app == null) {
            throw new RuntimeException("Get application error. Please call InternalApplication.init() init.");
        }
        return app;
    }
}
