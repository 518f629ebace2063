/*
 * No-op fallbacks for the three ways of calling from Unity into native code: without a reply, with
 * a callback, and with a return value. None of them reads its data key or data creator.
 */
package app.proxy.defaults;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.proxy.ConnectionProxy;

public final class ConnectionProxyDefaults {

    @AnyThread
    public static void unityCall(@SuppressWarnings("unused") ConnectionProxy proxy,
                                 @SuppressWarnings("unused") Activity act,
                                 @SuppressWarnings("unused") int dataKey,
                                 @SuppressWarnings("unused") NativeDataCreator dataCreator) {
    }

    @AnyThread
    public static void unityCallCallback(@SuppressWarnings("unused") ConnectionProxy proxy,
                                         @SuppressWarnings("unused") Activity act,
                                         @SuppressWarnings("unused") int dataKey,
                                         @SuppressWarnings("unused") NativeDataCreator dataCreator,
                                         UnityAgent.Callback callback) {
        // The callback gets null synchronously, so a caller waiting for a reply still completes,
        // but it must accept null data.
        callback.call(null);
    }

    @AnyThread
    @Nullable
    public static NativeData unityCallReturn(@SuppressWarnings("unused") ConnectionProxy proxy,
                                             @SuppressWarnings("unused") Activity act,
                                             @SuppressWarnings("unused") int dataKey,
                                             @SuppressWarnings("unused") NativeDataCreator dataCreator) {
        // Always null, so every caller must handle the missing result that the annotation above
        // declares.
        return null;
    }
}
