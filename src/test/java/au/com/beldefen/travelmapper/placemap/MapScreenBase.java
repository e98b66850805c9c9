/*
 * Shared driving code for the map screen tests. start builds and sets up a MainActivity through
 * Robolectric and keeps it in main, which every other helper reads, so start must run first. The
 * current screen is the primary navigation fragment of the nav host, and the nav host is itself
 * primary in the activity; view, list, row and place all read from that screen. Each action helper
 * ends with settle, so posted work has run before the caller asserts. Listeners and menus held in
 * private fields are reached by reflection, and stored queries the database directly to see what
 * was written.
 */
package au.com.beldefen.travelmapper.placemap;

import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import au.com.beldefen.travelmapper.AppTest;
import app.browse.ExpandableSearchAdapter;
import app.loader.Prefs;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.view.BaseMapFragment;
import au.com.beldefen.travelmapper.view.MainActivity;

/** Opens the map screens as MainActivity does and reads their map, list and markers. */
abstract class MapScreenBase extends AppTest {
    /**
     * Set by start and null until then.
     */
    MainActivity main;

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper through timers and debounces while the clusterer works off it. */
    static void settle() {
        // 25 rounds of 200 ms of looper time, each followed by a 30 ms real sleep, give 5 s of
        // simulated time and about 0.75 s of wall time, so work on other threads can post back.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being dropped.
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the user's last location (Sydney), where the location buttons go. */
    static void storeUserLocation() {
        Prefs.putDoublePref("ULL", -33.87);
        Prefs.putDoublePref("ULG", 151.21);
    }

    void tapLocationButton() {
        view(R.id.location_fab).performClick();
        settle();
    }

    Fragment screen() {
        // The activity's primary navigation fragment is the nav host, and its primary child is the
        // screen being shown.
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    <T extends View> T view(int id) {
        // The generic return lets callers assign the view to any view type without a cast, and a
        // wrong type fails at that assignment.
        return screen().requireView().findViewById(id);
    }

    GoogleMap map() {
        // The one-element array carries the map out of the callback. Idling the looper runs the
        // callback, and if it never runs the result is null.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(R.id.google_map_view)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    List<String> visibleMarkerTitles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map().getMarkers()) {
            // Only visible markers count, because hidden markers stay in the map's list. A null
            // title is recorded as the text "null".
            if (marker.isVisible()) titles.add(String.valueOf(marker.getTitle()));
        }
        return titles;
    }

    /** Taps an item of the screen's popup menu (kept in the named field) as the menu does. */
    void tapPopupItem(String field, int itemId) {
        try {
            // Names starting with options are looked up on BaseMapFragment, because
            // getDeclaredField only sees fields declared on the exact class. All other names are
            // looked up on the screen's own class.
            Field menu = field.startsWith("options") ? BaseMapFragment.class.getDeclaredField(field)
                    : screen().getClass().getDeclaredField(field);
            menu.setAccessible(true);
            MenuBuilder items = (MenuBuilder) ((PopupMenu) menu.get(screen())).getMenu();
            // performItemAction runs the item through the menu's callback, as a tap would.
            items.performItemAction(items.findItem(itemId), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    Fragment infoWindow() {
        // This takes the first child fragment, so it only returns the info window while that
        // window is the screen's first child.
        return screen().getChildFragmentManager().getFragments().get(0);
    }

    /** Taps a marker as the map does: through the marker-click listener the screen set. */
    void tapMarker(Marker marker) {
        try {
            // Reading the listener out of GoogleMap's field runs the screen's own click handling
            // on the marker.
            Field listener = GoogleMap.class.getDeclaredField("markerClickListener");
            listener.setAccessible(true);
            ((GoogleMap.OnMarkerClickListener) listener.get(map())).onMarkerClick(marker);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** The visited flag and visit date stored for a place, read from its table. */
    Long[] stored(String table, String key, String id) {
        try (Cursor row = AppDatabase.getInstance(main).getOpenHelper().getReadableDatabase()
                .query("SELECT visited, visitDate FROM " + table + " WHERE " + key + " = ?", new Object[]{id})) {
            // The place must have a row, because the result of moveToFirst is not checked.
            row.moveToFirst();
            // Element 0 is the visited flag as 0 or 1, and element 1 is the date in millis, or
            // null when none is stored.
            return new Long[]{row.getLong(0), row.isNull(1) ? null : row.getLong(1)};
        }
    }

    /** Picks a date in the shown visit-date picker and presses OK. */
    void pickDate(Fragment host, int year, int month, int day) {
        // The picker is found by tag under the given host, so the host must be the fragment that
        // opened it: the screen for list rows, the info window for windows.
        DatePickerDialog picker = (DatePickerDialog) host.getChildFragmentManager().findFragmentByTag("VisitDtPickerDialog");
        // Selecting the day sets the picker's date, and OK then delivers it.
        picker.onDayOfMonthSelected(year, month, day);
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        settle();
    }

    ExpandableListView list() {
        return view(R.id.content_lv);
    }

    /** The list row as the adapter draws it. */
    View row(int group, int child) {
        ExpandableListView list = list();
        // The adapter builds a fresh view with no convertView, so a row exists even when it is
        // scrolled out of sight.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    SearchPlace place(int group, int child) {
        // The row's tag is the adapter's ChildHolder, and its child field is the place shown in
        // that row.
        return ((ExpandableSearchAdapter.ChildHolder) row(group, child).getTag()).child;
    }

    /** Opens the filter dialog with the filter button and taps its choice at this position. */
    void chooseFilter(String dialogTag, int position) {
        view(R.id.filter_fab).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) screen().getChildFragmentManager().findFragmentByTag(dialogTag);
        ListView choices = dialog.requireView().findViewById(R.id.filter_lv);
        // The choice row is built by the dialog's adapter and clicked directly.
        choices.getAdapter().getView(position, null, choices).performClick();
        settle();
    }

    /** Opens the toolbar's search and types the query into it. */
    void type(String query) {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        settle();
    }

    void tapRow(int group, int child) {
        row(group, child).performClick();
        settle();
    }
}
