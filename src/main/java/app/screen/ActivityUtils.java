/*
 * Takes the runtime class's simple name, so same-named activities in different packages give the
 * same name.
 */
package app.screen;

import android.app.Activity;

/** Names an activity in the recorded navigation events. */
public abstract class ActivityUtils {
    public static String getName(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
