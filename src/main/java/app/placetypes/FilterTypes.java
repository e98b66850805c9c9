package app.placetypes;

import android.content.Context;

import au.com.beldefen.travelmapper.R;

import app.loader.AppUtils;

import java.util.Arrays;
import java.util.List;

public abstract class FilterTypes {
    public static final int TYPE_AIRPORT = 4;

    public static final int TYPE_ALL_MARKED_CITIES = 2;

    public static final int TYPE_ALL_MARKED_PLACES = 3;

    public static final int TYPE_NATIONAL_PARKS = 7;

    public static final int TYPE_NATIONAL_PARKS_US = 6;

    public static final int TYPE_NOT_SET_DEFAULT = -1;

    public static final int TYPE_NOT_VISITED = 0;

    public static final int TYPE_UNESCO = 5;

    public static final int TYPE_VISITED = 1;

    /**
     * Any value without its own branch falls back to the plain "places" label. This includes
     * TYPE_NOT_SET_DEFAULT.
     */
    public static String getFilterListName(Context context, int i) {
        if (i == 0) {
            return context.getString(R.string.not_visited);
        }
        if (i == 1) {
            return context.getString(R.string.visited);
        }
        if (i == 2) {
            // The all_marked string takes one argument. Passing "" and trimming gives the label
            // without a suffix. TYPE_ALL_MARKED_PLACES below passes the places name instead.
            return context.getString(R.string.all_marked, "").trim();
        }
        if (i == 4) {
            return context.getString(R.string.airports);
        }
        if (i == 5) {
            return context.getString(R.string.unesco_sites);
        }
        if (i == 6) {
            // The US variant formats its label with a US flag emoji built by AppUtils.
            return context.getString(R.string.national_park_sites_x, AppUtils.flagEmoji("", "US"));
        }
        if (i == 7) {
            return context.getString(R.string.national_parks);
        }
        if (i != 3) {
            return context.getString(R.string.places);
        }
        return context.getString(R.string.all_marked, context.getString(R.string.places));
    }

    public static String getFilterListTrackingParamName(int i) {
        if (i == 0) {
            return "Not_Visited_List";
        }
        if (i == 1) {
            return "Visited_List";
        }
        if (i == 2) {
            return "All_Marked_List";
        }
        if (i == 4) {
            return "Airport_List";
        }
        if (i == 5) {
            return "UNESCO_List";
        }
        if (i == 6) {
            return "NP_US_List";
        }
        if (i == 7) {
            return "NP_List";
        }
        // Cities (2) and places (3) report the same tracking name. Analytics cannot tell the two
        // all-marked lists apart.
        if (i == 3) {
            return "All_Marked_List";
        }
        return "Places_List";
    }

    /**
     * The three city lists (0, 1, 2) share "City". TYPE_ALL_MARKED_PLACES and unknown values fall
     * to "Places".
     */
    public static String getName(int i) {
        if (!(i == 0 || i == 1 || i == 2)) {
            if (i == 4) {
                return "Airport";
            }
            if (i == 5) {
                return "UNESCO";
            }
            if (i == 6) {
                return "NP_US";
            }
            if (i == 7) {
                return "NP";
            }
            return "Places";
        }
        return "City";
    }

    /**
     * Maps a filter type to a PlaceType constant. 0–2 give TYPE_CITY, 4 gives TYPE_AIRPORT, 5
     * gives TYPE_UNESCO, and 6 and 7 both give TYPE_NATIONAL_PARK. Everything else gives
     * TYPE_PLACE (-1).
     */
    public static int getPlaceType(int i) {
        if (!(i == 0 || i == 1 || i == 2)) {
            if (i == 4) {
                return 1;
            }
            if (i == 5) {
                return 2;
            }
            if (i == 6 || i == 7) {
                return 3;
            }
            return -1;
        }
        return 0;
    }

    public static List<Integer> getPlaceTypes() {
        // Only the non-city filter types, in this fixed order, with the all-marked places list
        // last.
        return Arrays.asList(4, 5, 6, 7, 3);
    }

    public static String getSearchType(Context context, int i) {
        // Only 5, 6 and 7 have their own label. Every other value gets the airports label.
        return i != 5 ? (i == 6 || i == 7) ? context.getString(R.string.national_park_sites) : context.getString(R.string.airports) : context.getString(R.string.unesco_sites_short);
    }

    public static String getShortName(Context context, int i) {
        if (i == 0) {
            return context.getString(R.string.not_visited);
        }
        if (i == 1) {
            return context.getString(R.string.visited);
        }
        if (i == 4) {
            return context.getString(R.string.airports);
        }
        if (i == 5) {
            return context.getString(R.string.unesco);
        }
        if (i == 6 || i == 7) {
            return context.getString(R.string.national_park_short);
        }
        return context.getString(R.string.places);
    }

    /**
     * Airports (4) are not special. Only UNESCO and both national-park filters are.
     */
    public static boolean isSpecialType(int i) {
        return i == 5 || i == 6 || i == 7;
    }
}
