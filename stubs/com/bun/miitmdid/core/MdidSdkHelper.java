// Stand-in for the device-id (OAID) SDK's entry point: this host has no such ids, so it answers that they are unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    private MdidSdkHelper() {
    }

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.onSupport(false, null, null, null);
    }
}
