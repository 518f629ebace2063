// Stand-in for the ADEasy ad SDK's log helper: logs exceptions through android.util.Log.
package com.selvinor.adeasy.base.utils;

import android.util.Log;

public final class ADEasyLogUtil {
    private ADEasyLogUtil() {
    }

    public static void exception(Throwable e) {
        Log.e("ADEasy", "exception", e);
    }
}
