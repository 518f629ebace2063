// Stand-in for the TopOn SDK's entry point (shrunk name): keeps the settings and ids it is given; ads load only after b().
package c.b.d.c;

import android.content.Context;
import android.util.Log;

public final class l {
    private static final String TAG = "TopOn";

    public static boolean debug;
    public static String channel;
    public static String appId;
    public static String appKey;
    public static Context context;

    private l() {
    }

    public static void j(boolean debug) {
        l.debug = debug;
    }

    public static void d(Context context) {
        l.context = context.getApplicationContext();
    }

    public static void e() {
        Log.i(TAG, "e()");
    }

    public static void h(String channel) {
        l.channel = channel;
    }

    public static void b(Context context, String appId, String appKey) {
        l.context = context.getApplicationContext();
        l.appId = appId;
        l.appKey = appKey;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " debug=" + debug);
    }

    /** The error a load answers with while the SDK has no app id, or null once it has one. */
    public static n initError() {
        return appId == null ? new n("-1", "sdk not initialized") : null;
    }
}
