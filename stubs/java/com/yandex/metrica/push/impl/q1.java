/*
 * Stand-in for a type of the push-tracking SDK (Yandex metrica push), which no registry serves:
 * only the members the forwarder l1 uses.
 */
package com.yandex.metrica.push.impl;

/** A plain event: a key and its value. */
public class q1 extends m1 {
    public q1(String key, String value) {
        super("value", key, value, null);
    }
}
