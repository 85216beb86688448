/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

/** Told when a background task has finished. */
public interface r {
    void a();
}
