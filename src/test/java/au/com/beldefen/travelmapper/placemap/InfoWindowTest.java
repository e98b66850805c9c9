/*
 * Opens the info window for each kind of marked place and works its controls. A row tap marks a
 * place so that exactly one marker is on the map. tapOnlyMarker taps that marker through the
 * screen's click listener and returns the screen's first child fragment, which is the window. The
 * stored visited flag and date are then read back from the place's table with stored.
 */
package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.Calendar;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.map.AirportInfoWindowFragment;
import au.com.beldefen.travelmapper.map.CityInfoWindowFragment;
import au.com.beldefen.travelmapper.map.UnescoInfoWindowFragment;
import au.com.beldefen.travelmapper.model.search.SearchPlace;

public class InfoWindowTest extends MapScreenBase {

    Fragment tapOnlyMarker() {
        tapMarker(map().getMarkers().get(0));
        return infoWindow();
    }

    @Test
    public void anAirportWindowZoomsLinksSetsTheDateAndUnmarks() {
        start().showPlaces();
        settle();
        SearchPlace airport = place(0, 0);
        tapRow(0, 0);
        Fragment window = tapOnlyMarker();
        assertTrue(window instanceof AirportInfoWindowFragment);

        // The zoom control moves the camera to zoom 10.
        window.requireView().findViewById(R.id.zoom_iv).performClick();
        settle();
        assertEquals(10f, map().getCameraPosition().zoom, 0.01f);

        // Each control is tried on a freshly tapped marker, so the window used is the one
        // currently shown.
        window = tapOnlyMarker();
        window.requireView().findViewById(R.id.link_iv).performClick();
        settle();
        // The link control starts a view intent, and only its action is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        window = tapOnlyMarker();
        window.requireView().findViewById(R.id.date_cont).performClick();
        settle();
        // This picker was opened from the info window, so it is looked up under that fragment
        // rather than the screen.
        pickDate(window, 2018, Calendar.MARCH, 9);
        Calendar saved = Calendar.getInstance();
        // Element 1 of stored is the visit date in millis.
        saved.setTimeInMillis(stored("Airport", "code", airport.getId())[1]);
        assertEquals(2018, saved.get(Calendar.YEAR));

        ((CheckBox) window.requireView().findViewById(R.id.visited_cb)).setChecked(false);
        settle();
        // Unchecking visited writes 0 to the flag and removes the only marker.
        assertEquals(0L, (long) stored("Airport", "code", airport.getId())[0]);
        assertEquals(0, visibleMarkerTitles().size());
    }

    @Test
    public void aUnescoSiteOpensItsOwnWindow() {
        start().showPlaces();
        settle();
        // After filter 1, the first row marked opens a UNESCO window, not an airport one.
        chooseFilter("PlacesMap_FilterList", 1);
        tapRow(0, 0);
        assertTrue(tapOnlyMarker() instanceof UnescoInfoWindowFragment);
    }

    @Test
    public void aCityOpensItsOwnWindow() {
        start().showCityMap();
        settle();
        view(R.id.dl_action_btn).performClick();
        settle();
        SearchPlace antwerp = place(0, 0);
        tapRow(0, 0);
        // At the start zoom a city shows as its country's flag cluster: a tap zooms in to it.
        tapMarker(map().getMarkers().get(0));
        // The cluster tap zooms the camera to 6, where the city shows as its own visible marker.
        assertEquals(6f, map().getCameraPosition().zoom, 0.01f);
        Marker city = map().getMarkers().get(0);
        assertTrue(city.isVisible());
        tapMarker(city);
        assertTrue(infoWindow() instanceof CityInfoWindowFragment);
        ((CheckBox) infoWindow().requireView().findViewById(R.id.visited_cb)).setChecked(false);
        settle();
        // Cities are keyed by geonameId in their table, not by code.
        assertEquals(0L, (long) stored("City", "geonameId", antwerp.getId())[0]);
    }
}
