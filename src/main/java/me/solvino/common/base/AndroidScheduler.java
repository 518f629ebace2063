/*
 * One Handler on the main looper, made when the class loads and shared by every caller, for
 * posting work to the main thread.
 */
package me.solvino.common.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class AndroidScheduler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AndroidScheduler() {
    }

    @NonNull
    public static Handler mainHandler() {
        return MAIN_HANDLER;
    }
}
