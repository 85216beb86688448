/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's task runner for its job and alarm services. The stand-in does no SDK work: it keeps the
 * task's action and extras in [ran] and reports the task finished.
 */
public class q implements Runnable {

    /** Each task run: its action and extras. */
    public static final List<Object[]> ran = new CopyOnWriteArrayList<>();

    private final int action;
    private final Context context;
    private final Bundle extras;
    private final r callback;

    public q(int action, Context context, Bundle extras, r callback) {
        this.action = action;
        this.context = context;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void run() {
        ran.add(new Object[]{action, extras});
        callback.a();
    }
}
