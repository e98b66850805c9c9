/*
 * String normalisation and lenient number parsing for the tab-separated rows read by DataLoader.
 * Names are reduced to ASCII-like forms, quotes and parentheses are trimmed, and numeric fields
 * are parsed with a fixed or caller-chosen fallback instead of throwing.
 */
package app.loader;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.Normalizer;

import logging.Logger2;

public abstract class ParseUtils {

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * removes the marks, so "Zürich" becomes "Zurich". Letters such as ø have no decomposition, so
     * replaceSpecialLetters handles them.
     */
    @Nullable public static String toAsciiName(@Nullable String name) {
		if (name == null)
			return null;

        name = Normalizer.normalize(name, Normalizer.Form.NFD);
        name = name.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		if (!TextUtils.isEmpty(name))
			name = replaceSpecialLetters(name);

        return name;
    }

    public static String stripParentheses(String name) {
		if (name == null || (!name.contains("(") && !name.contains(")")))
			return name;

		// Only the first '(' and the first ')' are used, and every occurrence of that exact
		// bracketed text is removed: "Paris (France)" gives "Paris".
		int i1 = name.indexOf("(");
		int i2 = name.indexOf(")");

		if (i1 > -1 && i2 > i1)
			return name.replace(name.substring(i1, i2 + 1), "").trim();

		return name;
    }

    public static String replaceSpecialLetters(String name) {
		if (name.contains("ø") || name.contains("Ø")) {
			name = name.replace("ø", "o");
			name = name.replace("Ø", "O");
		}

		if (name.contains("ł") || name.contains("Ł")) {
			name = name.replace("ł", "l");
			name = name.replace("Ł", "L");
		}

		if (name.contains("đ") || name.contains("Đ")) {
			name = name.replace("đ", "d");
			name = name.replace("Đ", "D");
		}

        // One leading or one trailing curly apostrophe is dropped, with the leading one checked
        // first, and the rest become straight quotes, so "’abc’" gives "abc'".
        if (name.contains("’")) {
            if (name.startsWith("’"))
                name = name.substring(1);
            else if (name.endsWith("’"))
                name = name.substring(0, name.length() - 1);
            name = name.replace("’", "'");
        }

        return name;
    }

    /**
     * Empty or null input returns 0.0 silently, while malformed input is logged and also returns
     * 0.0.
     */
    public static double parseDoubleOrZero(String number) {
		if (!TextUtils.isEmpty(number)) {
			try {
				return Double.parseDouble(number);
			} catch (NumberFormatException e) {
				Logger2.info("Could not parse double string: %s", number);
			}
		}
		return 0.0;
    }

    public static Double parseDoubleOr(String number, Double fallback) {
		Double val = fallback;
		if (!TextUtils.isEmpty(number)) {
			try {
				val = Double.parseDouble(number);
			} catch (NumberFormatException e) {
				Logger2.info("Could not parse double string: %s", number);
			}
		}
		return val;
    }

    public static int parseIntOrZero(String number) {
		int val = 0;
		if (!TextUtils.isEmpty(number)) {
			try {
				val = Integer.parseInt(number);
			} catch (NumberFormatException e) {
				Logger2.info("Could not parse int string: %s", number);
			}
		}
		return val;
    }

    /**
     * A decimal such as "12.5" fails Integer.parseInt and returns the fallback, which DataLoader
     * passes as null.
     */
    public static Integer parseIntOr(String number, Integer fallback) {
		Integer val = fallback;
		if (!TextUtils.isEmpty(number)) {
			try {
				val = Integer.parseInt(number);
			} catch (NumberFormatException e) {
				Logger2.info("Could not parse int string: %s", number);
			}
		}
		return val;
    }

    /**
     * Surrounding double quotes are removed only when the string has at least two chars: "\"abc\""
     * gives "abc", and a lone quote stays. An empty string becomes null, and null stays null.
     */
    @Nullable public static String stripQuotes(String name) {
		if (!TextUtils.isEmpty(name)) {
			if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
				return name.substring(1, name.length() - 1);
		}
		else if (name != null && name.isEmpty())
			return null;

		return name;
    }
}
