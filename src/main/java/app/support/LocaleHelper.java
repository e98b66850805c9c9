/*
 * Switches the UI language. It either updates a Resources object in place or returns a Context
 * built from a Configuration with the chosen locale. applySavedLanguage reads the "Lang_Setting"
 * preference, defaulting to "zz", and passes it to applyLanguage. Only the supported codes en, de
 * and es also change the JVM default Locale. Other codes only localise the returned context, and
 * "zz" returns the input context unchanged.
 */
package app.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.loader.Prefs;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * A raw List, so contains() compares the argument with these strings using equals.
     */
    public static final List supportedLanguages = Arrays.asList("en", "de", "es");

    /**
     * Uses the deprecated updateConfiguration path. It changes the Resources in place rather than
     * returning a new Context.
     */
    public static void setLocale(Resources resources, String lang) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration cfg = withLocale(resources.getConfiguration(), new Locale(lang));
        resources.updateConfiguration(cfg, dm);
    }

    public static void setDefaultLocale(String lang) {
        Locale.setDefault(new Locale(lang));
    }

    /**
     * Handles codes outside supportedLanguages. Example: "fr" gives a context with a French
     * locale, while Locale.getDefault() is left as it was.
     */
    private static Context createLocalizedContext(Context context, String language) {
        Context modifiedContext = context;
        // "zz" keeps the device language
        if (!"zz".equals(language)) {

            Configuration customConfig = context.getResources().getConfiguration();

            customConfig.setLocale(new Locale(language));

            modifiedContext = context.createConfigurationContext(customConfig);
        }

        return modifiedContext;
    }

    private static Configuration withLocale(Configuration cfg, Locale locale) {
        cfg.setLocale(locale);
        return cfg;
    }

    /**
     * Has a side effect: it sets the process-wide default Locale before building the
     * configuration.
     */
    private static Configuration localeConfiguration(Context context, String lang) {
        final Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        return withLocale(context.getResources().getConfiguration(), locale);
    }

    public static Context applySavedLanguage(Context context) {
        String language = Prefs.getStringIn(context, "Lang_Setting", "zz");
        return applyLanguage(context, language);
    }

    /**
     * Example: "de" sets the default Locale to German and returns a German context; "zz" returns
     * the same context object unchanged.
     */
    public static Context applyLanguage(Context context, String language) {
        if (!supportedLanguages.contains(language)) {
            return createLocalizedContext(context, language);
        }

        return context.createConfigurationContext(localeConfiguration(context, language));
    }
}
