/*
 * Base for the web map tests. It starts MainActivity on a device with internet, then plays the
 * part of geomap.html by firing the page-load callbacks and calling the JavaScript bridge by
 * reflection. The scripts the app sends back are read as the WebView's last loaded javascript:
 * URL. Helpers find the current screen as the primary navigation fragment nested in the activity's
 * own, and tap its list rows, popup menus, filter dialog and date picker. Most of them idle the
 * main looper afterwards, so posted work is done before the next check. Call start() first, since
 * every helper reads main.
 */
package au.com.beldefen.travelmapper.webmap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import androidx.fragment.app.Fragment;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.browse.CountryListAdapter2;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.view.MainActivity;

/** Starts the app and stands in for the web page: its load and the calls it makes on the bridge. */
abstract class WebMapTest extends AppTest {
    /**
     * Set by start(). A test points it at a new activity when the one it used is replaced, since
     * every helper goes through it.
     */
    MainActivity main;

    /**
     * Room's live queries run on the calling thread, as Rx does here. FileProvider keeps the paths
     * of the first test's sandbox; each test has its own.
     */
    @Before
    public void inlineLiveData() throws Exception {
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
    }

    @After
    public void resetLiveData() {
        // null puts back the default executor, so the inline one does not carry over into tests of
        // other classes.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** A device with a network: the map screens show an error beside the map without one. */
    MainActivity start() {
        // The capabilities are set before the activity is built, so a network is there from its
        // first screen on.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // setup() creates, starts and resumes the activity and makes it visible; idling then runs
        // the work it posted.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Idles first so that pending fragment transactions are done. The screen is the primary
     * navigation fragment inside the one the activity's manager holds.
     */
    Fragment screen() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    WebView web() {
        // The view under web_view_container must be the WebView itself, or the assignment fails
        // with a ClassCastException.
        return screen().getView().findViewById(R.id.web_view_container);
    }

    /** The page finished loading and drew its map, as geomap.html reports it. */
    String pageLoaded() {
        WebView web = web();
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/geomap.html", null);
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/geomap.html");
        // The draw script is read before setMapUri, so a script that this bridge call loads cannot
        // replace it in the return value.
        String draw = Shadows.shadowOf(web).getLastLoadedUrl();
        bridge("setMapUri", "file:///android_asset/geomap.html");
        return draw;
    }

    /** A call the page makes on the "Android" bridge, such as a tap on a region. */
    void bridge(String name, Object... args) {
        try {
            Object bridge = Shadows.shadowOf(web()).getJavascriptInterface("Android");
            // Every public method with this name is called with the same arguments. A name that
            // matches none does nothing, and a wrong argument count fails in invoke. Boxed numbers
            // unbox for int parameters, so an Integer 1 reaches an int state.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name)) {
                    // The bridge class need not be public, and invoke on methods of a class this
                    // package cannot access would be refused without this.
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                }
            }
        } catch (Exception e) {
            // Wrapped so that a failing bridge method fails the test without every caller
            // declaring a checked exception.
            throw new AssertionError(e);
        }
        // Runs the UI work the call posted, so the next assertion sees it.
        ShadowLooper.idleMainLooper();
    }

    /** Robolectric's WebView hands its frame to a provider and keeps no size, as a device's has. */
    void sizeTheMap() {
        try {
            // mLeft and mTop stay at 0, so setting the right and bottom edges to 300 gives the map
            // a 300 by 300 size. sharedText and the share test call this before sharing.
            for (String edge : new String[]{"mRight", "mBottom"}) {
                Field field = View.class.getDeclaredField(edge);
                field.setAccessible(true);
                field.setInt(web(), 300);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the item of the popup menu on screen, as a finger on its row would. */
    void choose(int itemId) {
        PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        // The menu's list is either the popup's content view or the first child of it.
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick goes through the ListView's item-click listener, as a tapped
                // row would; no row view is passed.
                items.performItemClick(null, i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Picks a day in the visit date picker the screen opened and taps OK; gives the stored date. */
    Calendar pickDate(String code, int year, int month, int day) {
        // month counts from 0, as Calendar does, so the tests pass Calendar.MAY for May.
        pickDate(year, month, day);
        Calendar date = Calendar.getInstance();
        // The date is read back from the database rather than the dialog, so the result shows what
        // was stored.
        date.setTime(country(code).getVisitDate());
        return date;
    }

    void pickDate(int year, int month, int day) {
        // Idles first so that the picker the tap opened is added and can be found by its tag.
        ShadowLooper.idleMainLooper();
        // The picker is a child of the screen's manager, not of the activity's.
        DatePickerDialog picker = (DatePickerDialog) screen().getChildFragmentManager().findFragmentByTag("VisitDtPickerDialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
    }

    /** Shares the map through the menu; gives the text sent with the image. */
    String sharedText() {
        sizeTheMap();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_share);
        ShadowLooper.idleMainLooper();
        // The started activity is a chooser; the share intent itself sits in its EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    String lastScript() {
        // Scripts reach the page as javascript: URLs, so the last URL loaded is the last script
        // the app ran.
        return Shadows.shadowOf(web()).getLastLoadedUrl();
    }

    /** Opens the world map's filter dialog and taps the row of the named list. */
    void chooseList(String name) {
        screen().getView().findViewById(R.id.filter_fab).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen().getChildFragmentManager().findFragmentByTag("WorldMap_FilterList");
        ListView lists = dialog.getView().findViewById(R.id.filter_lv);
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            // Rows hold CountryList items and match on the exact name, so a misspelled name clicks
            // nothing and the test fails at a later check.
            if (((CountryList) lists.getAdapter().getItem(i)).getName().equals(name)) {
                // A fresh row view from the adapter is clicked. This reaches a click listener set
                // on the row itself, not the ListView's item-click one.
                lists.getAdapter().getView(i, null, lists).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The codes of the countries the list shows. */
    List<String> listed() {
        ExpandableListView list = screen().getView().findViewById(R.id.content_lv);
        CountryListAdapter2 adapter = (CountryListAdapter2) list.getExpandableListAdapter();
        List<String> codes = new ArrayList<>();
        // Only child rows are collected, in the order shown; group headers add no code.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                codes.add(((Country) adapter.getChild(g, c)).getCode());
            }
        }
        return codes;
    }

    Country country(String code) {
        // Reads straight from the database, not through the screen.
        return AppDatabase.getInstance(main).getCityDao().findCountryByCode(code);
    }

    /** The list row of a country, bound as the list shows it. */
    CountryListAdapter2.CountryRowHolder row(String code) {
        ExpandableListView list = screen().getView().findViewById(R.id.content_lv);
        CountryListAdapter2 adapter = (CountryListAdapter2) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (code.equals(((Country) adapter.getChild(g, c)).getCode())) {
                    // With no view to reuse, the adapter builds and binds a new row, as it would
                    // for the list, and the row's tag holds its holder.
                    View row = adapter.getChildView(g, c, false, null, list);
                    return (CountryListAdapter2.CountryRowHolder) row.getTag();
                }
            }
        }
        throw new AssertionError("no row for " + code);
    }
}
