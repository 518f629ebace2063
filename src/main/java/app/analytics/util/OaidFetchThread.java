/*
 * Makes one call to the device-id SDK's InitSdk on its own thread, with an OaidListener to take
 * the ids. Any exception from that call is logged through DebugLogger and not thrown on.
 */
package app.analytics.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device-id SDK once more, off the main thread.
 */
public final class OaidFetchThread extends Thread {
    private final Context context;

    public OaidFetchThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            MdidSdkHelper.InitSdk(context, true, new OaidListener(context));
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }
}
