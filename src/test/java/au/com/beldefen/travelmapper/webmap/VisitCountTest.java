package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.R;

public class VisitCountTest extends WebMapTest {

    private String sharedText() {
        sizeTheMap();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_share);
        ShadowLooper.idleMainLooper();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theSharedCountsTellCountriesFromTerritoriesAndRegions() {
        start().showWorldMap();
        pageLoaded();
        for (String code : new String[]{"FR", "DE", "HK", "JP"}) bridge("updateVisitState", code, 1);
        bridge("updateVisitState", "JP", 0);
        assertTrue(sharedText().startsWith("I have visited 2 countries and 1 territories, 7% of the world."));

        main.showContinentMapFull("150", "Europe", null);
        pageLoaded();
        assertTrue(sharedText().startsWith("Europe: visited 2 of 11 (18%)."));
        ((Spinner) screen().getView().findViewById(R.id.sub_continent_spin)).setSelection(4);
        ShadowLooper.idleMainLooper();
        pageLoaded();
        assertTrue(sharedText().startsWith("Western Europe: visited 2 of 3 (66%)."));
    }
}
