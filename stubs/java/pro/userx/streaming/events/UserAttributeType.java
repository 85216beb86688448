/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package pro.userx.streaming.events;

/** The value type of a user attribute. */
public enum UserAttributeType {
    STRING, NUMBER, BOOLEAN
}
