/*
 * Immutable holder of the city-map counts for countries, continents and cities, set once in the
 * constructor. The state count and the world percent are both derived from the country counts
 * rather than stored separately.
 */
package stats;

/**
 * Counts shown on the shared city map.
 */
public class TravelMapStats {
    private final int countryVisitCount;
    private final int countryTotalCount;
    private final int continentVisitCount;
    private final int continentTotalCount;
    private final int cityVisitCount;

    public TravelMapStats(int countryVisitCount, int countryTotalCount, int continentVisitCount,
                          int continentTotalCount, int cityTotalCount, int cityVisitCount) {
        // In the last two arguments the city total comes before the city visit count, the reverse
        // of the country and continent pairs.
        this.countryVisitCount = countryVisitCount;
        this.countryTotalCount = countryTotalCount;
        this.continentVisitCount = continentVisitCount;
        this.continentTotalCount = continentTotalCount;
        this.cityVisitCount = cityVisitCount;
    }

    public int getCountryVisitCount() {
        return countryVisitCount;
    }

    public int getCountryTotalCount() {
        return countryTotalCount;
    }

    public int getContinentVisitCount() {
        return continentVisitCount;
    }

    public int getContinentTotalCount() {
        return continentTotalCount;
    }

    // The city map counts no states of its own: the states on it are the visited countries.
    public int getStateVisitCount() {
        return countryVisitCount;
    }

    public int getCityVisitCount() {
        return cityVisitCount;
    }

    public int getWorldVisitPercent() {
        // Counts countries only, floored as WorldMapStats.percent does: 40 of 195 gives 4000 /
        // 195, so 20.
        return WorldMapStats.percent(countryVisitCount, countryTotalCount);
    }
}
