/*
 * Every s1 callback becomes an m1 event handled by the private a(m1). The two methods that take
 * only key and value wrap them in a q1. The rest pass some of their arguments to one of n1's
 * static factories. a(m1) then passes four of the event's getters to u1.a and calls u1.a(), so
 * each callback ends in the same pair of calls.
 */
package com.yandex.metrica.push.impl;

public class l1 implements s1 {

    @Override
    public void a(String key, String value) {
        a(new q1(key, value));
    }

    @Override
    public void b(String key, String value) {
        // Builds the same q1 as a(key, value), so u1 receives identical arguments from both
        // methods.
        a(new q1(key, value));
    }

    @Override
    public void c(String key, String data, String metric) {
        a(n1.a(key, metric));
    }

    @Override
    public void a(String key, String name, String data, String timestamp) {
        a(n1.b(key, name, timestamp));
    }

    @Override
    public void b(String key, String name, String data) {
        a(n1.d(key, data));
    }

    @Override
    public void c(String key, String name, String value, String timestamp, String data) {
        a(n1.b(key, name, timestamp, data));
    }

    @Override
    public void a(String key, String name, String data, String timestamp, String value) {
        a(n1.c(key, name, data, value));
    }

    @Override
    public void b(String key, String name, String value, String data) {
        a(n1.a(key, name, data));
    }

    @Override
    public void a(String key, String name, String value) {
        a(n1.c(key, name, value));
    }

    @Override
    public void b(String key, String name, String value, String timestamp, String data) {
        a(n1.a(key, name, value, data));
    }

    private void a(m1 event) {
        // The getters are read in the order a, b, d, c, which sets their positions in the
        // four-argument u1.a; the no-argument u1.a() runs only after it.
        u1.a(event.a(), event.b(), event.d(), event.c());
        u1.a();
    }

    @Override
    public void d(String key, String name, String value) {
        a(n1.c(key, value));
    }

    @Override
    public void e(String key, String name, String value) {
        a(n1.b(key, value));
    }

    @Override
    public void f(String key, String name, String value) {
        a(n1.e(key, value));
    }
}
