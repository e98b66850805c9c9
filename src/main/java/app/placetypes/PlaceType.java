/*
 * Defines place-type codes and maps each to a localized singular name, a localized plural name and
 * a fixed tracking name. Each method checks city, airport and UNESCO first, then returns the
 * national park result only for code 3. Any other code, including TYPE_USER (4) and TYPE_PLACE
 * (-1), gets the generic place result.
 */
package app.placetypes;

import android.content.Context;

import au.com.beldefen.travelmapper.R;

public abstract class PlaceType {
    public static final int TYPE_AIRPORT = 1;

    public static final int TYPE_CITY = 0;

    public static final int TYPE_NATIONAL_PARK = 3;

    public static final int TYPE_PLACE = -1;

    public static final int TYPE_UNESCO = 2;

    /**
     * No method here has a branch for this code, so every method names it as a generic place.
     */
    public static final int TYPE_USER = 4;

    public static String getName(Context context, int placeType) {
        if (placeType == TYPE_CITY) {
            return context.getString(R.string.city);
        }
        if (placeType == TYPE_AIRPORT) {
            return context.getString(R.string.airport);
        }
        if (placeType == TYPE_UNESCO) {
            return context.getString(R.string.unesco_site_short);
        }
        if (placeType != TYPE_NATIONAL_PARK) {
            return context.getString(R.string.place);
        }
        return context.getString(R.string.national_park_site);
    }

    public static String getPluralName(Context context, int placeType) {
        if (placeType == TYPE_CITY) {
            return context.getString(R.string.cities);
        }
        if (placeType == TYPE_AIRPORT) {
            return context.getString(R.string.airports);
        }
        if (placeType == TYPE_UNESCO) {
            return context.getString(R.string.unesco_sites_short);
        }
        if (placeType != TYPE_NATIONAL_PARK) {
            return context.getString(R.string.places);
        }
        return context.getString(R.string.national_park_sites);
    }

    /**
     * Returns plain strings for tracking that do not depend on locale: 0 gives "City", 3 gives
     * "NP", and 4 or -1 give "Place".
     */
    public static String getTrackingName(int placeType) {
        if (placeType == TYPE_CITY) {
            return "City";
        }
        if (placeType == TYPE_AIRPORT) {
            return "Airport";
        }
        if (placeType == TYPE_UNESCO) {
            return "UNESCO";
        }
        if (placeType != TYPE_NATIONAL_PARK) {
            return "Place";
        }
        return "NP";
    }
}
