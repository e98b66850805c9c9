/*
 * A plain holder describing a country link. It records which kind of map it came from, a search
 * query, the country code, a URL and the continent. Nothing here checks that type is one of the
 * LINK_FROM_* values.
 */
package au.com.beldefen.travelmapper.model.map;

public class MapCountry {

    /**
     * The values for type, which tell which map a link was opened from: 0 world, 1 continent, 2
     * country, 3 city, 4 places.
     */
    public static final int LINK_FROM_WORLD_MAP = 0;
    public static final int LINK_FROM_CONTINENT_MAP = 1;
    public static final int LINK_FROM_COUNTRY_MAP = 2;
    public static final int LINK_FROM_CITY_MAP = 3;
    public static final int LINK_FROM_PLACES_MAP = 4;

    private int type;
    private String continent;
    private String subContinent;
    private String countryCode;
    private String query;
    private String url;

    /**
     * subContinent is not taken here, so it stays null until setSubContinent is called.
     */
    public MapCountry(int type, String query, String countryCode, String url, String continent) {
        this.type = type;
        this.query = query;
        this.countryCode = countryCode;
        this.url = url;
        this.continent = continent;
    }

    public int getType() {
        return type;
    }

    public String getContinent() {
        return continent;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }

    public String getSubContinent() {
        return subContinent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContinent(String continentIsoCode) {
        this.continent = continentIsoCode;
    }

    public void setCountryCode(String countryIsoCode) {
        this.countryCode = countryIsoCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSubContinent(String subContinent) {
        this.subContinent = subContinent;
    }
}
