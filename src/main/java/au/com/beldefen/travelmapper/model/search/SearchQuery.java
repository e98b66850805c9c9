/*
 * Holds one search request: the query text with the name, region, country and country code it was
 * matched to. All values are set once by the constructor and only read afterwards; toString
 * formats them for logging.
 */
package au.com.beldefen.travelmapper.model.search;

import androidx.annotation.NonNull;

public class SearchQuery {
    private String query;
    private String name;
    private String region;
    private String country;
    private String countryCode;

    /**
     * Values are stored exactly as passed; none is checked, so any of them may be null.
     */
    public SearchQuery(String query, String name, String region, String country, String countryCode) {
        this.query = query;
        this.name = name;
        this.region = region;
        this.country = country;
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    @Override
    @NonNull
    public String toString() {
        return "SearchQuery: " + query + ", name: " + name + ", region: " + region + ", country: " + country + ", countryCode: " + countryCode;
    }
}
