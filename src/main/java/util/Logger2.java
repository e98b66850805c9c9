/*
 * Both methods write at debug level through logging.Logger2 under the caller's tag; the level
 * argument is not used.
 */
package util;

/** The session-recording pieces' log calls, written to the app's log under their tag. */
public abstract class Logger2 {
    public static void log(int level, String tag, String message) {
        logging.Logger2.tag(tag).debug("%s", message);
    }

    public static void debug(int level, String tag, String message) {
        log(level, tag, message);
    }
}
