/*
 * Only makes a StringBuilder seeded with the given text.
 */
package util;

/** String helpers of the session-recording pieces. */
public abstract class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
