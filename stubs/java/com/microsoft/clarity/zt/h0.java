/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

import android.util.Log;

/** The SDK's logger. */
public final class h0 {
    private h0() {
    }

    public static void g(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, Throwable error) {
        Log.e(tag, "unexpected", error);
    }
}
