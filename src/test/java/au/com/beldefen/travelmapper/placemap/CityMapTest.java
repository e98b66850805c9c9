/*
 * Robolectric tests drive the city map screen: they open it, optionally press the download button,
 * then check both the views and the rows stored through the app database DAOs. openWithCityData
 * chains openCityMap and download, and every UI action is followed by settle() before anything is
 * asserted. Some tests insert city rows before the screen opens, so the screen already finds that
 * data when it first checks what is stored. Assertions on visits read the database through city(),
 * not the list rows, so they check what was persisted.
 */
package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.search.SearchPlace;

public class CityMapTest extends MapScreenBase {

    void openCityMap() {
        start().showCityMap();
        settle();
    }

    void download() {
        view(R.id.dl_action_btn).performClick();
        settle();
    }

    void openWithCityData() {
        openCityMap();
        download();
    }

    /**
     * Looks the city up by its geoname id string in the country-region DAO, so tests can check the
     * stored visited flag and visit date directly.
     */
    GeoName city(String id) {
        return AppDatabase.getInstance(main).getCountryRegionDao().findByGeonameId(id);
    }

    @Test
    public void downloadingTheCityPackFillsTheCityTableAndShowsTheMap() {
        // Before download, the download panel shows and the map's sliding layout is hidden; after
        // download they swap, 204857 rows are stored and the first list group holds 30 cities.
        openCityMap();
        assertEquals(View.VISIBLE, view(R.id.dl_content_cont).getVisibility());
        assertEquals(View.GONE, view(R.id.sliding_layout).getVisibility());

        download();
        assertEquals(204857, AppDatabase.getInstance(main).getCountryRegionDao().countAll());
        assertEquals(View.GONE, view(R.id.dl_content_cont).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.sliding_layout).getVisibility());
        assertEquals(30, list().getExpandableListAdapter().getChildrenCount(0));

        // Opening the city map a second time must go straight to the map, because the downloaded
        // rows are already stored.
        main.showCityMap();
        settle();
        assertEquals(View.VISIBLE, view(R.id.sliding_layout).getVisibility());
    }

    @Test
    public void anUpdateKeepsTheVisitOfACityNowUnderAnotherIdAndName() {
        // A visited city with id "1" is seeded before the download; afterwards the row with id
        // 99000066 must carry that visit under its new id and name.
        GeoName old = new GeoName();
        old.setGeonameId("1");
        old.setName("Peking");
        old.setAsciiName("Peking");
        old.setCountryCode("CN");
        old.setVisited(true);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getCountryRegionDao()
                .insertCities(Collections.singletonList(old));
        openWithCityData();
        assertTrue(city("99000066").isVisited());
    }

    @Test
    public void aListTapPinsTheCityAndUndoBringsBackARemovedOne() {
        openWithCityData();
        SearchPlace first = place(0, 0);
        tapRow(0, 0);
        assertTrue(city(first.getId()).isVisited());
        assertEquals(1, visibleMarkerTitles().size());

        // After the tap, the pinned city no longer heads the unfiltered list; filter 1 brings it
        // back to the top, and filter 2 is the "All marked" list.
        assertNotEquals(first.getId(), place(0, 0).getId());
        chooseFilter("CityMap_FilterList", 1);
        assertEquals(first.getId(), place(0, 0).getId());
        chooseFilter("CityMap_FilterList", 2);
        assertEquals("List: All marked", ((TextView) view(R.id.filter_status_tv)).getText().toString());
        assertEquals(first.getId(), place(0, 0).getId());
        tapRow(0, 0);
        assertFalse(city(first.getId()).isVisited());
        assertEquals(0, visibleMarkerTitles().size());

        // The snackbar action undoes the removal, so the visited flag and the single marker both
        // come back.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        assertTrue(city(first.getId()).isVisited());
        assertEquals(1, visibleMarkerTitles().size());
    }

    @Test
    public void theDatePickedOnAVisitedRowIsSaved() {
        openWithCityData();
        SearchPlace first = place(0, 0);
        tapRow(0, 0);
        chooseFilter("CityMap_FilterList", 2);
        row(0, 0).findViewById(R.id.date_cont).performClick();
        settle();
        pickDate(screen(), 2019, Calendar.MAY, 12);
        // The saved visit date is read back with the default Calendar, so year, month and day are
        // checked in the same time zone the picker used.
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(city(first.getId()).getVisitDate());
        assertEquals(2019, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, saved.get(Calendar.MONTH));
        assertEquals(12, saved.get(Calendar.DAY_OF_MONTH));

        // removing the dated city unmarks its country; undo marks both again
        String countryCode = city(first.getId()).getCountryCode();
        tapRow(0, 0);
        // The country is looked up through the city DAO by the removed city's country code.
        assertFalse(AppDatabase.getInstance(main).getCityDao().findCountryByCode(countryCode).isVisited());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        assertTrue(city(first.getId()).isVisited());
        assertTrue(AppDatabase.getInstance(main).getCityDao().findCountryByCode(countryCode).isVisited());
    }

    @Test
    public void aSearchListsTheMatchingCities() {
        openWithCityData();
        type("Sydney");
        assertEquals("Sydney", place(0, 0).getDisplayName());
    }

    @Test
    public void partialCityDataOffersRecheckThenContact() {
        // A single seeded city makes the stored data incomplete, so the screen offers recheck and
        // keeps the contact button hidden.
        GeoName one = new GeoName();
        one.setGeonameId("1");
        one.setName("Onlytown");
        one.setAsciiName("Onlytown");
        one.setCountryCode("AU");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getCountryRegionDao()
                .insertCities(Collections.singletonList(one));
        openCityMap();
        assertEquals(View.VISIBLE, view(R.id.recheck_action_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.contact_action_btn).getVisibility());

        view(R.id.recheck_action_btn).performClick();
        settle();
        // A failed recheck shows the corrupt-asset message, and the contact button then opens the
        // feedback destination.
        assertEquals(main.getString(R.string.asset_corrupt_try_again), ((TextView) view(R.id.dl_status_tv)).getText().toString());
        view(R.id.contact_action_btn).performClick();
        settle();
        assertEquals(R.id.feedback_fragment, NavHostFragment.findNavController(screen()).getCurrentDestination().getId());
    }

    @Test
    public void theLocationButtonCentresOnTheUser() {
        // The user location is stored before the map opens, so the button should centre near
        // longitude 151.21, within 0.01, at zoom 6.
        storeUserLocation();
        openWithCityData();
        tapLocationButton();
        assertEquals(151.21, map().getCameraPosition().target.longitude, 0.01);
        assertEquals(6f, map().getCameraPosition().zoom, 0.01f);
    }
}
