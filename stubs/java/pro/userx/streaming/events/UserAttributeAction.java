/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package pro.userx.streaming.events;

/** What happens to a user attribute. */
public enum UserAttributeAction {
    SET, REMOVE
}
