/*
 * Shows a world map in a web view (the asset page geomap.html) next to an expandable country list
 * grouped by continent. Tapping a country on the map, in the list, or in the search suggestions
 * toggles either its visited state or its membership in the selected custom list. The selected
 * list (customList) sets mapType, which goes into every JavaScript call to the page. It also
 * decides how taps are saved and which regions markRegions highlights, using region positions
 * taken from the list adapter. Search text goes through a 500 ms debounced RxJava subject that
 * queries a cursor for the suggestions dropdown, and sharing builds a text-and-image intent on an
 * io thread. setupMap, called from onCreateView, reads countryViewModel, so restoreArguments must
 * have assigned it before the view is built.
 */
package au.com.beldefen.travelmapper.view;

import app.ads.QuickAdController;

import app.ui.binding.WorldMapFragmentBinding;

import app.browse.CountryListAdapter2;
import app.browse.SuggestionCursorAdapter;

import app.loader.AppUtils;
import app.loader.CursorHelper;
import app.loader.DataLoader;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;

import app.purchase.NpProductCatalog;

import region.RegionMapping;

import stats.WorldMapStats;

import app.support.AnalyticsLogger;
import app.support.NetworkStatus;
import app.support.ViewAnimations;

import text.TextFormatter;

import app.tutorial.MapTutorial;

