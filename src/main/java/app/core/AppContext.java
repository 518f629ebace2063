package app.core;

import android.content.Context;

/**
 * 全局Context，在Application.onCreate中初始化
 */
public class AppContext {
    private static Context context;

    /**
     * Keeps the application context, so an activity passed in is not held.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }
}
