/*
 * Formats each message once, then hands it to every planted Tree, or prints it through
 * android.util.Log while no tree is planted. The static methods log under the app tag through one
 * shared Tagged, and tag() makes a Tagged for any other tag. Every Tagged reads the same static
 * tree list, so planting a tree affects all tags at once.
 */
package logging;

import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. Messages are format strings with their arguments applied; they go to the
 * planted trees, or to android.util.Log while none is planted.
 */
public final class Logger2 {

    /**
     * This list is copy-on-write, so a thread can plant while another logs, and each write loops
     * over a snapshot. A tree planted twice receives every message twice.
     */
    private static final List<Tree> trees = new CopyOnWriteArrayList<>();
    private static final Tagged app = new Tagged("TravelMapper");

    private Logger2() {
    }

    public static void plant(Tree tree) {
        trees.add(tree);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static void d(String format, Object... args) {
        app.debug(format, args);
    }

    public static void debug(String format, Object... args) {
        app.debug(format, args);
    }

    public static void i(String format, Object... args) {
        app.info(format, args);
    }

    public static void info(String format, Object... args) {
        app.info(format, args);
    }

    public static void warn(Throwable t, String format, Object... args) {
        app.write(Log.WARN, t, format, args);
    }

    public static void error(String format, Object... args) {
        app.write(Log.ERROR, null, format, args);
    }

    public static void error(Throwable t, String format, Object... args) {
        app.write(Log.ERROR, t, format, args);
    }

    public static void exception(Throwable t, String format, Object... args) {
        app.write(Log.ERROR, t, format, args);
    }

    /** Receives every message once planted. */
    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /** Logs under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String format, Object... args) {
            write(Log.DEBUG, null, format, args);
        }

        public void info(String format, Object... args) {
            write(Log.INFO, null, format, args);
        }

        public void log(String format, Object... args) {
            write(Log.INFO, null, format, args);
        }

        public void warn(String format, Object... args) {
            write(Log.WARN, null, format, args);
        }

        public void error(String format, Object... args) {
            write(Log.ERROR, null, format, args);
        }

        public void error(Throwable t, String format, Object... args) {
            write(Log.ERROR, t, format, args);
        }

        void write(int priority, Throwable t, String format, Object... args) {
            // The format is applied only when arguments are given, so a format containing % with
            // no arguments is logged as written. With arguments, a format that doesn't match them
            // throws. Locale.US keeps digits and decimal points the same on every device.
            String message = args.length == 0 ? format : String.format(Locale.US, format, args);
            if (trees.isEmpty()) {
                // The stack trace follows the message after a newline here. Trees instead receive
                // the throwable separately as t.
                Log.println(priority, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
            }
            for (Tree tree : trees) {
                tree.log(priority, tag, message, t);
            }
        }
    }
}
