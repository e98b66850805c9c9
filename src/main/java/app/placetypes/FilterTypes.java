/*
 * Maps filter type codes used by place lists to display names, tracking strings and place-type
 * codes. Every method compares the code against the constants in turn and returns on the first
 * match, with a catch-all for any other value. Filter codes are numbered separately from
 * PlaceType's codes, so getPlaceType must be used to convert between them; for example, the
 * airport filter is 4 here but the airport place type is 1.
 */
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

    /**
     * No branch matches -1, so each method returns its fallback result for it.
     */
    public static final int TYPE_NOT_SET_DEFAULT = -1;

    public static final int TYPE_NOT_VISITED = 0;

    public static final int TYPE_UNESCO = 5;

    public static final int TYPE_VISITED = 1;

    /**
     * Returns a localized list title. The all-marked string takes one argument: for marked cities
     * it gets an empty string and the result is trimmed, and for marked places it gets the
     * localized word for places. Codes not listed, such as -1, fall back to the places title.
     */
    public static String getFilterListName(Context context, int filterType) {
        if (filterType == TYPE_NOT_VISITED) {
            return context.getString(R.string.not_visited);
        }
        if (filterType == TYPE_VISITED) {
            return context.getString(R.string.visited);
        }
        if (filterType == TYPE_ALL_MARKED_CITIES) {
            return context.getString(R.string.all_marked, "").trim();
        }
        if (filterType == TYPE_AIRPORT) {
            return context.getString(R.string.airports);
        }
        if (filterType == TYPE_UNESCO) {
            return context.getString(R.string.unesco_sites);
        }
        if (filterType == TYPE_NATIONAL_PARKS_US) {
            // The US national parks title is formatted with the result of AppUtils.flagEmoji for
            // "US".
            return context.getString(R.string.national_park_sites_x, AppUtils.flagEmoji("", "US"));
        }
        if (filterType == TYPE_NATIONAL_PARKS) {
            return context.getString(R.string.national_parks);
        }
        if (filterType != TYPE_ALL_MARKED_PLACES) {
            return context.getString(R.string.places);
        }
        return context.getString(R.string.all_marked, context.getString(R.string.places));
    }

    /**
     * Returns non-localized list names for tracking. Both all-marked codes 2 and 3 give the same
     * string, and any unknown code gives "Places_List".
     */
    public static String getFilterListTrackingParamName(int filterType) {
        if (filterType == TYPE_NOT_VISITED) {
            return "Not_Visited_List";
        }
        if (filterType == TYPE_VISITED) {
            return "Visited_List";
        }
        if (filterType == TYPE_ALL_MARKED_CITIES) {
            return "All_Marked_List";
        }
        if (filterType == TYPE_AIRPORT) {
            return "Airport_List";
        }
        if (filterType == TYPE_UNESCO) {
            return "UNESCO_List";
        }
        if (filterType == TYPE_NATIONAL_PARKS_US) {
            return "NP_US_List";
        }
        if (filterType == TYPE_NATIONAL_PARKS) {
            return "NP_List";
        }
        if (filterType == TYPE_ALL_MARKED_PLACES) {
            return "All_Marked_List";
        }
        return "Places_List";
    }

    /**
     * Codes 0, 1 and 2 are all city filters and give "City"; 3 and any unknown code give "Places".
     */
    public static String getName(int filterType) {
        if (!(filterType == TYPE_NOT_VISITED || filterType == TYPE_VISITED || filterType == TYPE_ALL_MARKED_CITIES)) {
            if (filterType == TYPE_AIRPORT) {
                return "Airport";
            }
            if (filterType == TYPE_UNESCO) {
                return "UNESCO";
            }
            if (filterType == TYPE_NATIONAL_PARKS_US) {
                return "NP_US";
            }
            if (filterType == TYPE_NATIONAL_PARKS) {
                return "NP";
            }
            return "Places";
        }
        return "City";
    }

    /**
     * For example, getPlaceType(6) and getPlaceType(7) both give PlaceType.TYPE_NATIONAL_PARK (3),
     * codes 0 to 2 give TYPE_CITY (0), and 3 or any unknown code gives TYPE_PLACE (-1).
     */
    public static int getPlaceType(int filterType) {
        if (!(filterType == TYPE_NOT_VISITED || filterType == TYPE_VISITED || filterType == TYPE_ALL_MARKED_CITIES)) {
            if (filterType == TYPE_AIRPORT) {
                return PlaceType.TYPE_AIRPORT;
            }
            if (filterType == TYPE_UNESCO) {
                return PlaceType.TYPE_UNESCO;
            }
            if (filterType == TYPE_NATIONAL_PARKS_US || filterType == TYPE_NATIONAL_PARKS) {
                return PlaceType.TYPE_NATIONAL_PARK;
            }
            return PlaceType.TYPE_PLACE;
        }
        return PlaceType.TYPE_CITY;
    }

    /**
     * Returns the five non-city filter codes in a fixed order. Arrays.asList gives a fixed-size
     * list, so callers cannot add or remove entries.
     */
    public static List<Integer> getPlaceTypes() {
        return Arrays.asList(TYPE_AIRPORT, TYPE_UNESCO, TYPE_NATIONAL_PARKS_US, TYPE_NATIONAL_PARKS, TYPE_ALL_MARKED_PLACES);
    }

    public static String getSearchType(Context context, int filterType) {
        // Code 5 gives the short UNESCO label, 6 and 7 give the national park label, and every
        // other code, including the city filters, gives the airports label.
        return filterType != TYPE_UNESCO ? (filterType == TYPE_NATIONAL_PARKS_US || filterType == TYPE_NATIONAL_PARKS) ? context.getString(R.string.national_park_sites) : context.getString(R.string.airports) : context.getString(R.string.unesco_sites_short);
    }

    /**
     * Unlike getFilterListName, this sends both all-marked codes 2 and 3 to the places label.
     */
    public static String getShortName(Context context, int filterType) {
        if (filterType == TYPE_NOT_VISITED) {
            return context.getString(R.string.not_visited);
        }
        if (filterType == TYPE_VISITED) {
            return context.getString(R.string.visited);
        }
        if (filterType == TYPE_AIRPORT) {
            return context.getString(R.string.airports);
        }
        if (filterType == TYPE_UNESCO) {
            return context.getString(R.string.unesco);
        }
        if (filterType == TYPE_NATIONAL_PARKS_US || filterType == TYPE_NATIONAL_PARKS) {
            return context.getString(R.string.national_park_short);
        }
        return context.getString(R.string.places);
    }

    public static boolean isSpecialType(int filterType) {
        return filterType == TYPE_UNESCO || filterType == TYPE_NATIONAL_PARKS_US || filterType == TYPE_NATIONAL_PARKS;
    }
}
