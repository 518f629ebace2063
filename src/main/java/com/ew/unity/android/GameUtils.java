/*
 * Static entry points, kept through shrinking by @Keep, that forward each call to MessageFlow, to
 * a proxy on the UnityAgent singleton, or to the application's directories. The keyed call methods
 * wrap the incoming pointer in a NativeDataReader inside a NativeDataCreator, so the handler
 * decodes its own argument type. nAk also encodes a returned NativeData with a NativeDataWriter
 * and hands back the native result as a pointer. nAm is implemented natively.
 */
package com.ew.unity.android;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

public final class GameUtils {
    private GameUtils() {
        // Throwing stops even reflective instantiation from creating an object.
        throw new AssertionError("Don't instance.");
    }

    @Keep
    public static void msgCallback(int msg, int state, ByteBuffer direct, byte type) {
        MessageFlow.msgCallback(msg, state, direct, type);
    }

    @Keep
    public static void nAb() {
        UnityAgent agent = UnityAgent.getInstance();
        // The flag is set before the core proxy is told, so code run from unityStarted already
        // sees Unity as started.
        agent.unityStarted = true;
        agent.coreProxy().unityStarted(UnityAgent.currentActivity());
    }

    @Keep
    public static void nAe(String path, int type, int showDelayMS, boolean delMedia) {
        UnityAgent.getInstance().mediaProxy().share(UnityAgent.currentActivity(), path, type, showDelayMS, delMedia);
    }

    @Keep
    public static void nAf(String path, int type, boolean delMedia) {
        UnityAgent.getInstance().mediaProxy().save(UnityAgent.currentActivity(), path, type, delMedia);
    }

    @Keep
    public static void nAg(int type, long ptr) {
        UnityAgent.getInstance().coreProxy().returnHome(UnityAgent.currentActivity(), type, ptr);
    }

    @Keep
    public static void nAj(int key, long ptr) {
        // The creator destroys this reader in create(), so the pointer can be decoded only once.
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(ptr));
        UnityAgent.getInstance().unityCall(key, creator);
    }

    @Keep
    public static long nAk(int key, long ptr) {
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(ptr));
        NativeData data = UnityAgent.getInstance().unityCallReturn(key, creator);
        if (data == null) {
            // A missing result reaches native code as the pointer 0.
            return 0L;
        }
        NativeDataWriter writer = new NativeDataWriter();
        data.writer(writer);

        // The pointer must be taken before destroy(), which frees the writer and resets its own
        // pointer to 0, after which move() would return 0.
        long resultPtr = writer.move();
        writer.destroy();
        return resultPtr;
    }

    @Keep
    public static void nAl(int key, long callbackID, long ptr) {
        NativeDataCreator creator = new NativeDataCreator(new NativeDataReader(ptr));
        UnityAgent.getInstance().unityCallCallback(key, creator, new UnityAgent.Callback(key, callbackID));
    }

    @Keep
    public static int[] nAo(final int width, final int height) {
        UnityAgent.getInstance().coreProxy();
        // 不提供任何安全区域边距
        return new int[]{0, 0, 0, 0};
    }

    @Keep
    public static native void nAm(int key, long callbackID, long ptr);

    @Keep
    public static String nAp() {
        // getApp() throws a RuntimeException if no Application can be found.
        return InternalApplication.getApp().getFilesDir().getAbsolutePath();
    }

    @Keep
    public static String nAq() {
        return InternalApplication.getApp().getCacheDir().getAbsolutePath();
    }
}
