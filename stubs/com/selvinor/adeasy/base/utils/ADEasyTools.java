// Stand-in for the ADEasy ad SDK's tools: dp to pixels and the screen size.
package com.selvinor.adeasy.base.utils;

import android.content.Context;

public final class ADEasyTools {
    private ADEasyTools() {
    }

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
