/*
 * Marks countries through the page bridge, then checks the counts in the share text for the world,
 * for a continent and for one of its sub-continents.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.R;

public class VisitCountTest extends WebMapTest {

    @Test
    public void theSharedCountsTellCountriesFromTerritoriesAndRegions() {
        start().showWorldMap();
        pageLoaded();
        for (String code : new String[]{"FR", "DE", "HK", "JP"}) bridge("updateVisitState", code, 1);
        // Unmarking JP leaves FR and DE as the countries and HK as the one territory.
        bridge("updateVisitState", "JP", 0);
        assertTrue(sharedText().startsWith("I have visited 2 countries and 1 territories, 7% of the world."));

        main.showContinentMapFull("150", "Europe", null);
        pageLoaded();
        assertTrue(sharedText().startsWith("Europe: visited 2 of 11 (18%)."));
        ((Spinner) screen().getView().findViewById(R.id.sub_continent_spin)).setSelection(4);
        ShadowLooper.idleMainLooper();
        pageLoaded();
        // 2 of 3 is 66.7%, shown as 66%, so the percentage is cut, not rounded.
        assertTrue(sharedText().startsWith("Western Europe: visited 2 of 3 (66%)."));
    }
}
