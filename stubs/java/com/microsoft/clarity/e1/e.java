/*
 * Stand-in for a type of the UserX analytics SDK, which no registry serves: only the members
 * that the SDK files built here use.
 */
package com.microsoft.clarity.e1;

/**
 * The actions of the SDK's background tasks, as their ordinal (the shrunk form of an enum): [d]
 * reads an "ACTION" extra, [c] names an action.
 */
public final class e {
    private static final String[] ACTIONS = {"SEND_DATA", "SEND_CRASHES", "UPLOAD_VIDEO", "CLEAR_CACHE"};

    private e() {
    }

    public static int d(String name) {
        for (int i = 0; i < ACTIONS.length; i++) {
            if (ACTIONS[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No action " + name);
    }

    public static String c(int action) {
        return action >= 1 && action <= ACTIONS.length ? ACTIONS[action - 1] : "null";
    }
}
