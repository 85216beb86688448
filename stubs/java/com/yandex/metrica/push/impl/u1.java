/*
 * Stand-in for a type of the push-tracking SDK (Yandex metrica push), which no registry serves:
 * only the members the forwarder l1 uses.
 */
package com.yandex.metrica.push.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tracker: keeps each event forwarded to it in [events], and counts its flushes. */
public final class u1 {

    public static final List<String[]> events = new CopyOnWriteArrayList<>();
    public static int flushes;

    private u1() {
    }

    public static void a(String kind, String key, String second, String first) {
        events.add(new String[]{kind, key, second, first});
    }

    public static synchronized void a() {
        flushes++;
    }
}
