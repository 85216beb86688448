package com.microsoft.clarity.e8

import android.util.Log

/**
 * Stand-in for the crash reporting service (not served here): it writes what would be reported
 * to the device log.
 */
class CrashReporter private constructor() {

    fun log(message: String) {
        Log.w(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recorded", throwable)
    }

    companion object {
        private const val TAG = "CrashReporter"
        private val instance = CrashReporter()

        fun getInstance(): CrashReporter = instance
    }
}
