// Stand-in for the Umeng analytics SDK: reportError logs the error (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", error);
    }
}
