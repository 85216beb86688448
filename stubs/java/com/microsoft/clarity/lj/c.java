/*
 * Stand-in for the support chat SDK (not served here): the app keeps one chat instance, created
 * from a builder for the main activity, whose web view it releases when a new instance replaces it.
 * No chat is loaded.
 */
package com.microsoft.clarity.lj;

import android.app.Activity;
import android.webkit.WebView;

public class c {
    /** The current chat instance. */
    public static c x_2;
    /** The chat's pending state, cleared with a new instance. */
    public static Object y_2;

    /** The activity the chat belongs to. */
    public Activity a;
    /** The chat's web view, once the chat is opened. */
    public WebView h;

    public c(Builder builder) {
        this.a = builder.activity;
    }

    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        /** Whether the chat starts with the app. */
        public boolean b = true;

        Builder(Activity activity) {
            this.activity = activity;
        }
    }
}