import app.viewmodel.AirportViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.ViewModelFactory;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.Passport;
import au.com.beldefen.travelmapper.model.map.MapCountry;
import au.com.beldefen.travelmapper.view.dialog.WorldFilterDialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class WorldMapFragment extends BaseWebViewFragment {

    // UI
    private WorldMapFragmentBinding binding;
    /**
     * Expandable list adapter for the continent groups; its findCountryPosition result is the
     * region index passed to the page's markRegions and updateRegionState functions, and a null
     * result means no call is made.
     */
    private CountryListAdapter2 countryListAdapter;
    /**
     * Created only when the ad-free upgrade has not been bought; otherwise it stays null, and
     * updateSuggestions then passes null instead of ads.
     */
    private QuickAdController adBanner;

    // Search
    private io.reactivex.disposables.Disposable searchDisposable;
    /**
     * Holds the last trimmed query sent for suggestions; onQueryTextChange compares new text
     * against getValue() to skip repeats, and onSearchError logs it.
     */
    private io.reactivex.subjects.BehaviorSubject searchSubject;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private SuggestionCursorAdapter suggestionsAdapter;

    // Others
    private Snackbar snackbar;
    /**
     * Looked up in restoreArguments from the "UserPassport" preference; null when none is set, in
     * which case read-only (visa) lists mark no regions.
     */
    private Passport passport;
    /**
     * Currently selected list; null means "All Countries". It is set from the saved or argument
     * list name, or by the filter dialog.
     */
    private CountryList customList;

    /**
     * One-shot request, used together with countryCode, to expand this continent's group after the
     * first list load; onRegionsLoaded clears it once used.
     */
    private String continentName;
    /**
     * One-shot flag from the arguments or saved state; a non-empty value makes onRegionsLoaded
     * expand continentName once and then set this back to null.
     */
    private String countryCode;
    /**
     * Last search text; it is reused as the filter when the filter dialog picks a new list, so
     * changing lists keeps the current search.
     */
    private String searchQuery;

    /**
     * Value sent to the page with each draw and region update: 0 for all countries, 3 custom list,
     * 4 read-only list, 5 "Countries Visited", 6 "Countries Not Visited". drawRegionsMap2
     * recomputes it on each draw.
     */
    private int mapType = 0;
    /**
     * Set when the requested list name is "New List", so onViewCreated opens the filter dialog in
     * new-list mode instead of loading a list.
     */
    private boolean openNewList = false;
    /**
     * Reset in onCreateView and set once the add-current-country snackbar is shown, so that prompt
     * appears at most once per created view.
     */
    private boolean locationPrompted;

    /**
     * Continents from AirportViewModel; they form the list groups and the comma-joined continent
     * names sent to drawRegionsMap.
     */
    private List regions;
    /**
     * LiveData of the latest search; observeRegions removes observers from the previous one before
     * replacing it, so only the newest query updates the list.
     */
    private LiveData regionLiveData;
    /**
     * Holds the share task; it is recreated in onCreateView and cleared in onDestroy so a pending
     * share result is dropped.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private CountryViewModel countryViewModel;
    /**
     * The AirportViewModel supplies continent queries (all continents, by country, by region,
     * count).
     */
    private AirportViewModel continentViewModel;

    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Injection runs before super.onAttach so viewModelFactory is set before any ViewModelProvider
     * call in restoreArguments or onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    /**
     * The search view is configured here, so its listeners and the suggestions adapter exist only
     * once the options menu has been created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        // Search icon
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView();

        // Share
        MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        // The share item title gets trailing spaces and an asterisk and is styled with a share
        // icon by MainActivity.setMenuTitleSpan.
        MainActivity.setMenuTitleSpan(getContext(),
                shareMenuItem,
                getString(R.string.share_map) + "          *",
                R.drawable.ic_share_black_24dp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadOnCreate and sourceName are base-class fields; sourceName also serves as the
        // analytics screen name, the ad source, and the prefix of the ad-limit config key.
        loadOnCreate = false;
        sourceName = "World_Map";

        locationPrompted = false;
        setHasOptionsMenu(true);

        binding = WorldMapFragmentBinding.inflate(inflater, container, false);

        // Web view
        View rootView = binding.getRoot();
        // The web view, progress bar, status text and retry button go into base-class fields
        // before configureWebView runs, and the load callbacks in this class use them later.
        webView = binding.webViewContainer;
        if (getContext() != null) {
            webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
        }
        progressBar = binding.webViewProgressBar;
        statusText = binding.statusTv;
        retryButton = binding.retryBtn;
        binding.retryBtn.setOnClickListener(this::retryMapLoad);
        configureWebView();

        // Filter button
        binding.filterFab.setOnClickListener(this::onFilterButtonClicked);

        // A new container per created view, because onDestroy clears the previous one.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        searchQuery = "";

        // Needs the inflated binding because it writes into filterStatusTv; with a null list it
        // shows the all-countries description.
        updateDescription(customList);

        // Load airports
        continentViewModel = new ViewModelProvider(this, viewModelFactory).get(AirportViewModel.class);

        setupMap();

        // Ads load only while the ad-free product's purchase preference is false.
        if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            adBanner = new QuickAdController(getActivity(), binding.adViewCont, binding.adView, sourceName,
                    view -> onUpgradeAdFreeClicked(sourceName, view));
            // The ad count comes from remote config with a default of 3 and is capped at 5; for
            // example, a config value of 8 requests 5 ads.
            int adLimit = RemoteConfigDefaults.readDefaultRemoteInt(sourceName + "_Ad_Limit", 3);
            adBanner.requestNativeAds("ca-app-pub-0000000000000000/0000000000", Math.min(adLimit, 5), sourceName);
        }

        // Search subject
        searchSubject = io.reactivex.subjects.BehaviorSubject.create();
        // Each query waits for 500 ms of quiet, is turned into a cursor on a computation thread,
        // and is delivered to updateSuggestions on the main thread. By RxJava rules an error ends
        // this subscription, so after onSearchError no further suggestions arrive for this view.
        searchDisposable = searchSubject.debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(query -> searchCountries((String) query))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(cursor -> updateSuggestions((Cursor) cursor),
                        throwable -> onSearchError((Throwable) throwable));

        return rootView;
    }

    /**
     * Releases everything bound to this fragment: the region observer, pending share work, the
     * search subscription, any open snackbar and the ad views.
     */
    @Override
    public void onDestroy() {
        if (regionLiveData != null) {
            regionLiveData.removeObservers(this);
            regionLiveData = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        if (adBanner != null) {
            adBanner.destroyAds();
            adBanner = null;
        }
        super.onDestroy();
    }

    /**
     * Share runs the background share build; tutorial replays the world map tutorial with the same
     * targets used on first launch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int itemId = item.getItemId();
        if (itemId == R.id.menu_share) {
            shareWorldMap();
            return true;
        } else if (itemId == R.id.menu_tutorial) {
            MapTutorial.showWorldMapTutorial(getActivity(), getTutorialTargets(), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Logs a screen view on every resume, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), sourceName, this.getClass().getSimpleName());
    }

    /**
     * Runs after the view exists so the filter dialog can use the child fragment manager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Open new list menu
        if (openNewList) {
            showFilterDialog(true);
        }

        // Open passport picker if needed
        if (mapType == 4 && TextUtils.isEmpty(Prefs.getStringPref("UserPassport")) &&
                getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showPassportList(true, false);
        }
    }

    /**
     * The keys must match those read in restoreArguments; the list is saved by name and found
     * again by CustomListViewModel on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CountryCode", countryCode);
        outState.putString("ContinentName", continentName);
        outState.putString("ListName", customList == null ? null : customList.getName());
    }

    /**
     * Arguments are used only when there is no saved state, so after recreation the saved values
     * take precedence over the original arguments.
     */
    @Override
    protected void restoreArguments(Bundle savedState) {
        super.restoreArguments(savedState);
        String listName;
        // Read the requested country, continent and list from the arguments or the saved state
        if (savedState == null && getArguments() != null) {
            countryCode = getArguments().getString("CountryCode");
            continentName = getArguments().getString("ContinentName");
            listName = getArguments().getString("ListName");
        } else if (savedState != null) {
            countryCode = savedState.getString("CountryCode");
            continentName = savedState.getString("ContinentName");
            listName = savedState.getString("ListName");
        } else {
            listName = null;
        }

        // Created here because setupMap and several callbacks use it once the view is built.
        countryViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);

        // The checks run in order: read-only, then the two visited-list names, then custom. A
        // found list matching none of them leaves mapType unchanged.
        if (!TextUtils.isEmpty(listName)) {
            if (listName.equals("New List")) {
                openNewList = true;
            } else {
                CustomListViewModel customListViewModel = new ViewModelProvider(this, viewModelFactory).get(CustomListViewModel.class);
                CountryList countryList = customListViewModel.findCustomList(listName);
                if (countryList != null) {
                    customList = countryList;
                    if (customList.isReadOnlyList()) {
                        mapType = 4;
                    } else if (customList.getName().equals("Countries Visited")) {
                        mapType = 5;
                    } else if (customList.getName().equals("Countries Not Visited")) {
                        mapType = 6;
                    } else if (customList.isCustomList()) {
                        mapType = 3;
                    }
                }
            }
        }

        // Get the default passport code if it's available
        PassportDataViewModel passportViewModel = new ViewModelProvider(this, viewModelFactory).get(PassportDataViewModel.class);
        // passport stays null when the preference is empty or findByCode finds nothing.
        String passportCode = Prefs.getStringPref("UserPassport");
        if (!TextUtils.isEmpty(passportCode)) {
            passport = passportViewModel.findByCode(passportCode);
        }
    }

    /**
     * Messages containing "Removed" are never shown here. For read-only or filtered lists the
     * toast is posted to the UI thread through showToast3; other lists use the base behaviour.
     */
    @Override
    protected void showToast2(String message) {
        if (!TextUtils.isEmpty(message) && !message.contains("Removed")) {
            if (customList != null &&
                    (customList.isReadOnlyList() || customList.isFilteredList())) {
                if (getActivity() != null && getContext() != null) {
                    getActivity().runOnUiThread(() -> showToast3(message));
                }
            } else {
                super.showToast2(message);
            }
        }
    }

    private void showToast3(String message) {
        messages.MessageDialogs.makeToast(getContext(), message).show();
    }


    /**
     * Only logs analytics, recording the map type, the error data and whether a network connection
     * was available at that moment.
     */
    @Override
    protected void onMapError(String message, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "World");
        params.put("Error", data);
        params.put("Connection", NetworkStatus.isNetworkAvailable());
        AnalyticsLogger.logEventWithParams("GeoMap_Load_Error", params);
    }

    /**
     * Hides the retry button while a new load is under way; showLoadError shows it again if the
     * load fails.
     */
    @Override
    protected void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
        super.onPageLoadStarted(view, url, favicon);
    }

    /**
     * Work happens only while the fragment is attached. With no network the non-timeout error is
     * shown, but the map is still drawn if the page loaded.
     */
    @Override
    protected void onPageLoaded(WebView view, String url) {
        if (isAdded()) {
            if (!NetworkStatus.isNetworkAvailable()) {
                showLoadError(false);
            }
            // Only the local geomap page triggers drawing. Filtered lists get no markRegions call
            // here, because their mapType (5 or 6) is passed to drawRegionsMap instead.
            if (url.equals("file:///android_asset/geomap.html")) {
                List drawnFlags = drawRegionsMap2(view, customList);
                // Mark the regions of the selected list
                if (customList != null && !customList.isFilteredList()) {
                    applyListFilter(drawnFlags, customList);
                }
            }
        }
    }

    /**
     * Shown as the timed-out message variant with the retry button.
     */
    @Override
    protected void onPageError(WebView view, String url) {
        if (isAdded()) {
            showLoadError(true);
        }
    }

    /**
     * The progress bar cross-fades to the map only when a network is available; offline it is
     * simply hidden.
     */
    @Override
    protected void showContentOnUi() {
        showMapContent(true, NetworkStatus.isNetworkAvailable());

        if (!locationPrompted) {
            // Ask user whether they are visiting any places
            showCurrentCountryPrompt();
        }

        // Menu tutorial - show two seconds after the map is loaded
        new Handler(Looper.getMainLooper()).postDelayed(this::showTutorial, 2000);
    }

    /**
     * Callback for a tap on a map region. Read-only and filtered lists ignore taps because their
     * content comes from the passport or from visit state.
     */
    @Override
    protected void onVisitStateUpdated(String code, int selectionState) {
        if (customList == null ||
                (!customList.isReadOnlyList() && !customList.isFilteredList())) {
            Country country = countryViewModel.findCountry(code);
            if (country != null) {
                // Captured before toggling, since saveVisitState replaces the date; the undo
                // snackbar uses it to restore the previous date.
                Date oldVisitDate = country.getVisitDate();

                // Add/remove region
                toggleCountryVisited(country, "World_Map_View_Interaction", false, false);

                // Update the regions list
                int rotation = getResources().getConfiguration().orientation;
                // The list scrolls only when it is visible, a search is active, and all countries
                // are shown, so the tapped country is likely present in the filtered list.
                if (binding.contentList.getVisibility() == View.VISIBLE &&
                        allowBackNavigation(rotation)) {
                    // Scroll to the item
                    if (!searchView.getQuery().toString().isEmpty()) {
                        if (customList == null || customList.getName().equals("All Countries")) {
                            scrollToRegion(code, false);
                        }
                    }
                }

                // selectionState 0 is treated as a removal and offers an undo snackbar on the UI
                // thread.
                if (selectionState == 0 && getActivity() != null) {
                    getActivity().runOnUiThread(() -> showRemovedCountrySnackbar(country, oldVisitDate));
                }
            }
        }
    }

    /**
     * Reloads the base-class url into the same web view; the retry button hides at once and
     * onPageLoadStarted also hides it.
     */
    private void retryMapLoad(View view) {
        retryButton.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * Builds the arguments for the page's drawRegionsMap function and returns the country list,
     * which applyListFilter then filters. The JSON in the base field data is rebuilt unless a
     * custom list is shown and data already exists; an empty place list leaves it untouched and
     * "[]" is sent when it is null.
     */
    private List drawRegionsMap2(WebView view, CountryList customList) {
        boolean isCustomList = (customList != null && customList.isCustomList());
        boolean isReadOnlyList = (customList != null && customList.isReadOnlyList());
        // Only custom and read-only lists send a colour. Otherwise null is concatenated into the
        // call as the text null.
        String color = null;
        if (customList != null && (isCustomList || isReadOnlyList)) {
            color = customList.getColor();
        }
        List continentNames = new ArrayList();
        for (Continent continent : (List<Continent>) regions) {
            continentNames.add(continent.getName());
        }
        String continentsStr = TextUtils.join(",", continentNames);
        List countries = countryViewModel.getPlaces();
        if ((data == null || !isCustomList) && !countries.isEmpty()) {
            // Serialize the countries for the map
            data = DataLoader.toJson(countries);
        }
        // Example: a read-only list named "Visa Free" gives mapType 4; a custom list named
        // "Bucket" gives 3; no list gives 0.
        mapType = 0;
        if (isReadOnlyList) {
            mapType = 4;
        } else if (customList != null && customList.getName().equals("Countries Visited")) {
            mapType = 5;
        } else if (customList != null && customList.getName().equals("Countries Not Visited")) {
            mapType = 6;
        } else if (isCustomList) {
            mapType = 3;
        }
        view.loadUrl("javascript:drawRegionsMap('" + (data == null ? "[]" : data) + "','" + mapType + "','" + continentsStr + "','','" + color + "')");

        return countries;
    }

    /**
     * Applies the filter defined by the custom list
     */
    private void applyListFilter(List countries, CountryList customList) {
        // A country is kept if it matches the list rule. Read-only lists need a passport and the
        // name "Visa Required" or "Visa Free"; custom lists check the country's saved state for
        // the list name; filtered lists check the visited flag.
        List filteredCountries = new ArrayList<>();
        for (Iterator<Country> iterator = countries.iterator(); iterator.hasNext(); ) {
            Country country = iterator.next();
            // Without a passport, read-only lists collect nothing, so no regions are marked.
            if (customList.isReadOnlyList() && passport != null) {
                boolean visaRequired = passport.isVisaRequired(country.getCode());
                if (customList.getName().equals("Visa Required") && visaRequired) {
                    filteredCountries.add(country);
                } else if (customList.getName().equals("Visa Free") && !visaRequired) {
                    filteredCountries.add(country);
                }
            } else if (customList.isCustomList() && country.getCustomListState(customList.getName())) {
                filteredCountries.add(country);
            } else if (customList.isFilteredList()) {
                if (customList.getName().equals("Countries Not Visited") && !country.isVisited()) {
                    filteredCountries.add(country);
                } else if (customList.getName().equals("Countries Visited") && country.isVisited()) {
                    filteredCountries.add(country);
                }
            }

        }

        // Each kept country is converted to its adapter position, and countries the adapter cannot
        // find are skipped. For example, positions 3, 17 and 42 become markRegions('3,17,42','1').
        if (!filteredCountries.isEmpty()) {

            List<Integer> groupPositions = new ArrayList<>();
            for (Iterator<Country> iterator = filteredCountries.iterator(); iterator.hasNext(); ) {
                Country country = iterator.next();
                Integer numDrawnCountries = countryListAdapter.findCountryPosition(country.getCode());
                if (numDrawnCountries != null) {
                    groupPositions.add(numDrawnCountries);
                }
            }

            String positionRecordsStr = TextUtils.join(",", groupPositions);
            webView.loadUrl("javascript:markRegions('" + positionRecordsStr + "','1')");
        }
    }

    /**
     * Does nothing when detached or when allowBackNavigation rejects the orientation. The "2"
     * badge shows with the button until the "FilterFeature_Opened" preference is set by the filter
     * dialog.
     */
    private void updateFabVisibility(final int rotation, boolean showFab) {
        if (isAdded() && allowBackNavigation(rotation)) {
            binding.filterFab.setVisibility(showFab ? View.VISIBLE : View.GONE);
            binding.filterStatusTv.setVisibility(showFab ? View.VISIBLE : View.GONE);
            if (!Prefs.getBooleanPref("FilterFeature_Opened")) {
                binding.filterBadgeTv.setVisibility(showFab ? View.VISIBLE : View.GONE);
                binding.filterBadgeTv.setText("2");
            } else {
                binding.filterBadgeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two extra groups with null codes, "Others" and "Territories/Non-Sovereign", follow the
     * loaded continents, and each group name maps to an empty list at first. All groups start
     * collapsed and observeRegions loads the rows.
     */
    private void setupMap() {
        regions = continentViewModel.getAllContinents();
        List countries = countryViewModel.getPlaces();
        List<Continent> continents = new ArrayList<>(regions);

        continents.add(new Continent(null, "Others"));
        continents.add(new Continent(null, "Territories/Non-Sovereign"));

        Map<String, List<Country>> countriesMap = new HashMap<>();
        for (Iterator<Continent> iterator = continents.iterator(); iterator.hasNext(); ) {
            Continent continent = iterator.next();
            countriesMap.put(continent.getName(), new ArrayList<>());
        }

        countryListAdapter = new CountryListAdapter2(
                getContext(),
                continents,
                countriesMap,
                countries,
                this::trackListItemClick);
        // Row selection opens the visit date picker, headers open a map or link menu, footers open
        // the wiki link, and plain row clicks toggle the visit through trackListItemClick.
        countryListAdapter.setCountrySelectListener(country -> showVisitDatePicker(country));
        countryListAdapter.setHeaderClickListener(this::openTappedItem);
        countryListAdapter.setFooterClickListener(this::openWikiForCountry);
        countryListAdapter.setHeaderButtonsVisible(true);

        countryListAdapter.setEditable(true);
        binding.contentList.setAdapter(countryListAdapter);

        for (int i = 0; i < countryListAdapter.getGroupCount(); i++) {
            binding.contentList.collapseGroup(i);
        }

        observeRegions(searchQuery, customList);
    }

    /**
     * The row view's tag is its CountryRowHolder. applySelection is true, so the map region is
     * updated to match the list tap.
     */
    private void trackListItemClick(View view) {
        CountryListAdapter2.CountryRowHolder rowHolder = (CountryListAdapter2.CountryRowHolder)
                view.getTag();
        Country country = rowHolder.country;
        toggleCountryVisited(country, "World_Map_List_Interaction", false, true);
    }

    /**
     * The position comes from the adapter only while the list is visible; a null position (country
     * not listed) means no scroll and no highlight.
     */
    private void scrollToRegion(String countryCode, boolean showText) {
        if (getActivity() != null) {
            int rotation = getResources().getConfiguration().orientation;
            Integer entryFlagPosition = null;
            if (binding.contentList.getVisibility() == View.VISIBLE &&
                    allowBackNavigation(rotation)) {
                // Scroll to the item
                entryFlagPosition = countryListAdapter.getChildPosition(countryCode);
            }
            if (entryFlagPosition != null) {
                Integer position = entryFlagPosition;
                getActivity().runOnUiThread(() -> scrollToPosition(showText, position));
            }
        }
    }

    /**
     * Done is used as the keyboard action, and the field stays expanded rather than collapsing to
     * an icon.
     */
    private void setupSearchView() {
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.world_map_search_hint));
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setIconifiedByDefault(false);
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                // Read-only lists ignore suggestion clicks but still report them as handled. Rows
                // with a country code toggle that country with a toast. Rows without a code but
                // with an id below -1 and a marker name open another map screen for the typed
                // query.
                @Override
                public boolean onSuggestionClick(int position) {
                    // Toggle the selected country or open the selected map
                    if (customList == null || !customList.isReadOnlyList()) {
                        Cursor cursor = (Cursor) suggestionsAdapter.getItem(position);
                        long id = CursorHelper.getLongOrDefault(cursor, BaseColumns._ID, 0L);
                        String countryCode = CursorHelper.getStringValue(cursor, "code");
                        String name = CursorHelper.getStringValue(cursor, "name");
                        if (!TextUtils.isEmpty(countryCode)) {
                            Country country = countryViewModel.findCountry(countryCode);
                            if (country != null) {
                                toggleCountryVisited(country, "World_Map_Search_Add", true, true);
                            }
                        } else if (id < -1 &&
                                !TextUtils.isEmpty(name) &&
                                getActivity() != null &&
                                getActivity() instanceof MainActivity) {
                            // Open a new map screen
                            String query = searchView.getQuery().toString();
                            if (searchMenuItem != null) {
                                searchMenuItem.collapseActionView();
                            }

                            // Example: query "Japan" with marker "_statesmap_" resolves the query
                            // to a country code with resolveCountryCode and opens that country's
                            // states map.
                            if (name.equals("_citymap_")) {
                                ((MainActivity) getActivity()).showCityMapSearch(query);
                            } else if (name.equals("_placesmap_")) {
                                ((MainActivity) getActivity()).showPlacesFor(query);
                            } else if (!TextUtils.isEmpty(query) && name.equals("_statesmap_")) {
                                String query_cntry_code = countryViewModel.resolveCountryCode(query);
                                ((MainActivity) getActivity()).showStatesMap(query_cntry_code);
                            } else if (!TextUtils.isEmpty(query) && name.equals("_continentmap_")) {
                                // If exactly one continent matches the query, its code is used.
                                // Otherwise a two-word query such as "Western Europe" is looked up
                                // as getContinentsByRegion("Western", "Europe"), and code and name
                                // are used only when that match is unique; in all other cases null
                                // is passed.
                                List<Continent> continents = continentViewModel.getContinentsByCountry(query);
                                String continentCode = null;
                                String continentName = null;
                                if (continents.size() == 1) {
                                    continentCode = continents.get(0).getCode();
                                } else {
                                    String[] nameParts = query.split(" ", -1);
                                    if (nameParts.length == 2) {
                                        List<Continent> subContinent = continentViewModel.getContinentsByRegion(nameParts[0], nameParts[1]);
                                        if (subContinent.size() == 1) {
                                            continentCode = subContinent.get(0).getCode();
                                            continentName = subContinent.get(0).getName();
                                        }
                                    }
                                }
                                ((MainActivity) getActivity()).showContinentMapFull(continentCode, query, continentName);
                            }

                            // The event name embeds the marker, for example
                            // "World_Map_GoTo_citymap_".
                            Map<String, Object> params = new HashMap<>();
                            params.put("Query", query);
                            AnalyticsLogger.logEventWithParams("World_Map_GoTo" + name, params);
                        }

                        // Clear the text box after the selection is made
                        searchView.setQuery("", false);
                    }

                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    boolean consumed = false;
                    if (query.trim().length() >= 2) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("Query", query);
                        AnalyticsLogger.logEventWithParams("World_Map_Country_Filter", params);
                    }

                    // Expand all groups
                    for (int i = 0; i < countryListAdapter.getGroupCount(); i++) {
                        binding.contentList.expandGroup(i);
                    }

                    // Run filter
                    searchQuery = query;
                    observeRegions(searchQuery, customList);

                    // Scroll to the closest matching country from the list if we have the right results
                    if (query.trim().length() >= 3) {
                        List<Country> countries = countryViewModel.findCountriesByName(query.trim());
                        if (!countries.isEmpty()) {
                            scrollToRegion(countries.get(0).getCode(), false);
                        }
                    }

                    return consumed;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    boolean consumed = false;
                    if (isAdded()) {
                        // Update the regions list
                        int rotation = getResources().getConfiguration().orientation;
                        if (binding.contentList.getVisibility() == View.VISIBLE &&
                                allowBackNavigation(rotation)) {

                            // Run filter
                            searchQuery = query;
                            observeRegions(searchQuery, customList);

                            // Collapse all groups if query is empty
                            if (query.isEmpty()) {
                                for (int i = 0; i < countryListAdapter.getGroupCount(); i++) {
                                    binding.contentList.collapseGroup(i);
                                }
                            }
                        }

                        // Only queries of 2 or more trimmed characters are sent. They are sent
                        // only when they differ after trimming from searchSubject.getValue(), so typing
                        // "fra" and then "fra " sends once.
                        if (query.trim().length() > 1 &&
                                (searchSubject.getValue() == null || !((String) searchSubject.getValue()).trim().equals(query.trim()))) {
                            searchSubject.onNext(query.trim());
                        }

                        consumed = true;
                    }

                    return consumed;
                }
            });

            // Setup the adapter
            suggestionsAdapter = new SuggestionCursorAdapter(getContext(), null, true, customList);
            suggestionsAdapter.setFilterQueryProvider(WorldMapFragment::filterSuggestions);
            searchView.setSuggestionsAdapter(suggestionsAdapter);
        } else {
            logging.Logger2.i("Warning the search view for the world map was null.");
        }
    }

    /**
     * Nothing happens when the list is hidden. customList is captured per call, so each LiveData's
     * results are shown with the list that was current when the search started.
     */
    private void observeRegions(String query, CountryList customList) {
        // Update the regions list
        int rotation = getResources().getConfiguration().orientation;
        if (binding.contentList.getVisibility() == View.VISIBLE &&
                allowBackNavigation(rotation)) {
            if (regionLiveData != null) {
                regionLiveData.removeObservers(this);
            }
            regionLiveData = countryViewModel.searchLive(query, customList, passport);
            regionLiveData.observe(this, countries ->
                    onRegionsLoaded(customList, (List) countries));
        }
    }

    /**
     * The adapter receives the rows together with the list and passport, which it needs for
     * list-specific display.
     */
    private void onRegionsLoaded(CountryList customList, List countries) {
        // set country list
        countryListAdapter.setCountryList(countries, customList, passport);

        // Expand the requested continent once, after the first load
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = null;
            if (!TextUtils.isEmpty(continentName)) {
                int groupPosition = countryListAdapter.findGroupPosition(continentName);
                if (groupPosition >= 0) {
                    binding.contentList.expandGroup(groupPosition);
                }
                continentName = null;
            }
        }
    }

    private static Cursor filterSuggestions(CharSequence constraint) {
        return null;
    }

    /**
     * A continent header opens the full continent map; a country row opens the map link menu
     * anchored on the row's map icon, using a MapCountry with id 0 built from the row's country.
     */
    private void openTappedItem(View view) {
        Object baseHolder = view.getTag();
        if (baseHolder instanceof CountryListAdapter2.ContinentHeaderHolder) {
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }
            CountryListAdapter2.ContinentHeaderHolder holder =
                    (CountryListAdapter2.ContinentHeaderHolder) baseHolder;
            Continent continent = holder.continent;
            if (continent != null && getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showContinentMapFull(continent.getCode(), continent.getName(), null);
            }
        } else if (baseHolder instanceof CountryListAdapter2.CountryRowHolder) {
            CountryListAdapter2.CountryRowHolder holder =
                    (CountryListAdapter2.CountryRowHolder) baseHolder;
            Country country = holder.country;
            if (country != null && getActivity() != null && getActivity() instanceof MainActivity) {
                MapCountry mapCountry = new MapCountry(0, country.getName(),
                        country.getCode(), country.getWiki(), country.getRegion());
                mapCountry.setSubContinent(country.getSubregion());
                ((MainActivity) getActivity()).showMapLinkMenu(holder.views.mapIv, binding.containerView,
                        searchMenuItem, mapCountry);
            }
        }
    }

    /**
     * The wiki link is opened with the country's name translated into the device language.
     */
    private void openWikiForCountry(View view) {
        Object baseHolder = view.getTag();
        if (baseHolder instanceof CountryListAdapter2.CountryRowHolder) {
            CountryListAdapter2.CountryRowHolder holder =
                    (CountryListAdapter2.CountryRowHolder) baseHolder;
            Country country = holder.country;
            if (country != null && getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openWikiLink(binding.containerView, country.getTranslatedName(Locale.getDefault().getLanguage()),
                        country.getWiki());
            }
        }
    }

    /**
     * Any dialog already attached under this tag is removed first, so only one filter dialog is
     * shown at a time.
     */
    private void showFilterDialog(boolean openNewList) {
        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = "WorldMap_FilterList";
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);

        if (fragmentByTag != null) {
            // Remove the filter dialog that is still attached
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentByTag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        WorldFilterDialogFragment dialogFragment = WorldFilterDialogFragment.newInstance(
                customList != null ? customList.getName() : null, openNewList);
        dialogFragment.setListener(new WorldFilterDialogFragment.Listener() {
            // Picking a list marks the filter feature as seen and hides the badge. It then
            // re-filters with the current search, updates the description, logs the choice ("All
            // Countries" for null), collapses groups and redraws the map.
            @Override
            public void onSelected(CountryList countryList) {
                Prefs.putBooleanPref("FilterFeature_Opened", true);
                binding.filterBadgeTv.setVisibility(View.GONE);
                customList = countryList;
                observeRegions(searchQuery, customList);
                updateDescription(customList);
                Map<String, Object> params = new HashMap<>();
                params.put("Show_Custom_List", customList == null ? "All Countries" : customList.getName());
                AnalyticsLogger.logEventWithParams("World_Map_List_Option", params);

                for (int i = 0; i < countryListAdapter.getGroupCount(); i++) {
                    binding.contentList.collapseGroup(i);
                }
                markListRegions(customList);

                // Prompt user to set passport if not set
                if (passport == null && customList != null && customList.isReadOnlyList() &&
                        getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showPassportPickerState(true);
                }
            }

            @Override
            public void onCancelled() {
                Prefs.putBooleanPref("FilterFeature_Opened", true);
                binding.filterBadgeTv.setVisibility(View.GONE);
            }
        });
        dialogFragment.show(fragmentManager, tag);
    }

    /**
     * Redraws first, then marks members. Only custom and read-only lists are marked, and only when
     * the place list is non-empty; filtered lists depend on the mapType set during the redraw.
     */
    private void markListRegions(CountryList customList) {
        boolean isCustomList = (customList != null && customList.isCustomList());
        boolean isReadOnlyList = (customList != null && customList.isReadOnlyList());

        // Redraw the map for the list
        List countries = drawRegionsMap2(webView, customList);

        if ((isCustomList || isReadOnlyList) && !countries.isEmpty()) {
            applyListFilter(countries, customList);
        }
    }

    /**
     * For read-only lists the description adds a separator and either the "no passport set" text
     * or "passport of" with a flag for the passport country. For example, a visa list with no
     * passport shows its localized name, the separator and the no-passport string.
     */
    private void updateDescription(CountryList customList) {
        if (customList != null) {
            String filterDescription = TextFormatter.localize(getContext(), customList.getName());
            // Include passport details to the description
            if (customList.isReadOnlyList()) {
                String passportStr = passport == null ?
                        getString(R.string.no_passport_set) :
                        getString(R.string.passport_of) + " " + AppUtils.flagEmoji(passport.getCountryCode(), passport.getCountryCode()) + " ";
                filterDescription += " " + AppUtils.emojiFromCodePoint(0x2023) + " " + passportStr;
            }
            binding.filterStatusTv.setText(getString(R.string.list_desc, filterDescription));
        } else {
            binding.filterStatusTv.setText(getString(R.string.list_desc, getString(R.string.all_countries)));
        }
    }

    private void onFilterButtonClicked(View view) {
        showFilterDialog(false);
    }

    /**
     * The rotation is read now, or portrait when detached, and the filter button update is delayed
     * 1000 ms. With animated false the progress bar is hidden at once without a cross-fade.
     */
    private void showMapContent(boolean showFab, boolean animated) {
        if (showFab) {
            if (animated) {
                ViewAnimations.crossFade(webView, progressBar, false);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        final int rotation = getContext() == null ? Configuration.ORIENTATION_PORTRAIT : getResources().getConfiguration().orientation;
        new Handler(Looper.getMainLooper()).postDelayed(() -> updateFabVisibility(rotation, showFab), 1000);
    }

    /**
     * timedOut true comes from a page error and false from an offline load; both show the status
     * text and the retry button.
     */
    private void showLoadError(boolean timedOut) {
        if (isAdded()) {
            showMapContent(true, false);
            statusText.setText(timedOut ? R.string.map_load_timeout : R.string.map_load_fail);
            statusText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The intent is built on an io thread because it runs count queries and saves the map image; a
     * failure goes to onMapLoadFailed.
     */
    private void shareWorldMap() {
        compositeDisposable.add(io.reactivex.Observable.fromCallable(this::buildShareIntent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(intent -> startShareChooser((Intent) intent),
                        throwable -> onMapLoadFailed((Throwable) throwable)));
    }

    /**
     * Wraps the send intent in a chooser and logs the share after starting it.
     */
    private void startShareChooser(Intent intent) {
        Intent shareIntent = Intent.createChooser(intent, getString(R.string.share_travel_map));
        startActivity(shareIntent);

        AnalyticsLogger.logEvent2("Share_World_Map");
    }

    /**
     * Handles share failures: logs the error and shows the load-failed toast if still attached.
     */
    private void onMapLoadFailed(Throwable throwable) {
        logging.Logger2.error(throwable, "Failed to load world map, please try again");

        if (getContext() != null) {
            messages.MessageDialogs.makeToast(getContext(), R.string.failed_load_map_error).show();
        }
    }

    /**
     * Two stat sets are built. For a custom or read-only list, its countries and territories are
     * counted. For all countries, visited totals and visited continents are counted.
     */
    private Intent buildShareIntent() {
        int territoriesCount = countryViewModel == null ? 0 : countryViewModel.countTerritories();
        int airportCount = countryViewModel == null ? 0 : countryViewModel.countAllAirports();
        WorldMapStats stats;
        String sharedText;
        if (customList != null &&
                (customList.isCustomList() || customList.isReadOnlyList())) {
            List<Country> countries;
            int countriesCount = 0;
            int terrCount = 0;

            // Read-only lists count every country listCountriesByDestination returns for the
            // passport, and the list name picks visa-required or not. Custom lists count only rows
            // whose list state is set.
            if (customList.isReadOnlyList()) {
                countries = countryViewModel.listCountriesByDestination(passport,
                        customList.getName().equals("Visa Required"));
            } else {
                countries = countryViewModel.getStates();
            }

            // Example: a custom list holding two countries and one territory gives countriesCount
            // 2 and terrCount 1.
            for (Country country : countries) {
                if (customList.isReadOnlyList()) {
                    if (country.isTerritory()) {
                        terrCount++;
                    } else {
                        countriesCount++;
                    }
                } else if (country.getCustomListState(customList.getName())) {
                    if (country.isTerritory()) {
                        terrCount++;
                    } else {
                        countriesCount++;
                    }
                }
            }

            // The last two stats values are 0 for lists because no continent counts are computed
            // in this branch.
            stats = new WorldMapStats(countriesCount, territoriesCount, terrCount, airportCount, 0, 0);
            if (customList.isReadOnlyList()) {
                // Without a passport the name is "N/A" and no flag is added to the map name.
                Country country = passport == null ? null : countryViewModel.findCountry(passport.getCountryCode());
                String countryName = country == null ? "N/A" : country.getName();
                String flag = passport == null ? "" : AppUtils.flagEmoji("(" + countryName + ")",
                        passport.getCountryCode());
                sharedText = getString(R.string.share_world_visa_list_txt_pholder,
                        TextFormatter.localize(getContext(), customList.getName()),
                        countriesCount, terrCount, countryName,
                        getString(R.string.download_app_text, "https://play.google.com/store/apps/details?id=au.com.beldefen.travelmapper"));
                stats.setMapName(TextFormatter.localize(getContext(), customList.getName()) + " " + flag);
            } else {
                sharedText = getString(R.string.share_world_custom_list_txt_pholder,
                        TextFormatter.localize(getContext(), customList.getName()),
                        countriesCount, terrCount,
                        getString(R.string.download_app_text, "https://play.google.com/store/apps/details?id=au.com.beldefen.travelmapper"));
                stats.setMapName(TextFormatter.localize(getContext(), customList.getName()));
            }
        } else {
            int countriesCount = countryViewModel == null ? 0 : countryViewModel.countAllCountries();
            int citiesCount = countryViewModel == null ? 0 : countryViewModel.countAllCities();
            AirportViewModel continentViewModel = new ViewModelProvider(this, viewModelFactory).get(AirportViewModel.class);
            // The total is one more than countContinents, and regionsVisited can likewise gain one
            // from the separate AQ check below. Example: visits in 3 continents plus AQ give 4.
            int continentCount = continentViewModel.countContinents() + 1;
            int regionsVisited = 0;
            for (Continent continent : (List<Continent>) continentViewModel.getAllContinents()) {
                if (countryViewModel.countStatesIn(continent.getName()) > 0) {
                    regionsVisited++;
                }
            }
            // Check if Antarctica is visited
            if (countryViewModel.hasVisited("AQ")) {
                regionsVisited++;
            }
            stats = new WorldMapStats(countriesCount, territoriesCount, citiesCount, airportCount, regionsVisited, continentCount);
            // All list
            sharedText = getString(R.string.share_world_text_pholder,
                    countriesCount, citiesCount, stats.getWorldVisitPercent(),
                    getString(R.string.download_app_text, "https://play.google.com/store/apps/details?id=au.com.beldefen.travelmapper"));
        }

        // The stream is the saved map image, built from the web view and the signed-in user along
        // with the stats. The read grant lets the chosen app open that URI.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, ShareImages.saveWorldMap(getContext(),
                webView, "Travelmapperapp_World_Travel_Map",
                FirebaseAuth.getInstance().getCurrentUser(), stats));
        sharingIntent.setType("image/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return sharingIntent;
    }

    /**
     * Ignored when detached. When the banner exists its ads are passed to the adapter together
     * with the cursor and list.
     */
    private void updateSuggestions(Cursor cursor) {
        if (getContext() != null) {
            suggestionsAdapter.setCursor(cursor, true, customList,
                    adBanner == null ? null : adBanner.getAds());
        }
    }

    /**
     * Logs the subject's last value as the failing query and shows a long toast if still attached.
     */
    private void onSearchError(Throwable throwable) {
        logging.Logger2.error(throwable, "Failed to filter countries for query: %s", searchSubject.getValue());
        if (getContext() != null) {
            messages.MessageDialogs.makeToast(getContext(), "Failed to find countries data, please restart the app",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the computation thread. Queries of 4 or more trimmed characters are logged before
     * the cursor is fetched.
     */
    private Cursor searchCountries(String query) {
        if (query.trim().length() >= 4) {
            Map<String, Object> params = new HashMap<>();
            params.put("Query", query);
            AnalyticsLogger.logEventWithParams("World_Map_Search", params);
        }
        return countryViewModel.getCountryCursor(query);
    }

    /**
     * showAdPopup is a base-class flag that chooses between the add-on dialog and buying the
     * ad-free product directly.
     */
    private void onUpgradeAdFreeClicked(String sourceName, View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // Either show the add-on dialog or go straight to the purchase
            if (showAdPopup) {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free", sourceName + "_Quick");
            } else {
                ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
            }
        }
    }

    /**
     * Passes a null date, so a newly visited country gets the current time and an unvisited one
     * loses its date.
     */
    private void toggleCountryVisited(Country country, String event, boolean showMessage, boolean applySelection) {
        toggleCountryVisitedWithDate(country, event, showMessage, applySelection, null);
    }

    /**
     * For a custom list the result is the new membership state and the visited flag is unchanged.
     * Otherwise the visited flag is flipped and saved. visitDate is only used by undo.
     */
    private void toggleCountryVisitedWithDate(Country country, String event, boolean showMessage, boolean applySelection, Date visitDate) {
        boolean flagValue = !country.isVisited();
        if (customList != null && customList.isCustomList()) {
            flagValue = toggleCustomListState(country, customList);
        } else {
            saveVisitState(country, flagValue, visitDate);
        }

        // Check if the country has a region and update that as well
        if (applySelection) {
            updateRegionState2(customList, country, flagValue);
        }

        // A null or empty event skips analytics, as undo does. For custom lists the event is
        // renamed, for example "World_Map_Search_Add" becomes "Custom_Map_Search_Add", and the
        // list name is added.
        if (!TextUtils.isEmpty(event)) {
            Map<String, Object> params = new HashMap<>();
            String code = country.getCode();
            params.put("Country", TextUtils.isEmpty(code) ? "N/A" : code);
            if (event.equals("World_Map_View_Interaction")) {
                int rotation = getResources().getConfiguration().orientation;
                params.put("Orientation", rotation);
            }
            if (customList != null && customList.isCustomList()) {
                params.put("list", customList.getName());
                event = event.replaceAll("World_Map_", "Custom_Map_");
            }
            params.put("Visit_State", flagValue);
            AnalyticsLogger.logEventWithParams(event, params);
        }

        // Only suggestion clicks request this toast; removals use a styled toast with a remove
        // icon.
        if (showMessage && getContext() != null) {
            if (flagValue) {
                messages.MessageDialogs.makeToast(getContext(), "Added " + country.getName()).show();
            } else {
                messages.MessageDialogs.makeToast(getContext(), "Removed " + country.getName(),
                        R.drawable.ic_remove_outline_white_24dp, R.color.colorPrimary,
                        0, true, true).show();
            }
        }
    }

    /**
     * Only countries known to RegionMapping are sent. Custom lists omit the region argument, so
     * the call has three values instead of four; for example, position 12 visited with no list
     * sends updateRegionState('12','1','<region>','0').
     */
    private void updateRegionState2(CountryList customList, Country country, boolean flagValue) {
        if (RegionMapping.hasRegion(country.getCode(), country.isTerritory())) {
            String region = (customList != null && customList.isCustomList()) ? "" : "','" + country.getRegion();
            Integer numDrawnCountries = countryListAdapter.findCountryPosition(country.getCode());
            if (numDrawnCountries != null) {
                webView.loadUrl("javascript:updateRegionState('" + numDrawnCountries + "','" + (flagValue ? 1 : 0) + region + "','" + mapType + "')");
            }
        }
    }

    /**
     * The calendar is the picker's default, so the time of day from the old visit date (or from
     * now) is kept and only year, month and day change. Custom and read-only lists log under
     * "Custom_Map_List_DateSet".
     */
    private void onVisitDateSet(Calendar calendar, Country country, DatePickerDialog view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        long time = calendar.getTimeInMillis();

        Map<String, Object> params = new HashMap<>();
        String code = country.getCode();
        params.put("Country", TextUtils.isEmpty(code) ? "N/A" : code);
        String event = "World_Map_List_DateSet";
        if (customList != null && (customList.isCustomList() || customList.isReadOnlyList())) {
            event = "Custom_Map_List_DateSet";
            params.put("list", customList.getName());
        }
        AnalyticsLogger.logEventWithParams(event, params);

        // Only the date is saved; the visited flag is left as it was.
        setVisitDateMillis(country, time);
    }

    /**
     * Defaults to the saved visit date, or today when there is none. dismissOnPause closes the
     * picker when the fragment pauses.
     */
    private void showVisitDatePicker(Country country) {
        Calendar defaultDate = Calendar.getInstance();
        if (country.getVisitDate() != null) {
            defaultDate.setTimeInMillis(country.getVisitDate().getTime());
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) ->
                        onVisitDateSet(defaultDate, country, view, year, monthOfYear, dayOfMonth),
                defaultDate.get(Calendar.YEAR),
                defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setThemeDark(false);

        if (getContext() != null) {
            datePickerDialog.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            datePickerDialog.setOkColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            datePickerDialog.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }

        datePickerDialog.dismissOnPause(true);
        datePickerDialog.show(getChildFragmentManager(), "VisitDtPickerDialog");
    }


    private void setVisitDateMillis(Country country, long time) {
        country.setVisitDate(new Date(time));
        countryViewModel.saveCountry(country);
    }

    /**
     * A missing or false state selects the country and stores true; a true state removes the key
     * instead of storing false. Example: {"Bucket": true} toggled for "Bucket" becomes {}. A
     * non-Boolean stored value would fail the cast.
     */
    private boolean toggleCustomListState(Country country, CountryList customList) {
        Map<String, Object> listStates = country.getListStates();
        if (listStates == null) {
            listStates = new HashMap<>();
        }
        Object state = listStates.get(customList.getName());
        boolean selected = state == null || !(Boolean) state;

        if (selected) {
            listStates.put(customList.getName(), true);
        } else {
            listStates.remove(customList.getName());
        }

        country.setListStates(listStates);
        countryViewModel.saveCountry(country);
        return selected;
    }

    /**
     * With no date given, visiting stamps the current time and unvisiting clears the date. An
     * explicit date is always kept, which is how undo restores the old visit date. Marking a visit
     * sets the "RecentPlaceMarked" preference.
     */
    private void saveVisitState(Country country, boolean flagValue, Date visitDate) {
        country.setVisited(flagValue);
        country.setVisitDate(visitDate == null ? (flagValue ? new Date() : null) : visitDate);
        countryViewModel.saveCountry(country);

        if (flagValue) {
            Prefs.putBooleanPref("RecentPlaceMarked", true);
        }
    }

    /**
     * showText chooses a smooth scroll over an instant jump, and the highlight waits 1500 ms or
     * 200 ms to match the scroll duration.
     */
    private void scrollToPosition(boolean showText, Integer entryFlagPosition) {
        if (showText) {
            binding.contentList.smoothScrollToPosition(entryFlagPosition);
        } else {
            binding.contentList.setSelection(entryFlagPosition);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> showTutorialForPosition(entryFlagPosition),
                showText ? 1500 : 200);
    }

    /**
     * The flat list position is converted to a child index relative to the first visible row,
     * because getChildAt only covers rows on screen.
     */
    private void showTutorialForPosition(Integer entryFlagPosition) {
        int firstPosition = binding.contentList.getFirstVisiblePosition();
        View listView = binding.contentList.getChildAt(entryFlagPosition - firstPosition);
        ViewAnimations.pulseHighlight(getContext(), listView);
    }

    /**
     * Shown only when the world map tutorial has not been shown and the app has been opened at
     * most once.
     */
    private void showTutorial() {
        if (!Prefs.isWorldMapTutorialShown() &&
                Prefs.getOpenCount() <= 1) {
            MapTutorial.showWelcomeTutorial(getActivity(), 0, getTutorialTargets());
        }
    }

    /**
     * The order of targets is the order handed to MapTutorial. Fallback toolbar children are used
     * when the overflow or navigation buttons are not found, and an empty list is returned when
     * detached.
     */
    private List getTutorialTargets() {
        List targets = new ArrayList();
        if (getActivity() != null && isAdded()) {
            View overflowView = MainActivity.findOverflowButton(getActivity());
            View menuView = MainActivity.findNavigationButton((Toolbar) getActivity().findViewById(R.id.toolbar));

            targets.add(progressBar);
            targets.add(getActivity().findViewById(R.id.menu_search));
            targets.add(overflowView == null ? MainActivity.findToolbarChild((Toolbar) getActivity().findViewById(R.id.toolbar), 4) : overflowView);
            targets.add(binding.filterFab);
            targets.add(menuView == null ? MainActivity.findToolbarChild((Toolbar) getActivity().findViewById(R.id.toolbar), 3) : menuView);
            targets.add(binding.contentList.getChildAt(0));
        }
        return targets;
    }

    /**
     * setDuration replaces the indefinite length, so the snackbar stays for 5000 ms. Undo uses the
     * visit date captured before removal.
     */
    private void showRemovedCountrySnackbar(Country country, Date visitDate) {
        snackbar = Snackbar.make(binding.contentList,
                String.format("Removed %s", country.getTranslatedName(Locale.getDefault().getLanguage())),
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(R.string.undo, view -> undoRemoveCountry(country, visitDate, view));
        snackbar.setDuration(5000);
        snackbar.show();
    }

    /**
     * Passing a null event avoids logging the toggle a second time, and applySelection true
     * redraws the region. Since the country is now unvisited, the toggle marks it visited again
     * with its old date.
     */
    private void undoRemoveCountry(Country country, Date visitDate, View view) {
        // Track
        Map<String, Object> params = new HashMap<>();
        params.put("Country", country.getCode() + "-WorldMap");
        AnalyticsLogger.logEventWithParams("Action_Undo", params);

        toggleCountryVisitedWithDate(country, null, false, true, visitDate);
        snackbar.dismiss();
    }

    /**
     * Prompts only when a current country is stored, it is not yet visited, and the default
     * country list is shown. locationPrompted is set only when the snackbar is posted, so a later
     * showContentOnUi may still prompt.
     */
    private void showCurrentCountryPrompt() {
        if (isAdded()) {
            final int rotation = getResources().getConfiguration().orientation;

            // Obtain the current country
            String countryCode = Prefs.getStringPref("UserCountry");
            if (!TextUtils.isEmpty(countryCode) && allowBackNavigation(rotation)) {
                // Check if the country is visited
                String city = Prefs.getStringPref("UserCity");
                Country country = countryViewModel.findCountry(countryCode);
                boolean hasDefaultCountryList = customList == null || customList.defaultCountryList();
                if (country != null && !country.isVisited() && hasDefaultCountryList) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showAddCountrySnackbar(country, city));
                    }
                    locationPrompted = true;
                }
            }
        }
    }

    /**
     * setDuration gives the prompt 10000 ms despite the indefinite length.
     */
    private void showAddCountrySnackbar(Country country, String city) {
        snackbar = Snackbar.make(binding.contentList,
                String.format("Add %s?", country.getTranslatedName(Locale.getDefault().getLanguage())),
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(R.string.add_country, view -> addCurrentCountry(country, city, view));
        snackbar.setDuration(10000);
        snackbar.show();
    }

    /**
     * Marks the country visited with the current date, bypassing any custom list. It then updates
     * its region with the region argument always included, sending 1 because the country is now
     * visited.
     */
    private void addCurrentCountry(Country country, String city, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("Country", country.getCode());
        params.put("City", TextUtils.isEmpty(city) ? "N/A" : city);
        AnalyticsLogger.logEventWithParams("Add_Current_Country", params);

        // Add region
        saveVisitState(country, true, null);
        if (RegionMapping.hasRegion(country.getCode(), country.isTerritory())) {
            Integer numDrawnCountries = countryListAdapter.findCountryPosition(country.getCode());
            if (numDrawnCountries != null) {
                webView.loadUrl("javascript:updateRegionState('" + numDrawnCountries + "','"
                        + (country.isVisited() ? 1 : 0) + "','"
                        + country.getRegion() + "','" + mapType + "')");
            }
        }

        snackbar.dismiss();
    }
}
