/*
 * Marks a CountryGroup entry as a territory or not through one plain boolean property.
 */
package au.com.beldefen.travelmapper.model.search;

public class TerritoryResult extends CountryGroup {
    private boolean isTerritory;

    public boolean isTerritory() {
        return isTerritory;
    }

    public void setTerritory(boolean territory) {
        isTerritory = territory;
    }
}
