package app.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具
 */
public class LogUtils{
    public static boolean enabled = false;

    public static void info(String logInfo) {
        logLong(logInfo, 1);
    }

    public static void logLong(String logInfo, int type) {
        if (!enabled) return;
        // 16 * 1024 = 16384 characters per chunk.
        int maxLength = 16 * 1024;
        if (logInfo.length() > maxLength) {
            // For example, 40000 characters are logged as chunks starting at 0, 16384 and 32768,
            // and the last chunk holds 7232 characters.
            for (int i = 0; i < logInfo.length(); i += maxLength) {
                if (i + maxLength <= logInfo.length()) {
                    printLog(logInfo.substring(i, i + maxLength), type);
                } else {
                    printLog(logInfo.substring(i, logInfo.length()), type);
                }
            }
        } else {
            printLog(logInfo, type);
        }

    }

    /**
     * type: 0 info, 1 error, 2 warn, 3 verbose, 4 debug
     */
    public static void printLog(String logInfo, int type) {
        // Type values outside 0 to 4 fall to default and print nothing.
        switch (type) {
            case 0: {
                Log.i("TJFramework", logInfo);
            }
            break;
            case 1: {
                Log.e("TJFramework", logInfo);
            }
            break;
            case 2: {
                Log.w("TJFramework", logInfo);
            }
            break;
            case 3: {
                Log.v("TJFramework", logInfo);
            }
            break;
            case 4: {
                Log.d("TJFramework", logInfo);
            }
            break;
            default:
                break;
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        // The full stack trace, including causes, is captured as text so it can be logged through
        // logLong.
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    public static void logException(Exception e) {
        logLong(stackTraceToString(e), 1);
    }
}
