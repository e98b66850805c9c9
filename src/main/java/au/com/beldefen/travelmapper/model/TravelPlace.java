/*
 * Base class for places on the map, adding region, country, country code, a visit timestamp and a
 * visited flag to NamedItem. getLocationInfo builds the "region, country" text. GeoName appends
 * that text to its name, and NationalPark falls back to it when it has no region.
 */
package au.com.beldefen.travelmapper.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import app.loader.ParseUtils;

public class TravelPlace extends NamedItem {

    @Expose
    private String region;
    @Expose
    private String country;
    /**
     * Boxed, so it stays null when no visit date has been set.
     */
    @Expose
    private Long visitDate;
    @Expose
    private boolean visited;
    @NonNull
    private String countryCode;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocationInfo() {
        // The region part is whatever ParseUtils.toAsciiName returns for region. It is dropped
        // when empty or when it equals the place name or the country, ignoring case. The country
        // is shortened by code to USA or UK for "US" and "GB". For example, region "Bavaria" with
        // country "Germany" gives "Bavaria, Germany", and a region equal to the name gives just
        // "Germany".
        StringBuilder sb = new StringBuilder();
        String regionStr = ParseUtils.toAsciiName(region);
        if (TextUtils.isEmpty(regionStr) || regionStr.equalsIgnoreCase(getName())
                || regionStr.equalsIgnoreCase(this.country)) {
            regionStr = "";
        } else {
            sb.append(regionStr);
        }
        if (!TextUtils.isEmpty(country)) {
            String displayCountry = country;
            if (countryCode.equals("US")) {
                displayCountry = "USA";
            } else if (countryCode.equals("GB")) {
                displayCountry = "UK";
            }
            if (!TextUtils.isEmpty(regionStr)) {
                sb.append(", ");
            }
            sb.append(displayCountry);
        }
        return sb.toString();
    }

    public String getRegion() {
        return region;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    @Override
    public String toString() {
        return code + " - " + getDisplayName();
    }
}
