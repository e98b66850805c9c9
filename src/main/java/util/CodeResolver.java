/*
 * Turns typed country text into an ISO alpha-2 code. The fixed alias table is checked first;
 * failing that, a three-letter key is matched against each country's alpha-3 code. normalize uses
 * the same table to swap an alias for the English country name.
 */
package util;

import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

/**
 * Resolves what a user types for a country (a common alias or an ISO alpha-3 code) to its code.
 */
public final class CodeResolver {

    /**
     * The keys are upper case to match the trimmed, upper-cased input that both methods look up.
     */
    private static final Map<String, String> ALIASES = ImmutableMap.<String, String>builder()
            .put("USA", "US").put("AMERICA", "US").put("UK", "GB").put("BRITAIN", "GB")
            .put("ENGLAND", "GB").put("SCOTLAND", "GB").put("WALES", "GB").put("HOLLAND", "NL")
            .put("UAE", "AE").build();

    /**
     * The alpha-2 code for an alias (any case) or an alpha-3 code, e.g. "usa" or "DEU"; "" otherwise.
     */
    public static String resolve(String text) {
        String key = text.trim().toUpperCase(Locale.ENGLISH);
        String code = ALIASES.get(key);
        if (code != null) {
            return code;
        }
        // Only three-letter text can be an alpha-3 code: "DEU" scans the country list until
        // Locale("", "DE") reports DEU, then returns "DE".
        if (key.length() == 3) {
            for (String iso : Locale.getISOCountries()) {
                if (new Locale("", iso).getISO3Country().equals(key)) {
                    return iso;
                }
            }
        }
        return "";
    }

    /**
     * Search text with an alias replaced by the country's English name ("uk" gives "United
     * Kingdom"); any other text is returned as it is, so a partly typed name still matches.
     */
    public static String normalize(String text) {
        String code = ALIASES.get(text.trim().toUpperCase(Locale.ENGLISH));
        return code == null ? text : new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }
}
