/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

/** One point of a touch: x [a], y [b] and its tick [c]. */
public class s1 {
    public final float a;
    public final float b;
    public final long c;

    public s1(float a, float b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
