/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package pro.userx.server.model.request;

/** What a recorded screen is. */
public enum DeviceScreenType {
    ACTIVITY, FRAGMENT, DIALOG
}
