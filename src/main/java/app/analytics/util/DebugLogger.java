package app.analytics.util;

import app.util.LogUtils;

/**
 * DataEye's debug log, printed only while enabled (DataEye.setDebug). Types are LogUtils.printLog's:
 * 0 info, 1 error, 2 warn, 3 verbose, 4 debug.
 */
public final class DebugLogger {
    public static boolean enabled = false;

    public static void log(String msg) {
        writeLog(msg, 4);
    }

    public static void logInfo(String msg) {
        writeLog(msg, 0);
    }

    public static void logException(Throwable e) {
        writeLog(LogUtils.stackTraceToString(e), 1);
    }

    public static void writeLog(String msg, int type) {
        if (enabled) {
            LogUtils.printLog(msg, type);
        }
    }
}
