/*
 * Hands out ids as fresh random UUID strings in the usual dashed form; session names come from the
 * same call.
 */
package core;

import java.util.UUID;

/** Ids of the session-recording pieces. */
public final class Prefs {
    public static final Prefs instance = new Prefs();

    public String newId() {
        return UUID.randomUUID().toString();
    }

    public static String newSessionName() {
        return instance.newId();
    }
}
