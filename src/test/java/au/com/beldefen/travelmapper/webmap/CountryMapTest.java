/*
 * Tests CountryMapFragment for one country's regions. A search picks the country and the map draws
 * its regions; a region is then marked from the page bridge and another from a list row, and both
 * are checked in the database. The second test sets a region's visit date through its row. It then
 * shares the map after a search that matches nothing, and follows the country header's wiki and
 * map links. regionRow builds a row view straight from the list's adapter so its holder's click
 * handlers can be used.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.browse.VisitedStatesAdapter;
import app.countryregion.CountryRegionDao;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.view.ContinentMapFragment;

public class CountryMapTest extends WebMapTest {

    private Region2 region(String code) {
        // Reads one CountryRegion row back by its code, so visits and dates are checked against
        // what was stored.
        return new CountryRegionDao(AppDatabase.getInstance(main)).findCity(code);
    }

    private VisitedStatesAdapter.ChildViewHolder regionRow(String code) {
        // Only group 0 is scanned, which holds the shown country's regions; a code outside it
        // fails with an AssertionError.
        ExpandableListView list = screen().getView().findViewById(R.id.content_lv);
        VisitedStatesAdapter adapter = (VisitedStatesAdapter) list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (code.equals(((Region2) adapter.getChild(0, c)).getCode())) {
                // A fresh child view, with no view to reuse, carries its holder as the tag, and
                // clicks on that holder reach the adapter's own listeners.
                return (VisitedStatesAdapter.ChildViewHolder) adapter.getChildView(0, c, false, null, list).getTag();
            }
        }
        throw new AssertionError("no row for " + code);
    }

    @Test
    public void aCountryChosenBySearchHasItsRegionsMarkedFromTheMapAndTheList() {
        start().showCountryMap();
        ShadowLooper.idleMainLooper();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Submitting the query chooses the country; idling lets the map redraw.
        search.setQuery("Australia", true);
        ShadowLooper.idleMainLooper();
        String draw = pageLoaded();
        // The draw call ends with level 2, the continent and the country code.
        assertTrue(draw, draw.contains("AU-NSW") && draw.endsWith("','2','Oceania','AU')"));

        bridge("updateVisitState", "AU-NSW", 1);
        assertTrue(region("AU-NSW").isVisited());
        regionRow("AU-VIC").binding.visitedItem.performClick();
        assertTrue(region("AU-VIC").isVisited());
        // Ticking a list row updates the page in place with updateRegionState rather than
        // redrawing it.
        assertEquals("javascript:updateRegionState('6','1','2')", lastScript());
    }

    @Test
    public void aRegionRowSetsItsDateAndTheCountryLinksAndShareWork() {
        start().showCountryMapFull("AU", false);
        pageLoaded();
        regionRow("AU-QLD").binding.visitedItem.performClick();
        regionRow("AU-QLD").binding.dateCont.performClick();
        // This variant of pickDate acts on the open picker without naming a row.
        pickDate(2018, Calendar.MARCH, 9);
        Calendar date = Calendar.getInstance();
        // The date is read through a Calendar in the default zone, so year, month and day compare
        // against local values.
        date.setTime(region("AU-QLD").getVisitDate());
        assertEquals(2018, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(9, date.get(Calendar.DAY_OF_MONTH));

        // a search that finds no country keeps the map's country for the share
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView()).setQuery("Atlantis", true);
        sizeTheMap();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_share);
        ShadowLooper.idleMainLooper();
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Australia"));

        ExpandableListView list = screen().getView().findViewById(R.id.content_lv);
        VisitedStatesAdapter.GroupViewHolder header = (VisitedStatesAdapter.GroupViewHolder)
                list.getExpandableListAdapter().getGroupView(0, true, null, list).getTag();
        header.binding.wikiIv.performClick();
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getDataString().endsWith("Australia"));
        header.binding.mapIv.performClick();
        ShadowLooper.idleMainLooper();
        // The header's map menu leads to the continent map.
        choose(R.id.menu_continent_map);
        assertTrue(screen() instanceof ContinentMapFragment);
    }
}
