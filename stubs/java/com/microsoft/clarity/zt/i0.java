/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.zt;

/** The lifecycle phase of an activity event. */
public enum i0 {
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
