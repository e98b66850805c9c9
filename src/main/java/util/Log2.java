/*
 * Turns points, touches and bounds into text with String.valueOf, so null gives "null", and passes
 * errors to logging.Logger2 under their tag; the level is ignored.
 */
package util;

/** Describes recorded values for the log, and logs the recording pieces' failures. */
public final class Log2 {
    public static final Log2 instance = new Log2();

    public String describeTouch(Object touch) {
        return describePoint(touch);
    }

    public String describeBounds(Object bounds) {
        return describePoint(bounds);
    }

    public static String describePoint(Object point) {
        return String.valueOf(point);
    }

    public static void error(int level, String tag, Throwable error) {
        logging.Logger2.error(error, "%s", tag);
    }
}
