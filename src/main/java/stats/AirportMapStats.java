/*
 * Immutable holder of the places-map counts. They are set once in the constructor and read through
 * getters. Both park getters return the same stored count.
 */
package stats;

/**
 * Counts shown on the shared places map: visited airports, UNESCO sites and parks, and the
 * countries they lie in.
 */
public class AirportMapStats {
    private final int visitedAirportsCount;
    private final int visitedUnesco;
    private final int visitedNPCount;
    private final int countryCount;

    public AirportMapStats(int visitedAirportsCount, int visitedUnesco, int unescoCount,
                           int visitedNPCount, int npCount, int countryCount) {
        // Arguments are matched by position, and they are several ints in a row, so swapping two
        // still compiles.
        this.visitedAirportsCount = visitedAirportsCount;
        this.visitedUnesco = visitedUnesco;
        this.visitedNPCount = visitedNPCount;
        this.countryCount = countryCount;
    }

    public int getVisitedAirportsCount() {
        return visitedAirportsCount;
    }

    public int getVisitedUnesco() {
        return visitedUnesco;
    }

    // Each park in the data is one site.
    public int getVisitedNPSiteCount() {
        return visitedNPCount;
    }

    public int getVisitedNPCount() {
        return visitedNPCount;
    }

    public int getCountryCount() {
        return countryCount;
    }
}
