/*
 * Holds the world-map counts for countries, territories and continents, fixed at construction,
 * plus a settable map name. Every percent getter goes through the shared static percent, which the
 * other stats classes also call. The world figures pool countries and territories before dividing.
 */
package stats;

/**
 * Counts shown on the shared world map: countries, territories and continents, visited of total.
 */
public class WorldMapStats {
    private final int countryVisitCount;
    private final int countryTotalCount;
    private final int territoryVisitCount;
    private final int territoryTotalCount;
    private final int continentVisitCount;
    private final int continentTotalCount;
    private String mapName;

    public WorldMapStats(int countryVisitCount, int countryTotalCount, int territoryVisitCount,
                         int territoryTotalCount, int continentVisitCount, int continentTotalCount) {
        this.countryVisitCount = countryVisitCount;
        this.countryTotalCount = countryTotalCount;
        this.territoryVisitCount = territoryVisitCount;
        this.territoryTotalCount = territoryTotalCount;
        this.continentVisitCount = continentVisitCount;
        this.continentTotalCount = continentTotalCount;
    }

    // Floored whole percent; 0 when there is no total.
    static int percent(int visitCount, int totalCount) {
        // Uses int arithmetic, so visitCount * 100 stays exact only while visitCount is below
        // about 21 million. A negative total also gives 0.
        return totalCount <= 0 ? 0 : visitCount * 100 / totalCount;
    }

    public int getCountryVisitCount() {
        return countryVisitCount;
    }

    public int getCountryVisitPercent() {
        return percent(countryVisitCount, countryTotalCount);
    }

    public int getTerritoryVisitCount() {
        return territoryVisitCount;
    }

    public int getTerritoryVisitPercent() {
        return percent(territoryVisitCount, territoryTotalCount);
    }

    public int getContinentVisitCount() {
        return continentVisitCount;
    }

    public int getContinentTotalCount() {
        return continentTotalCount;
    }

    public int getWorldVisitCount() {
        // Continents are not counted in the world figures.
        return countryVisitCount + territoryVisitCount;
    }

    public int getWorldTotalCount() {
        return countryTotalCount + territoryTotalCount;
    }

    public int getWorldVisitPercent() {
        // Pools before dividing: 10 of 195 countries plus 2 of 55 territories gives 1200 / 250, so
        // 4, not the average of the two separate percents.
        return percent(getWorldVisitCount(), getWorldTotalCount());
    }

    public String getMapName() {
        return mapName;
    }

    /**
     * The only mutable field. It stays null until set.
     */
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
