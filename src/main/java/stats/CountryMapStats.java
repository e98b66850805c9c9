/*
 * Holds one country's name and code with its visited and total region counts. The percent is
 * computed on each call from those two counts.
 */
package stats;

/**
 * Counts shown on the shared country map: its regions, visited of total.
 */
public class CountryMapStats {
    private final String country;
    private final String countryCode;
    private final int stateVisitCount;
    private final int stateTotalCount;

    public CountryMapStats(String country, String countryCode, int stateVisitCount, int stateTotalCount) {
        this.country = country;
        this.countryCode = countryCode;
        this.stateVisitCount = stateVisitCount;
        this.stateTotalCount = stateTotalCount;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getStateVisitCount() {
        return stateVisitCount;
    }

    public int getStateTotalCount() {
        return stateTotalCount;
    }

    public int getStateVisitPercent() {
        // Floored through WorldMapStats.percent: 3 of 8 regions gives 300 / 8, so 37. A total of 0
        // gives 0.
        return WorldMapStats.percent(stateVisitCount, stateTotalCount);
    }
}
