/*
 * Sends app messages and exception stack traces to the Android log under one tag, but only while
 * enabled is true. logInfo and logException turn their input into text and pass it with a level to
 * writeChunked, which splits long text and hands each piece to writeLog.
 */
package app.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

object LogHelper {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var tagSuffix = ""

    @JvmField
    var tag = "TJF-$tagSuffix"

    @JvmStatic
    fun logException(e: Exception) {
        writeChunked(stackTraceOf(e), 1)
    }

    @JvmStatic
    fun logInfo(message: String) {
        writeChunked(message, 0)
    }

    fun stackTraceOf(throwable: Throwable): String {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        throwable.printStackTrace(printWriter)
        return writer.toString()
    }

    // Level: 0 info, 1 error, 2 warn, 3 verbose, 4 debug
    fun writeLog(message: String, level: Int) {
        // Levels outside 0 to 4 match no branch and log nothing.
        when (level) {
            0 -> Log.i(tag, message)
            1 -> Log.e(tag, message)
            2 -> Log.w(tag, message)
            3 -> Log.v(tag, message)
            4 -> Log.d(tag, message)
        }
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun writeChunked(message: String, level: Int) {
        if (!enabled) {
            return
        }
        val len = message.length
        // Example: 40000 characters give pieces 0–16384, 16384–32768 and 32768–40000, so there are
        // three writes at the same level.
        if (len > 16384) {
            var substr: String
            var i = 0
            var next: Int
            while (i < len) {
                next = i + 16384
                if (next <= len) {
                    substr = message.substring(i, next)
                } else {
                    substr = message.substring(i, len)
                }
                writeLog(substr, level)
                i = next
            }
        } else {
            writeLog(message, level)
        }
    }
}
