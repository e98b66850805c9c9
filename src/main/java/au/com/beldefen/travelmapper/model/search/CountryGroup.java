/*
 * Mutable header whose identity is its country code and name alone. Counts can change without
 * changing identity, so two groups that differ only in counts collapse into one entry in a set or
 * map.
 */
package au.com.beldefen.travelmapper.model.search;

import java.util.Objects;

/**
 * A header over search results: one country, or one category within a country, with how many of
 * its places are visited out of how many. Two groups with the same country code and name are equal.
 */
public class CountryGroup {
    private String countryCode;
    private String name;
    /**
     * Nothing here keeps it at or below totalCount; both are set independently.
     */
    private int visitCount;
    private int totalCount;

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountryGroup)) return false;
        CountryGroup that = (CountryGroup) o;
        // Objects.equals treats two nulls as equal, so groups with null code and null name all
        // match each other.
        return Objects.equals(countryCode, that.countryCode) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares. Changing code or name after a group is put
        // in a HashSet hides it from lookups.
        return Objects.hash(countryCode, name);
    }
}
