package au.com.beldefen.travelmapper.model.search;

import android.util.SparseIntArray;

/* Keeps a count of visited places per index, stored in a SparseIntArray keyed by that index.
 * For example, with 2 marked places at index 1 and 5 at index 2, the key/value pairs of the
 * array would be: [1, 2] and [2, 5].
 */
public class PlacesVisitedTracker extends CountryGroup {
    private SparseIntArray placesVisitedMap;

    /**
     * Created on first use, so callers never get null.
     */
    public SparseIntArray getPlacesVisitedMap() {
        if (placesVisitedMap == null) {
            placesVisitedMap = new SparseIntArray();
        }
        return placesVisitedMap;
    }

    /**
     * Adds to the stored count rather than replacing it. SparseIntArray.get returns 0 for a
     * missing key, so calling (1, 2) twice stores 4 at key 1.
     */
    public void updatePlacesVisited(int index, int placesVisited) {
        if (placesVisitedMap == null) {
            placesVisitedMap = new SparseIntArray();
        }
        int currentValue = placesVisitedMap.get(index);
        placesVisitedMap.put(index, currentValue + placesVisited);
    }

}
