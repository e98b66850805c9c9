/*
 * Serializable aggregate pairing a country code with a visit count. It also holds a total count,
 * which the constructor leaves at 0 until setTotalCount is called. It has no persistence
 * annotations and no logic beyond its accessors.
 */
package au.com.beldefen.travelmapper.model;

import java.io.Serializable;

public class CountryVisitSummary implements Serializable {

    private String countryCode;
    private int visitCount;
    private int totalCount;

    public CountryVisitSummary(String countryCode, int visitCount) {
        this.countryCode = countryCode;
        this.visitCount = visitCount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
