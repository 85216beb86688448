/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package pro.userx.server.model.request;

/** Ids that other analytics services give the device. */
public enum ThirdPartyId {
    APPSFLYER, FIREBASE, YANDEX
}
