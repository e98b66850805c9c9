/*
 * Drives MainActivity under Robolectric and checks the dashboard's rows of tiles. It checks the
 * titles built from the shipped data, preferences, custom lists and sign-in state, and the
 * navigation destination and arguments each click opens. Each test begins with start(), which
 * builds the activity and drains the main looper. titles, bind and click then read tiles by
 * scrolling each RecyclerView so its view holders are bound. opened() compares destinations by
 * resource entry name, so a failure shows names rather than ids. Sign-in is faked through
 * FirebaseAuth and always undone in finally blocks, so later tests start signed out.
 */
package au.com.beldefen.travelmapper.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.browse.MapItemAdapter;
import app.loader.Prefs;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.view.MainActivity;

/** The dashboard's tiles as MainActivity shows them, and the screens their clicks open. */
public class DashboardTest extends AppTest {

    /**
     * Kept apart from main because a recreated activity is reached only through controller.get(),
     * while main still points at the old instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Must run before any helper below; idling lets queued main-thread work and fragment
     * transactions finish before tiles are read.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main = controller.get();
    }

    // The row's tiles as its adapter binds them: title, with "-" for a hidden tile.
    private List<String> titles(int row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(row).getItemCount(); i++) {
            MapItemAdapter.MapItemViewHolder holder = bind(row, i);
            String title = ((TextView) holder.itemView.findViewById(R.id.map_item_tv)).getText().toString();
            // A hidden tile still counts as an adapter item, so the account row keeps six entries
            // with "-" in the sixth place when that tile is hidden.
            titles.add(holder.itemView.getVisibility() == View.VISIBLE ? title : "-");
        }
        return titles;
    }

    private RecyclerView.Adapter adapter(int row) {
        return ((RecyclerView) main.findViewById(row)).getAdapter();
    }

    /**
     * Scrolling first is needed because a RecyclerView only holds view holders for positions it
     * has laid out; without it an off-screen tile would give null here.
     */
    private MapItemAdapter.MapItemViewHolder bind(int row, int position) {
        RecyclerView list = main.findViewById(row);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (MapItemAdapter.MapItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Looks the tile up by its shown title, so a hidden tile can only be found as "-"; the assert
     * reports the missing title instead of failing later on index -1.
     */
    private void click(int row, String title) {
        int position = titles(row).indexOf(title);
        assertTrue(title, position >= 0);
        bind(row, position).itemView.findViewById(R.id.map_item_cont).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * For tests that click once on a fresh activity and then need the arguments of the screen that
     * opened.
     */
    private Bundle open(int row, String title, int destination) {
        start();
        click(row, title);
        return opened(destination);
    }

    private NavController nav() {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /**
     * Returns the arguments of the current back stack entry, which may be null for a destination
     * opened without a bundle.
     */
    private Bundle opened(int destination) {
        assertEquals(main.getResources().getResourceEntryName(destination),
                main.getResources().getResourceEntryName(nav().getCurrentDestination().getId()));
        return nav().getCurrentBackStackEntry().getArguments();
    }

    @Test
    public void tilesAreBuiltFromTheShippedData() {
        start();
        // Titles come out in adapter order, so these asserts also fix the order of each row.
        assertEquals(Arrays.asList("Countries visited", "Statistics", "Visa free", "Flag collection",
                "Visa required", "Create travel map"), titles(R.id.world_rv));
        assertEquals(Arrays.asList("Africa", "Americas", "Asia", "Europe", "Oceania"), titles(R.id.continent_rv));
        assertEquals(Arrays.asList("United States", "United Kingdom", "Germany", "France", "Spain",
                "Find a country"), titles(R.id.country_rv));
        assertEquals(Arrays.asList("Cities", "Airports", "UNESCO sites", "National parks", "Places visited",
                "Cities visited"), titles(R.id.places_rv));
        assertEquals(Arrays.asList("Create profile", "Set passport", "Add-ons", "Change language",
                "Manage notifications", "-"), titles(R.id.account_rv));
        assertEquals(Arrays.asList("Write to us", "Rate us", "Follow us", "Like us"), titles(R.id.feedback_rv));
    }

    @Test
    public void tilesFollowTheUsersCountryPassportListsAndAccount() {
        // France leads the country row because it is the passport country; HK, the user's country,
        // appears nowhere in the row.
        Prefs.putStringPref("UserCountry", "HK");
        Prefs.putStringPref("UserPassport", "FR");
        // Japan and Alps get tiles before Create travel map while Later does not, so not every
        // custom list gets a tile.
        for (String name : new String[] {"Japan", "Alps", "Later"}) {
            CountryList list = new CountryList();
            list.setName(name);
            list.setEditable(true);
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getCustomListDao().insertTrip(list);
        }
        signInAna();
        // signOut sits in finally so a failing start cannot leave Ana signed in; the asserts after
        // it still see Ana, so the tiles take the sign-in state from the moment of start.
        try {
            start();
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
        assertEquals(Arrays.asList("Countries visited", "Statistics", "Visa free", "Flag collection",
                "Visa required", "Japan", "Alps", "Create travel map"), titles(R.id.world_rv));
        assertEquals(Arrays.asList("France", "United States", "United Kingdom", "Germany", "Spain",
                "Find a country"), titles(R.id.country_rv));
        List<String> account = titles(R.id.account_rv);
        // The profile tile joins the display name and a prompt with a newline, the same string
        // theProfileTileLogsASignedInUserOut clicks.
        assertEquals("Ana\nLog out?", account.get(0));
        assertTrue(account.get(1).startsWith("Passport of France"));
        // The sixth account tile, shown as "-" when signed out, reads Delete account once a user
        // is signed in.
        assertEquals("Delete account", account.get(5));
        click(R.id.world_rv, "Alps");
        assertEquals("Alps", opened(R.id.world_fragment).getString("ListName"));
    }

    @Test
    public void theConsentUpdateAtStartIsFollowedByTheDashboardsAdLoad() {
        start();
        // In this environment the consent update reports that no form is needed and the banner
        // load fails, yet the remove-ad tile stays visible.
        assertTrue(logged("Consent", "No consent form required."));
        assertTrue(logged("Admob", "Dashboard Banner Ad load failed"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ad_cont).getVisibility());
    }

    /**
     * Matches on message prefixes only, so any detail after them does not matter.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    /**
     * Signs in a user named Ana with uid 1 and no photo, with no network involved; callers must
     * call signOut afterwards.
     */
    private static void signInAna() {
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser() {
            public String getUid() { return "1"; }
            public String getEmail() { return "ana@example.com"; }
            public String getDisplayName() { return "Ana"; }
            public Uri getPhotoUrl() { return null; }
        });
    }

    @Test
    public void theProfileTileLogsASignedInUserOut() {
        signInAna();
        try {
            start();
            click(R.id.account_rv, "Ana\nLog out?");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
        // Re-read from the controller in case the sign-out replaced the activity instance.
        main = controller.get();
        assertEquals("Create profile", titles(R.id.account_rv).get(0));
    }

    @Test
    public void eachTileOpensItsScreenWithItsArguments() {
        start();
        // Each entry holds the row id, tile title, expected destination, argument key (null skips
        // the argument check) and expected value. For example, Europe must pass ContinentCode
        // "150", and Countries visited must pass no ListName.
        Object[][] tiles = {
                {R.id.world_rv, "Countries visited", R.id.world_fragment, "ListName", null},
                {R.id.continent_rv, "Europe", R.id.continent_fragment, "ContinentCode", "150"},
                {R.id.places_rv, "Cities", R.id.city_fragment, "DlPlacesFilterType", -1},
                {R.id.places_rv, "UNESCO sites", R.id.places_fragment, "DlPlacesFilterType", 5},
                {R.id.world_rv, "Statistics", R.id.stats_fragment, null, null},
                {R.id.world_rv, "Flag collection", R.id.flags_fragment, null, null},
                {R.id.account_rv, "Add-ons", R.id.addons_fragment, null, null}};
        for (Object[] tile : tiles) {
            click((Integer) tile[0], (String) tile[1]);
            Bundle args = opened((Integer) tile[2]);
            if (tile[3] != null) assertEquals(tile[4], args.get((String) tile[3]));
            // Popping back to the dashboard itself, rather than one step, makes sure each click
            // starts from the dashboard even if a screen pushed more than one entry.
            nav().popBackStack(R.id.dashboard_fragment, false);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aCountryTileOpensItsMapAndFindACountrySearches() {
        Bundle args = open(R.id.country_rv, "France", R.id.country_fragment);
        assertEquals("FR", args.getString("CountryCode"));
        assertEquals(false, args.getBoolean("SearchEnabled"));
        // Back returns to the dashboard, so the same activity can then click Find a country, which
        // opens the same destination with SearchEnabled true.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(R.id.country_rv, "Find a country");
        assertEquals(true, opened(R.id.country_fragment).getBoolean("SearchEnabled"));
    }

    @Test
    public void notificationsOpensTheirSettings() {
        start();
        click(R.id.account_rv, "Manage notifications");
        // The settings open as a fragment found by tag rather than as a navigation destination, so
        // opened() cannot check them.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("NotificationSettings").isVisible());
    }

    @Test
    public void aPassportPickedFromTheListOpensTheVisaFreeMapAndNamesTheTile() {
        start();
        click(R.id.account_rv, "Set passport");
        ListView passports = main.getSupportFragmentManager().findFragmentByTag("PassportDialog")
                .requireView().findViewById(R.id.content_lv);
        // Every row is built from the adapter and checked, so two rows named Germany would both be
        // clicked.
        for (int i = 0; i < passports.getAdapter().getCount(); i++) {
            View row = passports.getAdapter().getView(i, null, passports);
            if ("Germany".contentEquals(((TextView) row.findViewById(R.id.name_tv)).getText())) row.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("DE", Prefs.getStringPref("UserPassport"));
        // Picking a passport both stores DE and navigates to the world screen with the Visa Free
        // list.
        assertEquals("Visa Free", opened(R.id.world_fragment).getString("ListName"));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back on the dashboard, the account row's second tile names the new passport.
        assertTrue(titles(R.id.account_rv).get(1).startsWith("Passport of Germany"));
    }

    @Test
    public void aLanguagePickedInTheDialogLocalizesTheRecreatedActivity() {
        start();
        click(R.id.account_rv, "Change language");
        ShadowDialog.getLatestDialog().findViewById(R.id.german_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("de", Prefs.getStringPref("Lang_Setting"));
        // assertNotSame shows that the language change recreated the activity; main is then
        // refreshed so titles() reads the German tiles.
        assertNotSame(main, controller.get());
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        main = controller.get();
        assertEquals(Arrays.asList("Profil erstellen", "Reisepass festlegen", "Add-ons", "Sprache ändern",
                "Benachrichtigungen verwalten", "-"), titles(R.id.account_rv));
        assertTrue(titles(R.id.continent_rv).contains("Afrika"));
    }
}
