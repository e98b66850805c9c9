/*
 * Hosts the app. onCreate injects the view model factory, fills empty tables from shipped data,
 * builds the navigation graph in code, connects to the billing service and opens any map a
 * notification asked for. Fragments then call the public show methods, each of which packs a
 * Bundle and navigates to one destination; dialogs, snackbars and outside intents go through the
 * same activity. Billing state lives in two maps filled by store callbacks, with unlock and
 * pending flags mirrored into Prefs. Language, passport and sign-out changes end in recreate, so
 * the activity restarts with the stored choice in place.
 */
package au.com.beldefen.travelmapper.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.ads.ConsentManager;
import app.loader.DataLoader;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.FlagUrlHelper;
import app.ui.binding.LanguageListBinding;
import app.ui.binding.LanguageRowBinding;
import app.viewmodel.AirportRepository;
import app.viewmodel.AirportViewModel;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.SiteViewModel;
import app.viewmodel.UnescoRepository;
import app.viewmodel.ViewModelFactory;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.AssetDownloadState;
import au.com.beldefen.travelmapper.model.AssetUnpackState;
import au.com.beldefen.travelmapper.model.City;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.map.MapCountry;
import au.com.beldefen.travelmapper.service.LocationTrackerWorker;
import au.com.beldefen.travelmapper.view.dialog.NotificationSettingsDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.PassportDialogFragment;
import consent.ConsentFormError;
import dagger.android.AndroidInjection;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The one activity: a toolbar over a navigation host that holds every screen. Screens reach each
 * other, the dialogs, the purchase flow and the outside links through its public methods.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Unique work name shared by checkNotificationPermission, which schedules the periodic check,
     * and cancelBackgroundLocation, which cancels it. Both must use this same name.
     */
    static final String BG_LOCATION_WORK = "BackgroundLocationWork";
    /**
     * Page in the app's assets that every web map screen loads. webMapArgs passes it under the key
     * url.
     */
    private static final String WEB_MAP_URL = "file:///android_asset/geomap.html";
    /**
     * Request code sent with the notification permission request.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST = 101;

    /**
     * Set by AndroidInjection.inject in onCreate. Every ViewModelProvider here uses it, so no
     * lookup may run before injection.
     */
    @Inject
    ViewModelFactory factory;

    /**
     * Assigned in onCreate from the host fragment; every navigate call goes through it.
     */
    private NavController navController;
    private BillingClient billingClient;
    /**
     * Maps product id to store details. queryProducts fills it once billing connects, and
     * purchaseWithSource cannot start a flow for an id missing here.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Maps product id to the latest purchase the store reported. queryPurchases clears and refills
     * it, onPurchasesUpdated adds to it, and findPurchase reads it.
     */
    private final Map<String, Purchase> purchases = new HashMap<>();
    /**
     * Where the latest purchase began. purchaseWithSource sets it, and recordPurchases logs it
     * with each completed purchase.
     */
    private String purchaseSource;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the superclass sees it, so resources resolved by this
        // activity follow the language stored by showLanguageDialog.
        super.attachBaseContext(app.support.LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so factory is set before loadShippedData and any later view model
        // lookup.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called before the graph is set, so its emptiness checks run before any screen is
        // created.
        loadShippedData();
        setSupportActionBar(findViewById(R.id.toolbar));

        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // On a fresh start the layout has no host yet. commitNow attaches the new one at once, so
        // its controller is ready on the next line. After a recreate, the restored host is reused.
        if (host == null) {
            host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, host)
                    .setPrimaryNavigationFragment(host).commitNow();
        }
        navController = host.getNavController();
        // The graph is built in code by createGraph. Every destination id passed to navigate must
        // be one that createGraph adds.
        navController.setGraph(createGraph());
        // The continent and places maps pick what they show through the toolbar's selector (held
        // here, as the toolbar takes it out of the layout while a search is open).
        View selectorContainer = findViewById(R.id.view_sel_container);
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            boolean selector = destination.getId() == R.id.continent_fragment || destination.getId() == R.id.places_fragment;
            selectorContainer.setVisibility(selector ? View.VISIBLE : View.GONE);
            // The title shows exactly when the selector is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(!selector);
        });

        // enablePendingPurchases lets the store report pending purchases, which recordPurchases
        // then marks pending.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Products and owned purchases are requested only after a successful connection.
                // On any other result skuDetails stays empty, and every purchase attempt shows the
                // failed-purchase message.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Only on a fresh start. A recreate after a language, passport or sign-out change keeps
        // the restored screens instead of opening the notification's map again.
        if (savedInstanceState == null) {
            openFromParams(getIntent().getBundleExtra("params"));
        }
        // The dashboard is told to refresh its ads whether the consent form is dismissed or fails,
        // so ads never wait on consent.
        ConsentManager.getInstance(this).requestConsentUpdate(this, new ConsentManager.ConsentCallback() {
            @Override
            public void onDismissed(ConsentFormError formError) {
                refreshDashboardAds();
            }

            @Override
            public void onFailed(ConsentFormError formError) {
                refreshDashboardAds();
            }
        });
    }

    // Once consent is settled, the dashboard (when it is the screen shown) loads its ads.
    private void refreshDashboardAds() {
        // Posted to the host view, so it runs after work already queued on the main thread. The
        // host's primary navigation fragment is the screen currently shown.
        findViewById(R.id.nav_host_fragment).post(() -> {
            Fragment screen = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            if (screen instanceof DashboardFragment) ((DashboardFragment) screen).refreshAds(false);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tapped while the activity is running arrives here instead of onCreate.
        // Its map is pushed on top of the current back stack.
        openFromParams(intent.getBundleExtra("params"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops the navigation back stack first; the default up handling runs only when there is
        // nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            // Releases the connection started in onCreate.
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Each start fills what is empty of the data the app ships (all of it on the first start, the
     * tables an upgrade added after it): countries, the built-in country lists (not editable),
     * continents, regions and their flags, airports, UNESCO sites and the national parks of each
     * park data pack.
     */
    private void loadShippedData() {
        // Each block checks its own table and loads only when the check finds it empty, so a start
        // with everything filled loads nothing.
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        CountryViewModel countries = provider.get(CountryViewModel.class);
        if (countries.getAllCountries().isEmpty()) countries.filterByList(DataLoader.loadCountries());
        CustomListViewModel lists = provider.get(CustomListViewModel.class);
        for (String name : new String[]{CountryList.LIST_ALL_COUNTRIES, CountryList.LIST_VISITED_COUNTRIES,
                CountryList.LIST_NOT_VISITED_COUNTRIES, CountryList.LIST_VISA_FREE, CountryList.LIST_VISA_REQ}) {
            // Lists are matched by name, so a built-in list that already exists is never inserted
            // twice.
            if (lists.countByName(name) > 0) continue;
            CountryList list = new CountryList();
            list.setName(name);
            lists.insertCustomList(list);
        }
        AirportViewModel continents = provider.get(AirportViewModel.class);
        if (continents.countContinents() == 0) continents.insertContinents(DataLoader.loadContinents());
        CountryRegionViewModel regions = provider.get(CountryRegionViewModel.class);
        if (regions.countAllRegions() == 0) regions.createRegions(DataLoader.loadRegions());
        // The flag pass runs only when getRegions() is empty. Each flag row finds its region by a
        // code built from its country and region codes, so AU and NSW give AU-NSW.
        if (regions.getRegions().isEmpty()) {
            for (City flag : DataLoader.loadFlags()) {
                Region2 region = regions.findRegionByCode(flag.getCountryCode() + "-" + flag.getRegionCode());
                // Only rows with no city set a region's flag, and a code with no matching region
                // is skipped.
                if (TextUtils.isEmpty(flag.getCity()) && region != null) {
                    region.setFlag(flag.getFlag());
                    regions.updateRegion(region);
                }
            }
        }
        AirportRepository airports = provider.get(AirportRepository.class);
        if (airports.countTotal() == 0) airports.syncAirports(DataLoader.loadAirports(this));
        UnescoRepository sites = provider.get(UnescoRepository.class);
        if (sites.countAll() == 0) sites.syncSites(DataLoader.loadUnescoSites(this));
        NationalParkViewModel parks = provider.get(NationalParkViewModel.class);
        // Parks load only when the table is wholly empty. This return ends the method, so the park
        // block must stay last.
        if (parks.countAllParks() > 0) return;
        // The set drops repeated country codes but keeps their order, so each country's parks are
        // inserted once.
        for (String code : new LinkedHashSet<>(NpProductCatalog.NP_COUNTRY_CODES)) {
            List<NationalPark> list = DataLoader.loadNationalParksUsGbDe(this, code);
            // When the first loader returns null, the second is tried; a null from both inserts
            // nothing for that code.
            if (list == null) list = DataLoader.loadNationalParksEsItFrCaMx(this, code);
            if (list != null) parks.insertAll(list);
        }
    }

    // Every screen is a destination; the dashboard comes first.
    private NavGraph createGraph() {
        // The graph and its destinations take their navigators from the controller's provider, so
        // they can only be created after navController is set.
        NavGraph graph = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator navigator = navController.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        Object[][] screens = {
                {R.id.dashboard_fragment, DashboardFragment.class},
                {R.id.world_fragment, WorldMapFragment.class},
                {R.id.continent_fragment, ContinentMapFragment.class},
                {R.id.country_fragment, CountryMapFragment.class},
                {R.id.city_fragment, CityMapFragment.class},
                {R.id.places_fragment, PlacesMapFragment.class},
                {R.id.stats_fragment, StatsFragment.class},
                {R.id.flags_fragment, FlagsFragment.class},
                {R.id.addons_fragment, AddonsFragment.class},
                {R.id.feedback_fragment, FeedbackFragment.class}};
        for (Object[] screen : screens) {
            FragmentNavigator.Destination destination = navigator.createDestination();
            destination.setId((Integer) screen[0]);
            // FragmentNavigator creates the fragment from this class name when the destination
            // opens.
            destination.setClassName(((Class<?>) screen[1]).getName());
            graph.addDestination(destination);
        }
        graph.setStartDestination(R.id.dashboard_fragment);
        return graph;
    }

    // A notification tap hands on "params": mapType city or country, with the country code.
    private void openFromParams(Bundle params) {
        // No params, as on a normal launch, opens nothing beyond the start screen.
        if (params == null) return;
        String countryCode = params.getString("countryCode");
        // The city case wins whenever mapType is city, whatever countryCode holds. A country code
        // alone opens the country map with search off.
        if ("city".equals(params.getString("mapType"))) {
            showCityMapSearch(params.getString("city"));
        } else if (!TextUtils.isEmpty(countryCode)) {
            showCountryMapFull(countryCode, false);
        }
    }

    private void navigate(int destination, Bundle args) {
        navController.navigate(destination, args);
    }

    private Bundle webMapArgs() {
        Bundle args = new Bundle();
        args.putString("url", WEB_MAP_URL);
        return args;
    }

    /**
     * Shared by the city and places maps; callers without a filter pass -1 as the filter type.
     */
    private Bundle placeArgs(String query, int filterType) {
        Bundle args = new Bundle();
        args.putString("DlSearchQuery", query);
        args.putInt("DlPlacesFilterType", filterType);
        return args;
    }

    public void showWorldMap() {
        showWorldMapFor(null, null);
    }

    /**
     * A null listName opens the map without a list; showPassportList passes the visa-free list
     * name here.
     */
    public void showWorldMapFor(String countryCode, String listName) {
        Bundle args = webMapArgs();
        args.putString("CountryCode", countryCode);
        // The continent is looked up only when a code is given. An unknown code leaves
        // ContinentName out, but CountryCode is still passed.
        Country country = countryCode == null ? null
                : new ViewModelProvider(this, factory).get(CountryViewModel.class).findCountry(countryCode);
        if (country != null) args.putString("ContinentName", country.getRegion());
        args.putString("ListName", listName);
        navigate(R.id.world_fragment, args);
    }

    public void showContinentMap() {
        showContinentMapFull(null, null, null);
    }

    // The continent map needs a continent: without one it opens the first of the list.
    public void showContinentMapFull(String continentCode, String query, String subContinentName) {
        if (TextUtils.isEmpty(continentCode)) {
            continentCode = new ViewModelProvider(this, factory).get(AirportViewModel.class).getAllContinents().get(0).getCode();
        }
        Bundle args = webMapArgs();
        args.putString("ContinentCode", continentCode);
        // ContinentName carries the caller's query or title, not a looked-up name, and stays null
        // from showContinentMap.
        args.putString("ContinentName", query);
        args.putString("SubContinentName", subContinentName);
        navigate(R.id.continent_fragment, args);
    }

    public void showContinentByName(String continentCode, String title) {
        showContinentMapFull(continentCode, title, null);
    }

    public void showCountryMap() {
        showCountryMapFull(null, true);
    }

    public void showCountryMapFull(String countryCode, boolean searchEnabled) {
        Bundle args = webMapArgs();
        args.putString("CountryCode", countryCode);
        args.putBoolean("SearchEnabled", searchEnabled);
        navigate(R.id.country_fragment, args);
    }

    public void showStatesMap(String countryCode) {
        // Search is on only when no country is given: showStatesMap("FR") opens the FR map without
        // search, while showStatesMap(null) opens it with search on.
        showCountryMapFull(countryCode, TextUtils.isEmpty(countryCode));
    }

    public void showCityMap() {
        showCityMapFiltered(null, -1);
    }

    public void showCityMapSearch(String query) {
        showCityMapFiltered(query, -1);
    }

    public void showCityMapFiltered(String query, int filterType) {
        navigate(R.id.city_fragment, placeArgs(query, filterType));
    }

    public void showPlaces() {
        showPlacesFiltered(null, -1);
    }

    public void showPlacesFor(String query) {
        showPlacesFiltered(query, -1);
    }

    public void showPlacesFiltered(String query, int filterType) {
        navigate(R.id.places_fragment, placeArgs(query, filterType));
    }

    public void showStats() {
        // Screens without arguments navigate with a null Bundle.
        navigate(R.id.stats_fragment, null);
    }

    public void showFlags() {
        navigate(R.id.flags_fragment, null);
    }

    public void showAddons() {
        navigate(R.id.addons_fragment, null);
    }

    /**
     * Picks the user's passport and stores it; the world map is reopened on the visa-free list
     * when asked, or, when it is showing, reloaded on the list it shows, so that its visa lists
     * follow the choice.
     */
    public void showPassportList(boolean reloadWorldMap, boolean openVisaFreeList) {
        PassportDialogFragment dialog = PassportDialogFragment.newInstance();
        dialog.setOnPassportSelectedListener(passport -> {
            // A dismissal without a choice stores nothing and leaves the map as it is.
            if (passport == null) return;
            Prefs.putStringPref("UserPassport", passport.getCountryCode());
            // Opening the visa-free list takes priority over reloading. The reload happens only
            // while the world map is the current destination, and recreate runs after the new
            // passport is stored.
            if (openVisaFreeList) {
                showWorldMapFor(null, "Visa Free");
            } else if (reloadWorldMap && navController.getCurrentDestination() != null
                    && navController.getCurrentDestination().getId() == R.id.world_fragment) {
                recreate();
            }
        });
        dialog.show(getSupportFragmentManager(), "PassportDialog");
    }

    // Prompts for a passport while a visa list is shown without one.
    public void showPassportPickerState(boolean show) {
        // With false it does nothing. With true, the snackbar's action opens the picker with
        // reloadWorldMap set, so a world map on screen reloads after the choice.
        if (!show) return;
        Snackbar.make(findViewById(R.id.nav_host_fragment), R.string.passport_not_set, Snackbar.LENGTH_LONG)
                .setAction(R.string.set_passport, v -> showPassportList(true, false))
                .show();
    }

    public void showNotificationSettings() {
        NotificationSettingsDialogFragment.newInstance().show(getSupportFragmentManager(), "NotificationSettings");
    }

    /**
     * Stores the chosen language ("zz" keeps the device's) and recreates the activity, whose base
     * context LocaleHelper then localizes.
     */
    public void showLanguageDialog() {
        LanguageListBinding binding = LanguageListBinding.bind(getLayoutInflater().inflate(R.layout.layout_language_list, null));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(binding.getRoot()).create();
        // An unset language counts as zz, so the default row is ticked before any choice is made.
        String current = Prefs.getStringPref("Lang_Setting");
        Object[][] rows = {{binding.defaultItem, "zz", R.string.language_default},
                {binding.englishItem, "en", R.string.language_english},
                {binding.germanItem, "de", R.string.language_german},
                {binding.spanishItem, "es", R.string.language_spanish}};
        for (Object[] row : rows) {
            LanguageRowBinding item = (LanguageRowBinding) row[0];
            String code = (String) row[1];
            item.titleText.setText((Integer) row[2]);
            item.selectedImage.setVisibility(code.equals(TextUtils.isEmpty(current) ? "zz" : current) ? View.VISIBLE : View.INVISIBLE);
            // Each listener captures its own row's code. recreate then runs attachBaseContext
            // again with the new setting.
            item.container.setOnClickListener(v -> {
                dialog.dismiss();
                Prefs.putStringPref("Lang_Setting", code);
                recreate();
            });
        }
        dialog.show();
    }

    public void showAddonDialog(String productId, String source) {
        // texts[0] is the title and texts[1] the message, each formatted with an empty string as
        // its argument. Buying from here passes the caller's source on to the purchase analytics.
        int[] texts = NpProductCatalog.getAddonTexts(productId);
        new AlertDialog.Builder(this)
                .setTitle(getString(texts[0], ""))
                .setMessage(getString(texts[1], ""))
                .setPositiveButton(R.string.buy, (d, w) -> purchaseWithSource(productId, source))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showPendingPurchaseDialog(String productId) {
        new AlertDialog.Builder(this).setMessage(R.string.purchase_pending_msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showInvalidPurchaseDialog(String productId) {
        // Its buy button starts the purchase with no source, so the source is logged as N/A.
        new AlertDialog.Builder(this).setMessage(R.string.purchase_required_msg)
                .setPositiveButton(R.string.buy, (d, w) -> startPurchase(productId))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void showRestartSnackbar(int message) {
        // Indefinite: it stays until its action recreates the activity or it is dismissed.
        Snackbar.make(findViewById(R.id.nav_host_fragment), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.restart, v -> recreate())
                .show();
    }

    public void showProgress(boolean loading) {
        ProgressBar progressBar = findViewById(R.id.main_progress_bar);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Links a row of one map to the other maps and to its wiki page. The row's own map is left
     * out of the menu.
     */
    public void showMapLinkMenu(View anchor, View root, MenuItem searchItem, MapCountry country) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        // The wiki entry appears only when there is a URL. World and states entries need a country
        // code and the continent entry needs a continent. Each map's entry is left out when the
        // row came from that map.
        if (!TextUtils.isEmpty(country.getUrl())) menu.add(0, R.id.menu_wiki, 0, R.string.wikipedia);
        if (country.getType() != MapCountry.LINK_FROM_WORLD_MAP && country.getCountryCode() != null)
            menu.add(0, R.id.menu_world_map, 0, R.string.world_map);
        if (country.getType() != MapCountry.LINK_FROM_CONTINENT_MAP && country.getContinent() != null)
            menu.add(0, R.id.menu_continent_map, 0, R.string.continent_map);
        if (country.getType() != MapCountry.LINK_FROM_COUNTRY_MAP && country.getCountryCode() != null)
            menu.add(0, R.id.menu_states_map, 0, R.string.states_map);
        if (country.getType() != MapCountry.LINK_FROM_CITY_MAP)
            menu.add(0, R.id.menu_city_map, 0, R.string.city_map);
        if (country.getType() != MapCountry.LINK_FROM_PLACES_MAP)
            menu.add(0, R.id.menu_places_map, 0, R.string.places_map);
        popup.setOnMenuItemClickListener(item -> {
            // Any open search is collapsed before the choice is acted on.
            if (searchItem != null) searchItem.collapseActionView();
            int id = item.getItemId();
            if (id == R.id.menu_wiki) {
                // The wiki snackbar is anchored on root when one is given, otherwise on the row
                // itself.
                openWikiLink(root == null ? anchor : root, country.getQuery(), country.getUrl());
            } else if (id == R.id.menu_world_map) {
                showWorldMapFor(country.getCountryCode(), null);
            } else if (id == R.id.menu_continent_map) {
                showContinentMapFull(country.getContinent(), country.getQuery(), country.getSubContinent());
            } else if (id == R.id.menu_states_map) {
                showStatesMap(country.getCountryCode());
            } else if (id == R.id.menu_city_map) {
                showCityMapSearch(country.getQuery());
            } else {
                showPlacesFor(country.getQuery());
            }
            return true;
        });
        popup.show();
    }

    public void showCountryDetails(View transitionView, View root, MenuItem searchItem, MapCountry country) {
        showMapLinkMenu(transitionView, root, searchItem, country);
    }

    public void showWikiPage(View view, String title, String url) {
        openWikiLink(view, title, url);
    }

    public void openWikiLink(View view, String title, String url) {
        // With no URL, a snackbar says so and nothing is logged or opened.
        if (TextUtils.isEmpty(url)) {
            Snackbar.make(view, R.string.no_wiki_page, Snackbar.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Title", title);
        AnalyticsLogger.logEventWithParams("Open_Wiki", params);
        openIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void rateApp() {
        AnalyticsLogger.logEvent2("Rate_App");
        // The store app is tried first. When no app handles its link, the web page is opened
        // through openIntent, which shows a snackbar instead of throwing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            openIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void sendEmail() {
        AnalyticsLogger.logEvent2("Send_Feedback");
        // SENDTO with a mailto URI lets only email apps respond. The subject is formatted with the
        // app's name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)));
        openIntent(intent);
    }

    public void requestAccountDeletion(String accountId) {
        new AlertDialog.Builder(this).setMessage(R.string.delete_account_msg)
                .setPositiveButton(R.string.delete, (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.delete_account_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, accountId);
                    openIntent(intent);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void openFacebookPage(boolean fromDashboard) {
        AnalyticsLogger.logEvent2("Facebook Like");
        FlagUrlHelper.openFacebookPage(this, "YOUR_FACEBOOK_PAGE_ID", "exampleapp");
    }

    public void openInstagram(boolean fromDashboard) {
        AnalyticsLogger.logEvent2("Follow_Instagram");
        FlagUrlHelper.openUrlInApp(this, "https://www.instagram.com/exampleapp", "com.instagram.android");
    }

    /**
     * A signed-in user is offered the log-out the profile tile names; the activity is then
     * recreated, so the dashboard shows the signed-out tiles. Sign-in is not part of this build: a
     * signed-out user is told so.
     */
    public void openAccountDrawer(boolean open) {
        // Close requests are ignored; only an open request shows a dialog.
        if (!open) return;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            new AlertDialog.Builder(this).setTitle(user.getDisplayName()).setMessage(getString(R.string.logout) + "?")
                    .setPositiveButton(R.string.logout, (d, w) -> {
                        FirebaseAuth.getInstance().signOut();
                        recreate();
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.account_signed_out)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Every outside intent goes through here, so a device with no app to handle it gets a snackbar
     * instead of a crash.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(findViewById(R.id.nav_host_fragment), R.string.no_app_found, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the city pack, posting its download states and then its unpack states (1 while the
     * City table fills, 4 done, 5 failed) to the SiteViewModel the city map observes.
     */
    public void fetchAssetPacks(List<String> packs) {
        // The view model comes from the activity's provider, so fragments asking that same
        // provider get this instance. The listener is registered before fetch so no state update
        // is missed.
        AssetPackManager manager = AssetPackManagerFactory.getInstance(getApplicationContext());
        SiteViewModel progress = new ViewModelProvider(this, factory).get(SiteViewModel.class);
        manager.registerListener(new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                AssetDownloadState download = new AssetDownloadState(state.status());
                download.setErrorCode(state.errorCode());
                // Progress is a percentage only when the total is known: 25 of 200 bytes gives
                // 12.5. A total of 0 leaves progress unset and avoids dividing by zero.
                if (state.totalBytesToDownload() > 0) {
                    download.setDownloadProgress(100.0 * state.bytesDownloaded() / state.totalBytesToDownload());
                }
                // Every update is posted, including the final one, before the listener is removed
                // below.
                progress.postAirportProgress(download);
                // 4 completed, 5 failed, 6 cancelled: the fetch is over.
                if (state.status() >= 4 && state.status() <= 6) manager.unregisterListener(this);
                // Only a completed fetch goes on to unpack. The pack's location comes from the
                // manager, looked up by the state's pack name.
                if (state.status() == 4) loadCityPack(manager.getPackLocation(state.name()).assetsPath(), progress);
            }
        });
        manager.fetch(packs);
    }

    // Fills the City table from the delivered file, keeping the cities already marked visited.
    private void loadCityPack(String assetsPath, SiteViewModel progress) {
        // State 1 is posted before the work starts, so the city map shows the table filling
        // straight away.
        progress.postUnescoProgress(new AssetUnpackState(1));
        CityViewModel cities = new ViewModelProvider(this, factory).get(CityViewModel.class);
        Single.fromCallable(() -> {
            List<GeoName> list = DataLoader.loadCities(assetsPath + "/cities.csv");
            // Reading and the table update run on an io thread. A null list or a false from
            // upgradeCityData posts 5, and so does any thrown error.
            return list != null && cities.upgradeCityData(list);
        }).subscribeOn(Schedulers.io()).subscribe(done -> progress.postUnescoProgress(new AssetUnpackState(done ? 4 : 5)),
                error -> progress.postUnescoProgress(new AssetUnpackState(5)));
    }

    /**
     * Asks for the notification permission where the platform needs it, then schedules the
     * background location check that posts the new-country and new-city notifications, every
     * Bg_Location_Check_Interval hours.
     */
    public void checkNotificationPermission() {
        // The request is not awaited: the work below is scheduled whether or not permission is
        // granted. Below API 33 no runtime permission is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST);
        }
        // 48 is the fallback this call is given.
        int hours = RemoteConfigDefaults.readDefaultRemoteInt("Bg_Location_Check_Interval", 48);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocationTrackerWorker.class, hours, TimeUnit.HOURS).build();
        // KEEP leaves an already scheduled check untouched, so a new interval takes effect only
        // after cancelBackgroundLocation clears the old work.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(BG_LOCATION_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public void cancelBackgroundLocation() {
        WorkManager.getInstance(this).cancelUniqueWork(BG_LOCATION_WORK);
    }

    public void startPurchase(String productId) {
        purchaseWithSource(productId, null);
    }

    /**
     * Starts the store's purchase flow. A product the store has not described (or no store at all)
     * gets the failed-purchase message; nothing unlocks until the store reports a purchase.
     */
    public void purchaseWithSource(String productId, String source) {
        // Kept for recordPurchases, which logs it when the store reports the purchase.
        purchaseSource = source;
        Map<String, String> params = new HashMap<>();
        params.put("Product", productId);
        params.put("Source", source == null ? "N/A" : source);
        AnalyticsLogger.logEventWithParams("Purchase_Start", params);
        SkuDetails details = skuDetails.get(productId);
        // Details exist only after queryProducts has returned for a connected client. Until then,
        // or for an id the store does not list, the flow cannot start.
        if (details == null) {
            Snackbar.make(findViewById(R.id.nav_host_fragment), R.string.failed_purchase_msg, Snackbar.LENGTH_LONG).show();
            return;
        }
        // The outcome arrives later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    public Purchase findPurchase(String productId) {
        // Null when the store has reported no purchase for this id since the last queryPurchases.
        return purchases.get(productId);
    }

    /**
     * Asks only for the catalog's in-app products. Results arrive asynchronously, so a purchase
     * started before they land gets the failed-purchase message.
     */
    private void queryProducts() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(NpProductCatalog.IN_APP_PRODUCTS)
                .setType(BillingClient.SkuType.INAPP).build();
        // Each returned price is also handed to NpProductCatalog, so price text follows the store.
        // A null list leaves both unchanged.
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (list == null) return;
            for (SkuDetails details : list) {
                skuDetails.put(details.getSku(), details);
                NpProductCatalog.updatePrice(details.getSku(), details.getPrice());
            }
        });
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            // Every product is first marked neither purchased nor pending, so one the store no
            // longer lists loses its unlock. recordPurchases then sets the flags for the products
            // it does list.
            for (String productId : NpProductCatalog.IN_APP_PRODUCTS) {
                Prefs.putBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(productId), false);
                Prefs.putBooleanPref(NpProductCatalog.getProductPendingSharedPrefKey(productId), false);
            }
            purchases.clear();
            recordPurchases(list);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        // A cancellation by the user is silent; any other failure shows the failed-purchase
        // message.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            recordPurchases(list);
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            Snackbar.make(findViewById(R.id.nav_host_fragment), R.string.failed_purchase_msg, Snackbar.LENGTH_LONG).show();
        }
    }

    // A purchased product unlocks through its Prefs key; a pending one only marks itself pending.
    private void recordPurchases(List<Purchase> list) {
        // A null list, when nothing was reported, changes nothing.
        if (list == null) return;
        for (Purchase purchase : list) {
            for (String productId : purchase.getSkus()) {
                // Recorded even for product ids with no Prefs key, so findPurchase still sees
                // them.
                purchases.put(productId, purchase);
                boolean purchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                boolean pending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
                String purchaseKey = NpProductCatalog.getProductPurchaseSharedPrefKey(productId);
                String pendingKey = NpProductCatalog.getProductPendingSharedPrefKey(productId);
                // Ids that NpProductCatalog has no key for change no flags and log nothing.
                if (purchaseKey == null) continue;
                // Both flags are written each time, so a purchase that moves from pending to
                // purchased clears its pending flag.
                Prefs.putBooleanPref(purchaseKey, purchased);
                Prefs.putBooleanPref(pendingKey, pending);
                if (purchased) {
                    Map<String, String> params = new HashMap<>();
                    params.put("Product", productId);
                    params.put("Source", purchaseSource == null ? "N/A" : purchaseSource);
                    AnalyticsLogger.logEventWithParams("Purchase_Complete", params);
                }
            }
        }
    }

    /**
     * Gives a menu item its title followed by a help icon span standing for the trailing "*".
     */
    public static void setMenuTitleSpan(Context context, MenuItem item, String title, int iconRes) {
        if (item == null) return;
        SpannableString span = new SpannableString(title);
        // Only a trailing star is replaced, with the icon spanning its single character: for
        // "Stats *" (length 7) the span runs from 6 to 7. Titles without a star are set as plain
        // text.
        if (title.endsWith("*")) {
            span.setSpan(new ImageSpan(context, iconRes), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item.setTitle(span);
    }

    public static void setMenuItemTitleIcon(Context context, MenuItem item, String title, int iconRes) {
        setMenuTitleSpan(context, item, title, iconRes);
    }

    public static void setStarredMenuTitle(Context context, MenuItem item, int titleRes, int iconRes) {
        // Appends a space and a star, so setMenuTitleSpan always finds a star to replace.
        setMenuTitleSpan(context, item, context.getString(titleRes) + " *", iconRes);
    }

    /**
     * The toolbar's overflow ("more options") button, or null while the menu is not laid out.
     */
    public static View findOverflowButton(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) return null;
        // Uses the first ActionMenuView child and returns its last child as the overflow button,
        // so an empty menu view yields null.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) toolbar.getChildAt(i);
                return menuView.getChildCount() == 0 ? null : menuView.getChildAt(menuView.getChildCount() - 1);
            }
        }
        return null;
    }

    public static View findNavigationButton(Toolbar toolbar) {
        if (toolbar == null) return null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Returns the first ImageButton child, taken to be the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        return null;
    }

    public static View getToolbarChildView(Toolbar toolbar, int index) {
        return findToolbarChild(toolbar, index);
    }

    public static View findToolbarChild(ViewGroup toolbar, int index) {
        // An index outside 0 to childCount-1 returns the toolbar itself, not null: with three
        // children, index 3 gives the toolbar. A null toolbar returns null.
        if (toolbar == null || index < 0 || index >= toolbar.getChildCount()) return toolbar;
        return toolbar.getChildAt(index);
    }
}
