package com.veltavo.talvozo.util

import android.util.Log

/**
 * The app's logger. Callers reach it under several names (`LOG`, `LOG.logger`, `LOG.instance`);
 * all of them are this one object. In release mode only warnings and errors are written.
 */
object LOG {
    private const val TAG = "TalvoZo"

    @JvmField val logger: LOG = this
    @JvmField val instance: LOG = this

    private var releaseMode = false

    fun setReleaseMode(release: Boolean) {
        releaseMode = release
    }

    fun info(message: String) {
        if (!releaseMode) Log.i(TAG, message)
    }

    fun debug(message: String) {
        if (!releaseMode) Log.d(TAG, message)
    }

    fun warning(message: String) {
        Log.w(TAG, message)
    }

    fun w(message: String) = warning(message)

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun error(message: String, e: Throwable?) {
        Log.e(TAG, message, e)
    }

    fun error(e: Throwable?) {
        Log.e(TAG, e?.message ?: "error", e)
    }

    fun e(message: String) = error(message)
}
