/*
 * Decides whether a country code gets a region of its own by checking it against one fixed list.
 */
package region;

import java.util.Arrays;
import java.util.List;

/**
 * Which countries the web maps draw as a region of their own.
 */
public final class RegionMapping {

    /** Country codes the maps do not draw: no map of their own, no map tile, no region share. */
    public static final List<String> codes = Arrays.asList("NotAvailable", "XK");

    private RegionMapping() {
    }

    /**
     * True for any code not in codes, a null code included, since contains compares by equals.
     */
    public static boolean hasRegion(String countryCode, boolean territory) {
        return !codes.contains(countryCode);
    }
}
