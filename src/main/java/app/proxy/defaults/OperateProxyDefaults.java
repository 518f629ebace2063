/*
 * No-op handlers for event logging, rating and feedback on the operate proxy. Every method ignores
 * all of its arguments and returns at once, so no event is recorded and no rating or feedback
 * screen is opened.
 */
package app.proxy.defaults;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.proxy.OperateProxy;

import java.util.Map;

public final class OperateProxyDefaults {

    @AnyThread
    public static void onEvent(@SuppressWarnings("unused") OperateProxy proxy, @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") int eventMark, @SuppressWarnings("unused") String eventName) {
    }

    /**
     * The raw event parameter map is never read, so a null or empty map behaves the same as a full
     * one.
     */
    @AnyThread
    public static void onEvent(@SuppressWarnings("unused") OperateProxy proxy, @SuppressWarnings("unused") Activity act, @SuppressWarnings("unused") int eventMark, @SuppressWarnings("unused") String eventName, @SuppressWarnings("unused") Map eventParams) {
    }

    @AnyThread
    public static void rate(@SuppressWarnings("unused") OperateProxy proxy,
                            @SuppressWarnings("unused") Activity act,
                            @SuppressWarnings("unused") String csMark) {
    }

    @AnyThread
    public static void feedback(@SuppressWarnings("unused") OperateProxy proxy,
                                @SuppressWarnings("unused") Activity act,
                                @SuppressWarnings("unused") String csMark) {
    }
}
