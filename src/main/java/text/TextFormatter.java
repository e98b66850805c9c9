/*
 * Maps a fixed English name to a string resource through a key derived from the name, and falls
 * back to the name itself; the four public names all go through localize.
 */
package text;

import android.content.Context;

import java.util.Locale;

/**
 * Shows a fixed English name (a continent, a built-in list) in the app's language: the string
 * resource named after it, e.g. "South America" -> R.string.south_america, or the name itself.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String formatContinentName(Context context, String name) {
        return localize(context, name);
    }

    public static String formatListName(Context context, String name) {
        return localize(context, name);
    }

    public static String format(Context context, String name) {
        return localize(context, name);
    }

    public static String translate(Context context, String name) {
        return localize(context, name);
    }

    public static String localize(Context context, String name) {
        // Lower-cases with English rules and turns each run of other characters into one
        // underscore, so "St. Kitts" gives "st_kitts" whatever the device language.
        String key = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource has that key, and the name is then shown
        // unchanged.
        return id == 0 ? name : context.getString(id);
    }
}
