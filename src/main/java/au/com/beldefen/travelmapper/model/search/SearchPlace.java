/*
 * Holds one place from a search: its type code, coordinates, region and country text, their codes,
 * an alternate code, a URL and a category, on top of what SignInArgs carries. Equality and hashing
 * combine the superclass result with placeType only, so the fields declared here other than
 * placeType never affect them. getDisplayLocation turns region and country into a single label,
 * and toString gives a one-line summary for logs.
 */
package au.com.beldefen.travelmapper.model.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Objects;

public class SearchPlace extends SignInArgs {
    private String countryCode;
    private int placeType;

    private double lat;
    private double lng;
    private String region;
    private String regionCode;
    private String country;
    private String altCode;
    private String url;
    private String category;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchPlace)) return false;
        if (!super.equals(o)) return false;
        SearchPlace that = (SearchPlace) o;
        // Lat/lng, codes, region and URL are ignored here, so two places that are equal in the
        // superclass and share a placeType are equal even at different coordinates.
        return super.equals(that) && this.placeType == that.placeType;
    }

    public String getAltCode() {
        return altCode;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayLocation() {
        // A region that is empty or matches the country ignoring case adds nothing, so only the
        // country is shown; for placeType 2 its commas become slashes, e.g. "A,B" gives "A/B".
        if (TextUtils.isEmpty(region) || region.equalsIgnoreCase(country)) {
            return placeType == 2 && country.contains(",") ? country.replace(",", "/") : country;
        }
        // The -1 limit keeps trailing empty segments in the count. A single-segment region such as
        // "Victoria" gives "Victoria, Australia", while a multi-segment one such as "NSW/ACT" is
        // returned as is, without the country.
        String[] regions = region.split("/", -1);
        return regions.length == 1 ? String.format("%s, %s", region, country) : region;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getPlaceType() {
        return placeType;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes the same inputs that equals compares, so equal places always share a hash.
        return Objects.hash(super.hashCode(), placeType);
    }

    public void setAltCode(String altCode) {
        this.altCode = altCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    @NonNull
    public String toString() {
        // Shows the region and country codes rather than their names; the name and visited flag
        // come from the superclass.
        return "Name: " + super.getDisplayName() + ", country: " + countryCode + ", region: " + regionCode + ", altCode: " + altCode + ", visited: " + isVisited();
    }
}
