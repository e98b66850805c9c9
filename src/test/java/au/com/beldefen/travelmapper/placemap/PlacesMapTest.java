/*
 * Tests the combined places map: the default airport list, the filter dialog and filter popup that
 * switch between airports, UNESCO sites and parks, search by place type, sharing, park packs that
 * must be bought, and the location button. Filter choices are passed by position to the
 * PlacesMap_FilterList dialog. Expected marker counts come from the same database the screen
 * reads, through count. Place types are checked by number, with 1 on airports and 2 on UNESCO
 * sites.
 */
package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Calendar;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.map.NParkInfoWindowFragment;
import au.com.beldefen.travelmapper.map.UserLocInfoWindowFragment;
import au.com.beldefen.travelmapper.model.search.SearchPlace;

public class PlacesMapTest extends MapScreenBase {

    void openPlaces() {
        start().showPlaces();
        settle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void airportsInViewAreListedAndATapPinsOne() {
        openPlaces();
        assertEquals("List: Airports", text(R.id.filter_status_tv));
        SearchPlace airport = place(0, 0);
        // Airport rows carry place type 1.
        assertEquals(1, airport.getPlaceType());
        tapRow(0, 0);
        // stored reads the Airport row by code, and element 0 is the visited flag.
        assertEquals(1L, (long) stored("Airport", "code", airport.getId())[0]);
        assertEquals(1, visibleMarkerTitles().size());
    }

    @Test
    public void allMarkedPlacesListsEveryKindMarkedAndTakesTheirVisitDates() {
        openPlaces();
        // One airport is marked, then one UNESCO site through filter 1, so filter 4 has two marked
        // places of different kinds to show.
        tapRow(0, 0);
        chooseFilter("PlacesMap_FilterList", 1);
        tapRow(0, 0);
        chooseFilter("PlacesMap_FilterList", 4);
        assertEquals(2, visibleMarkerTitles().size());
        ExpandableListAdapter list = list().getExpandableListAdapter();
        // The two places sit in separate groups, so both group counts are summed.
        assertEquals(2, list.getChildrenCount(0) + list.getChildrenCount(1));

        SearchPlace marked = place(0, 0);
        row(0, 0).findViewById(R.id.date_cont).performClick();
        settle();
        pickDate(screen(), 2020, Calendar.JUNE, 3);
        Calendar saved = Calendar.getInstance();
        // The first row may be either kind, so the table is chosen from its place type before the
        // date is read.
        saved.setTimeInMillis(stored(marked.getPlaceType() == 1 ? "Airport" : "Unesco", "code", marked.getId())[1]);
        assertEquals(2020, saved.get(Calendar.YEAR));
    }

    @Test
    public void theFilterPopupShowsUnescoSitesAndTheSearchTypePopupSearchesThem() {
        // Online: offline, a filter change reloads the places in view over the search results.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The new capabilities are given the internet capability and set on the active network, so
        // the screen sees a connection.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        openPlaces();
        // The view selector opens the filter popup, which tapPopupItem drives through the screen's
        // filterMenu field.
        main.findViewById(R.id.view_sel_container).performClick();
        tapPopupItem("filterMenu", R.id.filter_unesco);
        assertEquals("List: UNESCO World Heritage Sites", text(R.id.filter_status_tv));
        assertEquals(2, place(0, 0).getPlaceType());

        // The search keeps the chosen UNESCO type. The search type popup then switches the same
        // query to airports, and the first result is in IT.
        type("Italy");
        assertEquals(2, place(0, 0).getPlaceType());
        view(R.id.search_type_cont).performClick();
        tapPopupItem("searchTypeMenu", R.id.search_airport);
        SearchPlace airport = place(0, 0);
        assertEquals(1, airport.getPlaceType());
        assertEquals("IT", airport.getCountryCode());
    }

    @Test
    public void aParkSearchListsThePark() {
        openPlaces();
        // The query is typed before the type is switched to parks, so the switch reruns it as a
        // park search.
        type("Snowdonia");
        view(R.id.search_type_cont).performClick();
        tapPopupItem("searchTypeMenu", R.id.search_national_park);
        assertEquals("Snowdonia National Park", place(0, 0).getName());
    }

    @Test
    public void sharingSendsTheMapWithTheCounts() {
        openPlaces();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    int count(String sql) {
        // Only the first column of the first row is read, so the SQL must return a single number.
        try (Cursor c = AppDatabase.getInstance(main).getOpenHelper().getReadableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void eachFilterPinsItsOwnPlaces() {
        openPlaces();
        // The default filter starts with no markers.
        assertEquals(0, visibleMarkerTitles().size());
        chooseFilter("PlacesMap_FilterList", 2);
        // Filter 2 pins every park whose countryCode is US and filter 3 pins every park, with each
        // count taken from the table itself. Filter 0 clears them all again.
        assertEquals(count("SELECT COUNT(*) FROM nationalpark WHERE countryCode = 'US'"), visibleMarkerTitles().size());
        chooseFilter("PlacesMap_FilterList", 3);
        assertEquals(count("SELECT COUNT(*) FROM nationalpark"), visibleMarkerTitles().size());
        chooseFilter("PlacesMap_FilterList", 0);
        assertEquals(0, visibleMarkerTitles().size());
    }

    @Test
    public void theUsParksFilterOffersTheUsParksAddon() {
        openPlaces();
        chooseFilter("PlacesMap_FilterList", 2);
        // The US parks filter also raises the add-on offer, which is checked by its title and
        // message.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.np_addon_usa_title), ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.np_addon_usa_desc), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aLockedParkPackHidesItsRowsAndOffersThePurchase() {
        openPlaces();
        chooseFilter("PlacesMap_FilterList", 3);
        ExpandableListAdapter list = list().getExpandableListAdapter();
        // The adapter draws group 1 for the British Isles pack. Its hint is the title string
        // formatted with the description string, and the description is itself formatted with an
        // empty argument.
        View britishIsles = list.getGroupView(1, false, null, list());
        assertEquals(main.getString(R.string.np_data_pack_british_isles_title, main.getString(R.string.np_data_pack_british_isles_desc, "")),
                ((TextView) britishIsles.findViewById(R.id.hint_tv)).getText().toString());
        // A locked pack shows no rows.
        assertEquals(0, list.getChildrenCount(1));
        britishIsles.findViewById(R.id.map_iv).performClick();
        // The map icon attempts the purchase, which here ends in the failure snackbar.
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.failed_purchase_msg),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // The pack's markers stay on the map, and the first one opens a park window.
        tapMarker(map().getMarkers().get(0));
        assertTrue(infoWindow() instanceof NParkInfoWindowFragment);
        ((CheckBox) infoWindow().requireView().findViewById(R.id.visited_cb)).setChecked(true);
        settle();
        assertEquals(main.getString(R.string.purchase_required_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, count("SELECT COUNT(*) FROM nationalpark WHERE visited = 1"));
    }

    @Test
    public void theLocationButtonPinsTheUserWithItsInfoWindow() {
        storeUserLocation();
        openPlaces();
        // The button centres on the stored latitude and adds one marker for the user, and that
        // marker opens a UserLocInfoWindowFragment.
        tapLocationButton();
        assertEquals(-33.87, map().getCameraPosition().target.latitude, 0.01);
        assertEquals(1, visibleMarkerTitles().size());
        tapMarker(map().getMarkers().get(0));
        assertTrue(infoWindow() instanceof UserLocInfoWindowFragment);
    }
}
