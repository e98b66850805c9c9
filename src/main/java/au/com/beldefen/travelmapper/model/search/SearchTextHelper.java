/*
 * Maps a count of search or map results to a hint-type code, then turns that code into a localized
 * title and hint. getType does the classification from the result count, the result origin and the
 * limit. Its output is passed as searchType to getSearchTitle and getSearchHint. Codes in the 10s
 * describe search results, the 20s describe map results and the 30s describe hint states;
 * RESULT_TYPE_* values are only ever inputs to getType.
 */
package au.com.beldefen.travelmapper.model.search;

import android.content.Context;

import app.placetypes.PlaceType;
import app.support.NetworkStatus;

import au.com.beldefen.travelmapper.R;

public abstract class SearchTextHelper {
    public static final int RESULT_TYPE_MAP    = 1;
    public static final int RESULT_TYPE_SEARCH = 0;
    public static final int RESULT_TYPE_ALL    = 2;
    public static final int RESULT_TYPE_LOADING = 3;
    public static final int SEARCH_ADDON_HINT = 32;
    public static final int SEARCH_RESULT_NONE = 10;
    public static final int SEARCH_RESULT_LIMITED = 11;
    public static final int SEARCH_RESULT_ALL = 12;
    public static final int MAP_VISIBLE_NONE = 20;
    public static final int MAP_VISIBLE_LIMITED = 21;
    public static final int MAP_VISIBLE_ALL = 22;
    public static final int MAP_NO_MARKED_PLACES = 23;
    public static final int NO_HINT = 30;
    public static final int LOADING_HINT = 31;

    public static String getSearchHint(final Context context, int placeType, int searchType) {
        // When offline, every type except MAP_NO_MARKED_PLACES gets the no-internet hint, ahead of
        // all other branches.
        if (!NetworkStatus.isNetworkAvailable() && searchType != MAP_NO_MARKED_PLACES) {
            return context.getString(R.string.no_internet_map_results_hint);
        }

        if (searchType == SEARCH_RESULT_NONE || searchType == SEARCH_RESULT_LIMITED) {
            // placeType 0 gets the city wording; any other type gets the generic place wording.
            if (placeType == 0) {
                return context.getString(R.string.city_search_results_hint);
            } else {
                return context.getString(R.string.place_search_results_hint);
            }
        } else if (searchType == MAP_VISIBLE_NONE) {
            return context.getString(R.string.visible_map_results_hint, "").trim();
        } else if (searchType == MAP_VISIBLE_LIMITED) {
            return context.getString(R.string.visible_map_results_hint, context.getString(R.string.result_limited));
        } else if (searchType == SEARCH_ADDON_HINT) {
            return context.getString(R.string.search_addon_hint);
        } else if (searchType == MAP_NO_MARKED_PLACES) {
            return context.getString(R.string.no_marked_places_hint, (placeType == 0 ? context.getString(R.string.to_not_visited): ""));
        }
        // SEARCH_RESULT_ALL, MAP_VISIBLE_ALL, NO_HINT and LOADING_HINT have no hint when online
        // and reach this empty result.
        return "";
    }

    public static String getSearchTitle(final Context context, String category, int placeType, int searchType) {
        if (searchType == NO_HINT) {
            return "";
        } else if (searchType == LOADING_HINT) {
            return context.getString(R.string.loading_data);
        } else if (searchType == SEARCH_RESULT_NONE || searchType == SEARCH_ADDON_HINT) {
            // SEARCH_ADDON_HINT shares the no-results title, naming the place type in lower case.
            return context.getString(R.string.search_results_none, PlaceType.getName(context, placeType).toLowerCase());
        } else if (searchType == SEARCH_RESULT_LIMITED) {
            return context.getString(R.string.search_results_limited, context.getString(R.string.limited));
        } else if (searchType == SEARCH_RESULT_ALL) {
            // Reuses the limited template with an empty argument, trimmed, so no limited word
            // appears.
            return context.getString(R.string.search_results_limited, "").trim();
        } else if (searchType == MAP_VISIBLE_NONE) {
            if (placeType == 0) {
                return context.getString(R.string.no_visible_items_on_map, PlaceType.getPluralName(context, placeType).toLowerCase(), category);
            } else {
                return context.getString(R.string.no_visible_items_on_map, context.getString(R.string.places).toLowerCase(), category);
            }
        } else if (searchType == MAP_VISIBLE_LIMITED || searchType == MAP_VISIBLE_ALL) {
            if (placeType == 0) {
                return context.getString(R.string.visible_items_cat_on_map, category);
            } else {
                return context.getString(R.string.visible_items_on_map, context.getString(R.string.places));
            }
        } else if (searchType == MAP_NO_MARKED_PLACES) {
            return context.getString(R.string.no_x_marked, PlaceType.getPluralName(context, placeType).toLowerCase());
        }
        return "";
    }

    /**
     * Worked cases: count 0 with RESULT_TYPE_MAP gives MAP_VISIBLE_NONE; count 50 with limit 50
     * for a search gives SEARCH_RESULT_LIMITED; count 10 with limit 50 on the map gives
     * MAP_VISIBLE_ALL. A limit of 0 or less turns the limited check off.
     */
    public static int getType(int placesCount, int resultType, int limit) {
        if (placesCount <= 0) {
            if (resultType == RESULT_TYPE_SEARCH) {
                return SEARCH_RESULT_NONE;
            } else if (resultType == RESULT_TYPE_ALL) {
                return MAP_NO_MARKED_PLACES;
            }
            // Every other result type with no places ends here, including RESULT_TYPE_LOADING.
            return MAP_VISIBLE_NONE;
        } else {
            if (resultType == RESULT_TYPE_LOADING) {
                return LOADING_HINT;
            } else if (resultType == RESULT_TYPE_ALL) {
                return NO_HINT;
            } else if (limit > 0 && placesCount >= limit) {
                return resultType == RESULT_TYPE_SEARCH ? SEARCH_RESULT_LIMITED: MAP_VISIBLE_LIMITED;
            } else {
                // Once loading and all are handled, only search and map get a result hint; any
                // other value gives NO_HINT.
                return resultType == RESULT_TYPE_SEARCH ? SEARCH_RESULT_ALL : (resultType == RESULT_TYPE_MAP ? MAP_VISIBLE_ALL: NO_HINT);
            }
        }
    }
}
