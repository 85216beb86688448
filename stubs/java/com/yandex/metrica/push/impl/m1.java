/*
 * Stand-in for a type of the push-tracking SDK (Yandex metrica push), which no registry serves:
 * only the members the forwarder l1 uses.
 */
package com.yandex.metrica.push.impl;

/** One tracking event: its kind [a], push key [b], and up to two values [c], [d]. */
public class m1 {
    private final String a;
    private final String b;
    private final String c;
    private final String d;

    public m1(String a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }
}
