/*
 * Drives the places map screen through its toolbar menu, camera, tutorial and list panel, and
 * checks what each leaves on the GoogleMap or the views. openPlaces builds a new MainActivity on
 * each call, so a second call shows what outlasts the old activity, as the map style test does.
 * menu fires a toolbar item by id and settles the looper, so the map has applied the change before
 * the asserts run. windows and window read the root views the window manager holds, which lets the
 * tutorial test step through its popups one at a time.
 */
package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.search.SearchPlace;

public class BaseMapTest extends MapScreenBase {

    void openPlaces() {
        start().showPlaces();
        settle();
    }

    void menu(int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    @Test
    public void theStyleMenuStylesTheMapAndTheChoiceIsKept() {
        openPlaces();
        menu(R.id.menu_map_hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        menu(R.id.menu_map_retro);
        // Retro sets a style on a normal map rather than using its own map type, so the type reads
        // NORMAL and a style is present.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        assertNotNull(map().getMapStyle());
        menu(R.id.menu_map_normal);
        // Normal removes any style.
        assertNull(map().getMapStyle());
        // Dark is left as the last choice, so the map opened again below must still carry a style.
        menu(R.id.menu_map_dark);

        openPlaces();
        assertNotNull(map().getMapStyle());
    }

    @Test
    public void theMapReopensWhereItWasLeft() {
        openPlaces();
        // The camera moves to a point at zoom 5, so matching coordinates after the return can only
        // come from a kept position.
        map().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(-33.87, 151.21)).zoom(5f).build()));
        settle();
        main.showStats();
        settle();
        // Back leaves the stats screen for the places map, whose target is then compared to within
        // 0.01 degrees.
        main.onBackPressed();
        settle();
        assertEquals(-33.87, map().getCameraPosition().target.latitude, 0.01);
        assertEquals(151.21, map().getCameraPosition().target.longitude, 0.01);
    }

    // The windows on screen (activity, dialogs, popups), the newest last.
    static String[] windows() throws Exception {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection:
        // getInstance is invoked statically, then getViewRootNames on the result.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        return (String[]) global.getMethod("getViewRootNames").invoke(global.getMethod("getInstance").invoke(null));
    }

    static View window(String name) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        return (View) global.getMethod("getRootView", String.class).invoke(global.getMethod("getInstance").invoke(null), name);
    }

    @Test
    public void theTutorialPointsAtTheControls() throws Exception {
        openPlaces();
        // Windows open before the tutorial starts; any beyond this count are tutorial popups.
        int windows = windows().length;
        menu(R.id.menu_tutorial);
        List<String> notes = new ArrayList<>();
        // Each pass takes the newest window's first child as the note, records its text and clicks
        // it to advance, and the loop ends once the count falls back to the starting number.
        for (String[] shown = windows(); shown.length > windows; shown = windows()) {
            TextView note = (TextView) ((ViewGroup) window(shown[shown.length - 1])).getChildAt(0);
            notes.add(note.getText().toString());
            note.performClick();
        }
        assertEquals(Arrays.asList("Swipe up for the list", "Filter results", "More options", "Search places"), notes);
    }

    @Test
    public void thePinButtonLocksTheListAndTheRowMenuSearchesTheCountry() {
        openPlaces();
        SlidingUpPanelLayout panel = view(R.id.sliding_layout);
        view(R.id.pin_list_fab).performClick();
        assertFalse(panel.isTouchEnabled());
        assertEquals(main.getString(R.string.un_pin_list_swipe), ((TextView) view(R.id.toggle_tv)).getText().toString());

        // The first row's place is noted before the search, because the list is replaced by the
        // search results afterwards.
        SearchPlace airport = place(0, 0);
        row(0, 0).findViewById(R.id.find_iv).performClick();
        tapPopupItem("optionsPopup", R.id.search_country);
        assertEquals(airport.getCountryCode(), place(0, 0).getCountryCode());
        // A non-empty group 0 shows that the country search found places.
        assertTrue(list().getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
