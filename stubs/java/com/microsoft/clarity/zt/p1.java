/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

/** The kind of a touch. */
public enum p1 {
    TAP, LONG_TAP, SWIPE
}
