/*
 * Maps stored park codes and designation strings to display text through Android string resources.
 * Each method compares its input against a fixed set of values and falls back to a default when
 * nothing matches. SIZE_LEVELS and CATEGORY_CODES hold the same values that getSizeLabel and the
 * category methods test for.
 */
package app.park;

import android.content.Context;

import au.com.beldefen.travelmapper.R;

import java.util.Arrays;
import java.util.List;

public abstract class SiteLabels {

    /**
     * Ordered from largest to smallest, matching getSizeLabel: 2 is large, 1 is medium and 0 is
     * small.
     */
    public static final int[] SIZE_LEVELS = {2, 1, 0};
    public static final List<String> COUNTRY_CODES = Arrays.asList("US", "GB", "IE", "DE", "ES", "IT", "FR", "CA", "MX");
    /**
     * Raw List type, and a subset of COUNTRY_CODES, since all four codes also appear there.
     */
    public static final List ENGLISH_COUNTRY_CODES = Arrays.asList("US", "GB", "IE", "CA");
    /**
     * Raw List type; its only entry, FR, also appears in COUNTRY_CODES.
     */
    public static final List FRENCH_COUNTRY_CODES = Arrays.asList("FR");
    public static final String[] CATEGORY_CODES = {"C", "N", "C/N"};

    /**
     * Any size other than 0, 1 or 2 leaves label at null, so a size of 3 or -1 returns null and
     * the caller must handle it.
     */
    public static String getSizeLabel(Context context, int size) {
        String label = null;
        if (size == 2) {
            label = context.getString(R.string.large);
        } else if (size == 1) {
            label = context.getString(R.string.medium);
        } else if (size == 0) {
            label = context.getString(R.string.small);
        }
        return label;
    }

    /**
     * Matching is exact and case-sensitive, and a null designation throws when equals is called on
     * it. An unknown designation is returned unchanged, so "State Park" is shown as given,
     * untranslated.
     */
    public static String getDesignationLabel(Context context, String designation) {
        if (designation.equals("National Park")) {
            return context.getString(R.string.national_parks);
        } else if (designation.equals("National Monument")) {
            return context.getString(R.string.national_monument);
        } else if (designation.equals("National Historic Site")) {
            return context.getString(R.string.national_hist_site);
        } else if (designation.equals("National Historical Park")) {
            return context.getString(R.string.national_hist_park);
        } else if (designation.equals("National Heritage Area")) {
            return context.getString(R.string.national_heritage_area);
        } else if (designation.equals("National Memorial")) {
            return context.getString(R.string.national_memorial);
        } else if (designation.equals("National Trail")) {
            return context.getString(R.string.national_trail);
        } else if (designation.equals("National Recreation Area")) {
            return context.getString(R.string.national_rec_area);
        } else if (designation.equals("National Battlefield")) {
            return context.getString(R.string.national_battlefield);
        }
        return designation;
    }

    /**
     * An unknown code returns an empty string here, not the input as getDesignationLabel does; a
     * null category throws when equals is called on it.
     */
    public static String getCategoryLabel(Context context, String category) {
        if (category.equals("C")) {
            return context.getString(R.string.cultural);
        } else if (category.equals("N")) {
            return context.getString(R.string.natural);
        } else if (category.equals("C/N")) {
            return context.getString(R.string.mixed);
        }
        return "";
    }

    /**
     * Joins resource strings with spaces. For "C/N" it builds the cultural label, " & ", the
     * natural label, a space and the site label, and does not use the mixed label.
     */
    public static String getCategoryFullLabel(Context context, String category) {
        if (category.equals("C")) {
            return context.getString(R.string.cultural) + " " + context.getString(R.string.site);
        } else if (category.equals("N")) {
            return context.getString(R.string.natural) + " " + context.getString(R.string.site);
        } else if (category.equals("C/N")) {
            return context.getString(R.string.cultural) + " & " + context.getString(R.string.natural) + " " + context.getString(R.string.site);
        }
        return "";
    }
}
