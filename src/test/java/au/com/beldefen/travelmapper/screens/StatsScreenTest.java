/*
 * Exercises the statistics screen: progress texts and chart values built from seeded visits, park
 * rows that need a purchase, the links to each map, and the share intent. chart() flattens a
 * chart's first data set into strings, prefixing pie entries with their label, so each chart
 * compares as one list. Purchases arrive through storeReports, which routes them through
 * MainActivity's purchase callback as a store reply would.
 */
package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.Purchase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.loader.Prefs;
import app.purchase.NpProductCatalog;
import au.com.beldefen.travelmapper.R;

public class StatsScreenTest extends ScreenTest {

    private List<String> chart(int id) {
        List<String> values = new ArrayList<>();
        for (Object entry : ((Chart<?>) view(id)).getData().getDataSets().get(0).getEntries()) {
            // Pie entries give "label value"; other entries give only the integer part of y, so
            // 16.6 becomes 16.
            values.add((entry instanceof PieEntry ? ((PieEntry) entry).getLabel() + " " : "") + (int) ((Entry) entry).getY());
        }
        return values;
    }

    @Test
    public void statsShowFlooredProgressPerContinentAndCategory() {
        start();
        visitCountries();
        sql("UPDATE CountryRegion SET visited = 1 WHERE code IN ('AU-NSW', 'AU-VIC', 'BE-BRU')");
        // The park is matched by its code through a bound argument.
        sql("UPDATE NationalPark SET visited = 1 WHERE code = ?", "yell");
        main.showStats();
        frames();

        // The five visited codes split into 4 world countries and 1 territory. 4 of 36 is 11.1%,
        // shown as 11%.
        assertEquals("4/36\n(11%)", text(R.id.world_progress_stats));
        // 1 of 4 is 25%.
        assertEquals("1/4\n(25%)", text(R.id.territory_progress_stats));
        // Only continents with visits appear in the pie: JP in Asia, DE and FR in Europe, AU in
        // Oceania.
        assertEquals("[Asia 1, Europe 2, Oceania 1]", chart(R.id.world_pie_chart).toString());
        // Africa 0/6, Americas 0/9, Asia 1/6, Europe 2/11, Oceania 1/4: floored, not rounded
        assertEquals("[0, 0, 16, 18, 25]", chart(R.id.continent_stats_chart).toString());
        // best share first: BE 1 of 3 regions, AU 2 of 8
        assertEquals("[33, 25]", chart(R.id.country_stats_chart).toString());
        // Three states (two in AU, one in BE) across both countries that were given regions.
        assertEquals("Visited 3 states in 2 of 2 countries", text(R.id.states_count_tv));
        assertEquals("Visited 1 National park in 1 country", text(R.id.nparks_count_tv));
    }

    @Test
    public void lockedParkRowsStartAPurchaseThatStaysUnpaidOrShowThePendingOne() {
        start();
        main.showStats();
        frames();
        ViewGroup usSites = view(R.id.nps_cats_cont);

        // With no store behind the billing client, tapping the first US row ends in the failure
        // snackbar.
        usSites.getChildAt(0).performClick();
        frames();
        assertEquals("The purchase failed", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(!NpProductCatalog.isNPAddonPurchased(null, "US"));

        // A PENDING report sets the pending pref, so the second tap shows the pending dialog
        // instead of a failure.
        storeReports(Purchase.PurchaseState.PENDING, NpProductCatalog.PRODUCT_ID_NP_US);
        usSites.getChildAt(0).performClick();
        frames();
        assertEquals(main.getString(R.string.purchase_pending_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(Prefs.getBooleanPref(NpProductCatalog.getNPAddonPendingPrefKey("US")));
    }

    @Test
    public void parkRowsUnlockWithTheirOwnPackOrTheNorthAmericaPack() {
        start();
        // The North America pack unlocks the US, CA and MX rows, and the GB pack unlocks GB. That
        // leaves DE, ES, IT and FR locked: "--LLLL--".
        storeReports(Purchase.PurchaseState.PURCHASED, NpProductCatalog.PRODUCT_ID_NP_NORTH_AMERICA);
        storeReports(Purchase.PurchaseState.PURCHASED, NpProductCatalog.PRODUCT_ID_NP_GB);
        main.showStats();
        frames();

        // rows of US, GB, DE, ES, IT, FR, CA, MX
        StringBuilder locked = new StringBuilder();
        ViewGroup parks = view(R.id.nparks_cont);
        for (int i = 0; i < parks.getChildCount(); i++) {
            View lock = parks.getChildAt(i).findViewById(R.id.lock_iv);
            // Children without a lock view are skipped, so the string holds exactly one mark per
            // park row.
            if (lock != null) locked.append(lock.getVisibility() == View.VISIBLE ? "L" : "-");
        }
        assertEquals("--LLLL--", locked.toString());
        ViewGroup usSites = view(R.id.nps_cats_cont);
        // Once US parks are unlocked, the first US sites row hides this image.
        assertEquals(View.GONE, usSites.getChildAt(0).findViewById(R.id.image_iv).getVisibility());
    }

    @Test
    public void linksOpenEachMap() {
        start();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        int[] links = {R.id.world_map_link, R.id.continent_map_link, R.id.country_map_link, R.id.city_map_link,
                R.id.airport_map_link, R.id.unesco_map_link, R.id.national_parks_map_link};
        List<String> opened = new ArrayList<>();
        for (int link : links) {
            // Each pass reopens stats, because popping back lands on the dashboard.
            main.showStats();
            frames();
            view(link).performClick();
            frames();
            // Recording the DlPlacesFilterType argument tells the three PlacesMapFragment links
            // apart: -1 for airports, 5 for UNESCO, 7 for national parks.
            opened.add(screen().getClass().getSimpleName() + " " + screen().getArguments().getInt("DlPlacesFilterType"));
            // Pops to the dashboard while keeping it, so every link starts from the same back
            // stack.
            nav.popBackStack(R.id.dashboard_fragment, false);
            frames();
        }
        assertEquals("[WorldMapFragment 0, ContinentMapFragment 0, CountryMapFragment 0, CityMapFragment -1, "
                + "PlacesMapFragment -1, PlacesMapFragment 5, PlacesMapFragment 7]", opened.toString());
    }

    @Test
    public void shareSendsTheStatsImageThroughTheFileProvider() {
        start();
        main.showStats();
        frames();
        shadowOf(main).clickMenuItem(R.id.menu_share);

        Intent share = shared();
        assertEquals("image/*", share.getType());
        assertEquals("content://au.com.beldefen.travelmapper.provider/shared_images/Travelmapperapp_Travel_Stats.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My travel statistics. Get the app: https://play.google.com"));
    }
}
