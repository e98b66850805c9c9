/*
 * Drives ContinentMapFragment through WebMapTest's helpers. pageLoaded returns the script that
 * drew the map, bridge calls the page-to-app bridge as the web map would, and row and listed read
 * the country list. The tests check that choosing a continent or sub-region redraws with the right
 * arguments, and that map taps and list taps both mark countries visited. They also check a row's
 * date, wiki, map and share actions, that the list and sub-regions still work after the states map
 * and back, and that the tour notes come in order.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import app.browse.CountryListAdapter2;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.CountryMapFragment;
import au.com.beldefen.travelmapper.view.WorldMapFragment;

public class ContinentMapTest extends WebMapTest {

    @Test
    public void aContinentAndSubRegionAreChosenAndTheirCountriesMarked() {
        start().showContinentMapFull("150", "Europe", null);
        String draw = pageLoaded();
        // The draw call ends with the level, the comma-joined sub-region names and the continent
        // code; the country JSON comes first.
        assertTrue(draw, draw.endsWith("','1','Eastern Europe,Northern Europe,Southern Europe,Western Europe','150')"));
        // Calls into the app as the page does when a country on the map is tapped; the visit is
        // written to the database.
        bridge("updateVisitState", "FR", 1);
        assertTrue(country("FR").isVisited());

        assertEquals(View.VISIBLE, main.findViewById(R.id.view_sel_container).getVisibility());
        main.findViewById(R.id.view_sel_container).performClick();
        // Idling lets the selector menu appear before choose picks Asia.
        ShadowLooper.idleMainLooper();
        choose(R.id.continent_asia);
        // Changing continent redraws the page with that continent's countries, here including JP.
        assertTrue(pageLoaded().contains("{\"code\":\"JP\""));
        Spinner regions = screen().getView().findViewById(R.id.sub_continent_spin);
        // Selecting item 1 narrows the draw to Central Asia, whose only listed country is KZ.
        regions.setSelection(1);
        ShadowLooper.idleMainLooper();
        draw = pageLoaded();
        assertTrue(draw, draw.startsWith("javascript:drawRegionsMap('[{\"code\":\"KZ\"") && draw.endsWith("}]','1','Central Asia','143')"));
        assertEquals(Arrays.asList("KZ"), listed());
        row("KZ").views.rootLayout.performClick();
        assertTrue(country("KZ").isVisited());
        // A list tap updates the page in place through updateRegionState instead of redrawing it.
        assertEquals("javascript:updateRegionState('0','1','Central Asia','1')", lastScript());
    }

    @Test
    public void aCountryRowSetsItsDateOpensItsLinksAndTheMapIsShared() {
        start().showContinentMapFull("150", "Europe", null);
        pageLoaded();
        row("DE").views.rootLayout.performClick();
        row("DE").views.dateCont.performClick();
        // January 3 is day 3 of the year, which is what the stored date must give back.
        Calendar date = pickDate("DE", 2020, Calendar.JANUARY, 3);
        assertEquals(2020, date.get(Calendar.YEAR));
        assertEquals(3, date.get(Calendar.DAY_OF_YEAR));

        row("DE").views.wikiIv.performClick();
        Intent wiki = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        // The wiki link is a VIEW intent whose address ends with the country name.
        assertTrue(wiki.getDataString().endsWith("Germany"));

        sizeTheMap();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_share);
        ShadowLooper.idleMainLooper();
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        row("DE").views.mapIv.performClick();
        ShadowLooper.idleMainLooper();
        // Picking the world map from the row's menu passes DE as CountryCode, and the world list
        // opens with Europe's group expanded.
        choose(R.id.menu_world_map);
        assertTrue(screen() instanceof WorldMapFragment);
        assertEquals("DE", screen().getArguments().getString("CountryCode"));
        pageLoaded();
        ExpandableListView groups = screen().getView().findViewById(R.id.content_lv);
        assertTrue(groups.isGroupExpanded(((CountryListAdapter2) groups.getExpandableListAdapter()).findGroupPosition("Europe")));
    }

    @Test
    public void afterTheStatesMapAndBackTheListAndSubRegionsWorkAgain() {
        start().showContinentMapFull("150", "Europe", null);
        pageLoaded();
        row("DE").views.mapIv.performClick();
        ShadowLooper.idleMainLooper();
        choose(R.id.menu_states_map);
        assertTrue(screen() instanceof CountryMapFragment);
        // Back returns to the continent map, which draws its page again, hence the second
        // pageLoaded.
        main.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        pageLoaded();
        assertTrue(listed().toString(), listed().contains("DE") && listed().contains("FR"));
        Spinner regions = screen().getView().findViewById(R.id.sub_continent_spin);
        regions.setSelection(1);
        ShadowLooper.idleMainLooper();
        // Item 1 of Europe's sub-regions is Eastern Europe, code 151.
        assertTrue(pageLoaded().endsWith("','Eastern Europe','151')"));
    }

    @Test
    public void theTourNotesTheSelectorAndTheSubRegions() {
        start().showContinentMapFull("150", "Europe", null);
        pageLoaded();
        // The tour starts from the menu, and each tap on a note brings up the next one.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_tutorial);
        ShadowLooper.idleMainLooper();
        PopupWindow note = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals("Choose the continent", ((TextView) note.getContentView()).getText().toString());
        note.getContentView().performClick();
        note = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals("Choose a sub-continent", ((TextView) note.getContentView()).getText().toString());
    }
}
