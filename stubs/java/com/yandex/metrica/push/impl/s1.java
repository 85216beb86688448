/*
 * Stand-in for a type of the push-tracking SDK (Yandex metrica push), which no registry serves:
 * only the members the forwarder l1 uses.
 */
package com.yandex.metrica.push.impl;

/** The push tracker's calls: each tells of one thing that happened to a push. */
public interface s1 {
    void a(String key, String value);

    void b(String key, String value);

    void c(String key, String data, String metric);

    void a(String key, String name, String data, String timestamp);

    void b(String key, String name, String data);

    void c(String key, String name, String value, String timestamp, String data);

    void a(String key, String name, String data, String timestamp, String value);

    void b(String key, String name, String value, String data);

    void a(String key, String name, String value);

    void b(String key, String name, String value, String timestamp, String data);

    void d(String key, String name, String value);

    void e(String key, String name, String value);

    void f(String key, String name, String value);
}
