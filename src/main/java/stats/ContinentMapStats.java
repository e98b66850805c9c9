/*
 * Holds one continent's name with its visited and total country counts. The percent is computed on
 * each call, not stored.
 */
package stats;

/**
 * Counts shown on the shared continent map: its countries, visited of total.
 */
public class ContinentMapStats {
    private final String continent;
    private final int countryVisitCount;
    private final int countryTotalCount;

    public ContinentMapStats(String continent, int countryVisitCount, int countryTotalCount) {
        this.continent = continent;
        this.countryVisitCount = countryVisitCount;
        this.countryTotalCount = countryTotalCount;
    }

    public String getContinent() {
        return continent;
    }

    public int getCountryVisitCount() {
        return countryVisitCount;
    }

    public int getCountryTotalCount() {
        return countryTotalCount;
    }

    public int getCountryVisitPercent() {
        // Floored through WorldMapStats.percent: 5 of 54 countries gives 500 / 54, so 9. A total
        // of 0 gives 0.
        return WorldMapStats.percent(countryVisitCount, countryTotalCount);
    }
}
