package app.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer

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
    fun logInfo(log: String) {
        writeChunked(log, 0)
    }

    fun stackTraceOf(aThrowable: Throwable): String {
        val result: Writer = StringWriter()
        val printWriter = PrintWriter(result)
        aThrowable.printStackTrace(printWriter)
        return result.toString()
    }

    // Level: 0 info, 1 error, 2 warn, 3 verbose, 4 debug
    fun writeLog(s: String, level: Int) {
        val subTag = tag
        when (level) {
            0 -> Log.i(subTag, s)
            1 -> Log.e(subTag, s)
            2 -> Log.w(subTag, s)
            3 -> Log.v(subTag, s)
            4 -> Log.d(subTag, s)
        }
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun writeChunked(s: String, level: Int) {
        if (!enabled) {
            return
        }
        val len = s.length
        if (len > 16384) {
            var substr: String
            var i = 0
            var next: Int
            while (i < len) {
                next = i + 16384
                if (next <= len) {
                    substr = s.substring(i, next)
                } else {
                    substr = s.substring(i, len)
                }
                writeLog(substr, level)
                i = next
            }
        } else {
            writeLog(s, level)
        }
    }
}
