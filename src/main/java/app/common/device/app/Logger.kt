/*
 * Forwards log calls to android.util.Log at the matching level, but only when the application
 * reports debug mode; otherwise every call does nothing.
 */
package app.common.device.app

import android.util.Log
import guard.core.app.config.ddbz_app
import guard.core.text.decode.StringDecoder

/**
 * Thin wrapper around [android.util.Log] that respects the host's debug flag.
 */
object Logger {
    /**
     * This is read once, when Logger is first used, so ddbz_app.instance must already be set by
     * the application's onCreate; BuildConfig.DEBUG is false, so nothing is logged.
     */
    private val debugEnabled = ddbz_app.instance.isDebugMode()

    fun d(tag: String, msg: String) {
        if (debugEnabled) Log.d(logTag(tag), msg)
    }

    /**
     * Logs [msg] at verbose level, split into chunks of 1000 characters when it is longer.
     */
    fun vLong(tag: String, msg: String) {
        if (debugEnabled) {
            try {
                // For 2500 characters the loop logs 0–1000 and then 1000–2000, stops with 500
                // left, and the last call logs 2000–2500.
                if (msg.length > 1000) {
                    var start = 0
                    while (true) {
                        val end = start + 1000
                        Log.v(tag, msg.substring(start, end))
                        if (msg.length - end < 1000) break
                        start = end
                    }
                    Log.v(tag, msg.substring(start + 1000, msg.length))
                } else {
                    Log.v(tag, msg)
                }
            } catch (e: Exception) {
                // Any exception from the splitting is caught, and one fixed message is logged
                // instead.
                Log.v(tag, StringDecoder.decode(""))
            }
        }
    }

    fun w(tag: String, msg: String) {
        if (debugEnabled) Log.w(logTag(tag), msg)
    }

    fun e(tag: String, msg: String) {
        if (debugEnabled) Log.e(logTag(tag), msg)
    }

    fun i(tag: String, msg: String) {
        if (debugEnabled) Log.i(logTag(tag), msg)
    }

    fun v(tag: String, msg: String) {
        if (debugEnabled) Log.v(logTag(tag), msg)
    }

    private fun logTag(original: String): String = original
}
