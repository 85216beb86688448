/*
 * Stand-in for a type of the push-tracking SDK (Yandex metrica push), which no registry serves:
 * only the members the forwarder l1 uses.
 */
package com.yandex.metrica.push.impl;

/** Builds the tracking events; each factory names its event after itself. */
public final class n1 {
    private n1() {
    }

    public static m1 a(String key, String value) {
        return new m1("a", key, value, null);
    }

    public static m1 a(String key, String name, String value) {
        return new m1("a", key, name, value);
    }

    public static m1 a(String key, String name, String value, String data) {
        return new m1("a", key, name + ":" + value, data);
    }

    public static m1 b(String key, String value) {
        return new m1("b", key, value, null);
    }

    public static m1 b(String key, String name, String value) {
        return new m1("b", key, name, value);
    }

    public static m1 b(String key, String name, String value, String data) {
        return new m1("b", key, name + ":" + value, data);
    }

    public static m1 c(String key, String value) {
        return new m1("c", key, value, null);
    }

    public static m1 c(String key, String name, String value) {
        return new m1("c", key, name, value);
    }

    public static m1 c(String key, String name, String value, String data) {
        return new m1("c", key, name + ":" + value, data);
    }

    public static m1 d(String key, String value) {
        return new m1("d", key, value, null);
    }

    public static m1 e(String key, String value) {
        return new m1("e", key, value, null);
    }
}
