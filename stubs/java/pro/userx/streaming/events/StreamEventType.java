/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package pro.userx.streaming.events;

/** The kind of a stream event, written into its JSON as "type". */
public enum StreamEventType {
    ACTIVITY, CRASH, DEVICE_INFO, EVENT, IMAGE, LOG, SCREEN, SYSTEM, TIME_INFO, TOUCH, USER_ATTRIBUTE, USER_ID
}
