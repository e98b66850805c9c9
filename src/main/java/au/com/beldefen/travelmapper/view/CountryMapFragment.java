/*
 * Shows one country's regions as a map in a web view beside an expandable list, and keeps both in
 * step with the region view model as the user marks places visited. restoreArguments picks the
 * country code from the saved state or the arguments and prebuilds region JSON, onViewCreated
 * loads the country and observes its regions to fill the list, and onPageLoaded injects the JSON
 * into the map page through a JavaScript call. Taps on the map come back through
 * onVisitStateUpdated, while taps in the list go out to the map through updateRegionState. Typed
 * queries pass through a debounced BehaviorSubject to fill suggestions, and a submitted query or a
 * clicked suggestion goes to selectCountry, which swaps the observed country and reloads the page.
 * A CountDownTimer reveals a stalled map, and sharing, banner ads and a native ad in the search
 * suggestions run alongside.
 */
package au.com.beldefen.travelmapper.view;

import io.reactivex.disposables.Disposable;

import app.browse.SuggestionCursorAdapter;
import app.browse.VisitedStatesAdapter;

import io.reactivex.subjects.BehaviorSubject;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.map.MapCountry;

import app.support.AnalyticsLogger;
import app.support.NetworkStatus;
import app.support.ViewAnimations;

import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.ViewModelFactory;

import app.ads.QuickAdController;
import app.loader.AppUtils;
import app.loader.DataLoader;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;
import app.purchase.NpProductCatalog;
import app.tutorial.MapTutorial;
import app.ui.binding.CountryMapBinding;
import util.CodeResolver;

import stats.CountryMapStats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Relies on the inherited webView, progressBar, statusText, retryButton, url, data, loadOnCreate
 * and sourceName members, and assigns the view ones from the binding in onCreateView before any
 * load callback can use them.
 */
public class CountryMapFragment extends BaseWebViewFragment {
    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Subscription of the debounced search pipeline, built in onCreateView and disposed in
     * onDestroy.
     */
    private Disposable searchDisposable;
    /**
     * Holds the latest trimmed query of two or more characters, so a repeat of the same text can
     * be checked before it is emitted again.
     */
    private BehaviorSubject querySubject;

    private CountryViewModel mapViewModel;

    /**
     * Regions of the selected country being observed; the observers are removed whenever another
     * country is loaded and again in onDestroy.
     */
    private LiveData<List<Region2>> regionsLiveData;
    private Country selectedCountry;
    // Code of the country whose map is shown
    private String countryCode;
    /**
     * When true, onCreateOptionsMenu expands the search box straight away; the value is carried
     * through saved state together with the country code.
     */
    private boolean searchEnabled = false;
    private CountryRegionViewModel regionViewModel;
    private QuickAdController bannerAd;
    private VisitedStatesAdapter regionListAdapter;
    /**
     * Single-shot timer started in onPageLoaded that reveals the web view if it is still hidden;
     * every other load path cancels it.
     */
    private CountDownTimer loadTimer;
    private TextView toolbarTitle;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private SearchView searchView;
    private MenuItem searchMenuItem;

    private SuggestionCursorAdapter searchSuggestionsAdapter;

    private CountryMapBinding binding;

    // Native ads -----
    private AdLoader adLoader;
    private NativeAd nativeAd;
    /**
     * Stops a second native ad request while one is in flight or has already returned an ad; the
     * failure listener clears it so a later keystroke can retry.
     */
    private boolean adRequested;

    /**
     * Build Json string with region data from the provided list.
     */
    private String buildRegionsJson(List<Region2> regionList) {
        // Stays null for a null or empty list, and onPageLoaded then passes an empty JSON array to
        // the map.
        String data = null;

        if (regionList != null && regionList.size() > 0) {
            // The country is taken from the first region, so the list is assumed to hold a single
            // country's regions.
            final String countryCode = regionList.get(0).getCountryCode();
            if (countryCode.equals("BE")) {
                // Belgium is handled as a special case, its map is drawn with three regions
                Region2 brussels = null;
                // Keeps the stored Brussels entry if there is one, so its visited flag and date
                // reach the map.
                for (Region2 region : regionList) {
                    if (region.getCode().equals("BE-BRU")) {
                        brussels = region;
                        break;
                    }
                }

                final ArrayList<Region2> brsRegions = new ArrayList<>();
                // With no stored Brussels entry, a default unvisited one is made so the JSON
                // always holds exactly three entries in the order Brussels, Flanders, Wallonia.
                // Flanders and Wallonia are always sent unvisited, whatever else the list holds.
                if (brussels == null) {
                    brussels = new Region2();
                    brussels.setCode("BE-BRU");
                    brussels.setName("Brussels-Capital Region");
                    brussels.setVisited(false);
                }
                final Region2 flanders = new Region2();
                flanders.setCode("BE-VLG");
                flanders.setName("Flemish Region");
                flanders.setVisited(false);
                final Region2 wallonia = new Region2();
                wallonia.setCode("BE-WAL");
                wallonia.setName("Walloon Region");
                wallonia.setVisited(false);
                brsRegions.add(brussels);
                brsRegions.add(flanders);
                brsRegions.add(wallonia);
                data = DataLoader.toJson(brsRegions);
            } else {
                data = DataLoader.toJson(regionList);
            }
        }

        return data;
    }

    /**
     * Return list of views that should be highlighted by the tutorial.
     */
    private List<View> getTutorialTargets() {
        // Returns an empty list when the fragment is detached, so the tutorial gets no stale view
        // references.
        List<View> targets = new ArrayList<>();
        if (getActivity() != null && isAdded()) {
            targets.add(getActivity().findViewById(R.id.menu_search));
        }
        return targets;
    }

    private void shareMap() {
        if (selectedCountry != null) {
            // Builds the intent and the map image on the io scheduler and starts the chooser on
            // the main thread, and any exception goes to showMapLoadError. The subscription is
            // added to disposables, so onDestroy drops a share still in progress.
            disposables.add(io.reactivex.Observable.fromCallable(this::createShareIntent)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // Start share activity in UI thread
                    .subscribe(this::startShare,
                            this::showMapLoadError));
        }
    }

    private void scheduleScrollToRegion(final String code) {
        // Scroll on the UI thread
        if (getActivity() != null) {
            // Calls from the web view's map callbacks may arrive off the main thread, and list
            // scrolling must run on it; nothing happens once the activity is gone.
            getActivity().runOnUiThread(() -> scrollToRegion(code));
        }
    }

    private void setupSearchView() {
        if (getContext() != null) {
            searchView.setQueryHint(getString(R.string.country_search_hint));
        }
        // With the Done action and a non-iconified box, the keyboard's Done key submits the query
        // to onQueryTextSubmit.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setIconifiedByDefault(false);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The suggestion cursor must expose "name" and "code" columns; a missing column
                // leaves that value null and the click selects nothing, but it is still consumed.
                final Cursor selected = (Cursor) searchSuggestionsAdapter.getItem(position);
                final int nameIdx = selected.getColumnIndex("name");
                final int codeIdx = selected.getColumnIndex("code");

                String name = null;
                String code = null;
                if (nameIdx > -1) {
                    name = selected.getString(nameIdx);
                }
                if (codeIdx > -1) {
                    code = selected.getString(codeIdx);
                }

                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                    // Update query text box with selected suggestion
                    searchView.setQuery(name, false);
                    selectCountry(code);
                }

                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // One-character queries are ignored. An exact two-character query such as "fr"
                // becomes "FR" and is treated as a code, while " fr" has length 3, is trimmed to
                // "fr" and reaches selectCountry in lower case.
                if (query.length() >= 2) {
                    if (query.length() == 2) {
                        // Country code search
                        query = query.toUpperCase();
                    }

                    selectCountry(query.trim());
                }
                // Returning false lets the SearchView carry on with its own submit handling after
                // the country is selected.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Preload native ad when the query changes
                if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free")) &&
                        !adRequested && (adLoader == null || nativeAd == null)) {
                    if (isAdded()) {
                        // Set before the load starts, so more keystrokes during the request do not
                        // build a second AdLoader.
                        adRequested = true;

                        final AdRequest adRequest = new AdRequest.Builder().build();
                        adLoader = new AdLoader.Builder(getContext(), "YOUR_SEARCH_NATIVE_AD_UNIT_ID")
                                .forNativeAd(ad -> {
                                    // The stored ad is later passed to the suggestion adapter, and
                                    // its presence decides whether searchCountries asks for a
                                    // cursor with an ad slot.
                                    nativeAd = ad;
                                    adRequested = true;
                                }).withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError errorCode) {
                                        AnalyticsLogger.logEvent2("CountryMapSearch_Nat_Ad_Load_Fail");
                                        if (nativeAd != null) {
                                            nativeAd.destroy();
                                        }
                                        adRequested = false;
                                    }
                                })
                                .build();

                        adLoader.loadAd(adRequest);
                    }
                }

                // Update query subject and refresh suggestions once we have at least 2 chars in box
                if (newText.trim().length() > 1) {
                    // Compares trimmed text, so "fra" followed by "fra " emits only once and no
                    // second search is run.
                    if (querySubject.getValue() == null ||
                            !((String) querySubject.getValue()).trim().equals(newText.trim())) {
                        // Don't add the same query consecutively
                        querySubject.onNext(newText.trim());
                    }
                }
                return true;
            }
        });

        // The adapter starts with no cursor; updateSuggestions supplies one after each debounced
        // search.
        searchSuggestionsAdapter = new SuggestionCursorAdapter(getContext(), null);
        searchSuggestionsAdapter.setFilterQueryProvider(charSequence -> querySuggestions(charSequence));

        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
    }

    private void findToolbarTitle() {
        if (getActivity() != null && isAdded()) {
            // Get Toolbar title
            toolbarTitle = getActivity().findViewById(R.id.app_toolbar_title_tv);
        }
    }

    /**
     * Create intent that will enable app to share country details and map.
     */
    private Intent createShareIntent() {
        // Both counts fall back to 0 when no view model or country is available, and they feed the
        // share text and the stats drawn on the image.
        final int countByName = regionViewModel != null && selectedCountry != null ? regionViewModel.countRegionsByName(selectedCountry.getCode()) : 0;
        final int countByCode = regionViewModel != null && selectedCountry != null ? regionViewModel.countRegionsByCode(selectedCountry.getCode()) : 0;

        final String countryName = selectedCountry == null ? "Unknown" : selectedCountry.getTranslatedName(Locale.getDefault().getLanguage());
        // Without a country the flag is an empty string, so the share text ends with the name and
        // a trailing space.
        final String flag = selectedCountry == null ? "" : AppUtils.flagEmoji("", selectedCountry.getCode());

        final CountryMapStats countryStats = new CountryMapStats(countryName,
                selectedCountry != null ? selectedCountry.getCode() : "", countByName, countByCode);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Placeholder order: the name with its flag, the count by name, the count by code, the
        // visit percentage from CountryMapStats, and then the download text.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_country_text_pholder,
                        countryName + " " + flag,
                        countByName,
                        countByCode,
                        (countryStats.getStateVisitPercent()),
                        getString(R.string.download_app_text,
                                "https://play.google.com/store/apps/details?id=com.example.mapapp")));

        // Attach map image to share intent
        final Uri uri = ShareImages.saveCountryMap(getContext(), webView,
                "Travelmapperapp_" + selectedCountry.getCode() + "_Travel_Map",
                FirebaseAuth.getInstance().getCurrentUser(), countryStats);

        // The image goes in as a stream with read permission granted, so the app the user picks
        // can open the content URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    private void startShare(Intent shareIntent) {
        // Start share intent
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_travel_map)));
        AnalyticsLogger.logEvent2("Share_Country_Map");
    }

    private void showMapLoadError(Throwable error) {
        logging.Logger2.error(error, "Failed to load country map, please try again");
        if (getContext() != null) {
            messages.MessageDialogs.makeToast(getContext(), R.string.failed_load_map_error).show();
        }
    }

    private void hideKeyboardForRegion(Integer position) {
        // ListView children only exist for visible rows, so the adapter position is made relative
        // to the first visible row; for example, position 12 with row 10 at the top selects child
        // 2.
        final View view = binding.contentLv.getChildAt(position -
                binding.contentLv.getFirstVisiblePosition());

        ViewAnimations.pulseHighlight(getContext(), view);
    }

    /**
     * Scroll list to location of specified region and highlight it.
     *
     * @param regionCode Region code
     */
    private void scrollToRegion(final String regionCode) {
        // A null position means the code is not in the adapter, and then neither scrolling nor
        // highlighting happens.
        final Integer position = regionListAdapter.getPositionForCode(regionCode);
        if (position != null) {
            binding.contentLv.setSelection(position);

            // Highlight selected region in list view after a short delay
            final Handler handler = new Handler(Looper.getMainLooper());
            // The 200 ms delay gives setSelection time to lay out the rows, so the child lookup
            // finds the scrolled-to row.
            handler.postDelayed(() -> hideKeyboardForRegion(position), 200);
        }
    }

    private static Cursor querySuggestions(CharSequence charSequence) {
        return null;
    }

    @Override
    protected void restoreArguments(Bundle state) {
        super.restoreArguments(state);

        // A null state means a fresh start, so values come from the fragment arguments. Otherwise
        // the saved bundle is used, and it only holds the keys when a country was selected before
        // saving, leaving countryCode null otherwise.
        if (state == null) {
            countryCode = getArguments().getString("CountryCode");
            searchEnabled = getArguments().getBoolean("SearchEnabled");
        } else {
            countryCode = state.getString("CountryCode");
            searchEnabled = state.getBoolean("SearchEnabled");
        }

        // Uses viewModelFactory, which is injected in onAttach, so this must run after attachment.
        regionViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryRegionViewModel.class);

        // Build map data up front
        if (!TextUtils.isEmpty(countryCode)) {
            final List<Region2> regionList = regionViewModel.getRegions(countryCode);
            if (regionList.size() > 0) {
                // An empty region list leaves data as it was, so the page is drawn with an empty
                // array if nothing was built before.
                data = buildRegionsJson(regionList);
            }
        }
    }

    @Override
    protected void onMapError(String failingUrl, String description) {
        if (isAdded()) {
            // Cancelled first, so a pending timer cannot reveal the web view after the error
            // handling has chosen what to show.
            if (this.loadTimer != null) {
                this.loadTimer.cancel();
            }

            logging.Logger2.i("Error occurred loading country map for [%s] error was %s - %s %s", countryCode, failingUrl,
                    description, this.loadTimer);

            if (getActivity() != null) {
                // Error callbacks may come off the main thread, while resetLoadState changes
                // views.
                getActivity().runOnUiThread(this::resetLoadState);
            }

            // Track GeoMap load error for debugging
            final HashMap<String, Object> params = new HashMap<>();
            // "Type" records the selected country's code, or "N/A" when none is set.
            params.put("Type", selectedCountry == null || TextUtils.isEmpty(selectedCountry.getCode()) ? "N/A" : selectedCountry.getCode());
            params.put("Error", description);
            params.put("Connection", NetworkStatus.isNetworkAvailable());
            AnalyticsLogger.logEventWithParams("GeoMap_Load_Error", params);
        }
    }

    private void resetLoadState() {
        progressBar.setVisibility(View.GONE);
        // With no network the retry UI is shown with the generic failure text; with a network the
        // web view is simply shown, whatever it managed to render.
        if (!NetworkStatus.isNetworkAvailable()) {
            showMapFailure(false);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showContentOnUi() {
        super.showContentOnUi();
        // The content is already visible, so the fallback timer no longer has anything to reveal.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    @Override
    protected void onVisitStateUpdated(String regionIdx, int newState) {
        // regionIdx is looked up as a region code; an unknown code ends the call with no logging
        // and no change.
        final Region2 region = regionViewModel.findRegionByCode(regionIdx);
        if (null != region) {
            final int orientation = getResources().getConfiguration().orientation;
            // Track map interaction
            final HashMap<String, Object> params = new HashMap<>();
            params.put("Country", TextUtils.isEmpty(region.getCountryCode()) ? "N/A" : region.getCountryCode());
            params.put("Region", TextUtils.isEmpty(region.getCode()) ? "N/A" : region.getCode());
            // Any non-zero newState counts as visited and zero as not visited, both in the event
            // and in the stored region.
            params.put("Visit_State", newState != 0);
            params.put("Orientation", orientation);
            AnalyticsLogger.logEventWithParams("Country_Map_View_Interaction", params);

            markRegionVisited(region, newState != 0);

            // Scroll list view to selected region if the list is shown
            if (binding.contentLv.getVisibility() == View.VISIBLE && allowBackNavigation(orientation)) {
                scheduleScrollToRegion(regionIdx);
            }
        }
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        if (isAdded()) {
            // Stop waiting for the map if there is no network
            if (!NetworkStatus.isNetworkAvailable()) {
                // Offline, the failure UI is shown at once, but the draw call and timer below
                // still run.
                showMapFailure(false);
            }

            // Only the bundled map page gets the draw call, and only once a country is known;
            // other pages loaded in the web view are left alone.
            if (url.equals("file:///android_asset/geomap.html") && selectedCountry != null) {
                // The JSON is put inside single quotes in a javascript: URL, so it is sent as one
                // string argument followed by the constant 2, the country's region and its code.
                view.loadUrl("javascript:drawRegionsMap('" + (data == null ? "[]" : data) + "','"
                        + 2 + "','" + selectedCountry.getRegion() + "','"
                        + selectedCountry.getCode() + "')");
            }

            // Display the map if it's still hidden after a delay
            if (this.loadTimer != null) {
                // Each page load replaces the previous timer, so at most one is pending.
                this.loadTimer.cancel();
            }

            // Shorter delay for CZ
            final long timeout = selectedCountry != null && selectedCountry.getCode().equals("CZ") ? 3000 : 10000;
            // With both the duration and the interval equal to the timeout, the timer fires once
            // after 3 s for CZ or 10 s otherwise, and onTick does nothing.
            this.loadTimer = new CountDownTimer(timeout, timeout) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Acts only when the map is still hidden behind a visible progress bar, so a
                    // map already shown or a failure screen already up is left untouched.
                    if (webView.getVisibility() != View.VISIBLE && progressBar.getVisibility() == View.VISIBLE
                            && isAdded()) {
                        progressBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        // The null check covers a page load starting before onCreateView has assigned the button.
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
        super.onPageLoadStarted(view, url, favicon);
        // A new load must not be cut short by the timer left over from the previous page.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    @Override
    protected void onPageError(WebView view, String description) {
        if (isAdded()) {
            // Page errors show the timeout wording, while network failures in resetLoadState and
            // onPageLoaded show the generic one.
            showMapFailure(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A second chance to find the toolbar title when the lookup in onViewCreated found
        // nothing, followed by a title refresh.
        if (toolbarTitle == null) {
            findToolbarTitle();

            updateTitle();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before restoreArguments
        // or onCreateView can read it.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        // searchView and searchMenuItem exist only from here on, and selectCountry and
        // onRegionMapClick use them.
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView();

        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        MainActivity.setMenuTitleSpan(getContext(), shareItem, getString(R.string.share_map)
                        + "          *", R.drawable.ic_share_black_24dp);

        // Expanding here opens search only when the fragment was started or restored with
        // SearchEnabled set.
        if (searchEnabled) {
            // Open search box up and allow typing
            searchMenuItem.expandActionView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These base-class fields are set before configureWebView runs, which happens below.
        loadOnCreate = false;
        sourceName = "Country_Map";
        adRequested = false;

        setHasOptionsMenu(true);

        binding = CountryMapBinding.inflate(inflater, container, false);
        final View view = binding.getRoot();

        webView = binding.webViewContainer;
        if (getContext() != null) {
            webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
        }

        progressBar = binding.webViewProgressBar;
        statusText = binding.statusTv;
        retryButton = binding.retryBtn;

        // A retry waits two seconds and then reloads the base URL; see onRetryClick.
        retryButton.setOnClickListener(this::onRetryClick);

        configureWebView();

        // Users who bought ad-free get no banner controller, and onDestroy only releases one if it
        // exists.
        if (!Prefs.getBooleanPref(
                NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            // Request ads for page
            bannerAd = new QuickAdController(getActivity(),
                    binding.adViewCont,
                    binding.adView,
                    "Country_Map",
                    this::onUpgradeClick);
            final int adLimit = RemoteConfigDefaults.readDefaultRemoteInt("Country_Map_Ad_Limit", 2);
            // The remote limit, which defaults to 2, is capped at 5, so a remote value of 8
            // requests 5 ads.
            bannerAd.requestNativeAds("YOUR_COUNTRY_MAP_AD_UNIT_ID", Math.min(adLimit, 5), "Country_Map");
        }

        disposables = new io.reactivex.disposables.CompositeDisposable();
        mapViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);

        // ListView init
        setupRegionList();

        // Built after the view models, and before the options menu is created and the search
        // listener can emit into it.
        querySubject = BehaviorSubject.create();
        // Waits until 500 ms pass with no new query, runs the search on the computation scheduler,
        // and hands the cursor to the adapter on the main thread. A failure reaches
        // showCountriesLoadError and ends the stream, so later queries give no suggestions.
        searchDisposable = querySubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                // Search data store
                .map((searchTerm) -> searchCountries((String) searchTerm))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // Display suggestions in UI thread
                .subscribe((cursor) -> updateSuggestions((Cursor) cursor),
                        (throwable) -> showCountriesLoadError((Throwable) throwable));

        return view;
    }

    private Cursor searchCountries(String searchTerm) {
        // Whether a native ad has arrived decides if the view model should add an ad row to the
        // cursor.
        return mapViewModel.getCountryCursorWithAd(searchTerm, nativeAd != null);
    }

    private void updateSuggestions(Cursor cursor) {
        // Cursors that arrive after the fragment is detached are dropped.
        if (getContext() != null) {
            searchSuggestionsAdapter.setAdCursor(cursor, nativeAd);
        }
    }

    private void showCountriesLoadError(Throwable throwable) {
        if (getContext() != null) {
            messages.MessageDialogs.makeToast(getContext(),
                    "Failed to find countries data, please restart the app").show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Records the country last shown so it can be read back from preferences under the same
        // key used by selectCountry.
        if (!TextUtils.isEmpty(countryCode)) {
            // Store code in shared prefs
            Prefs.putStringPref("LastStatesMapCc", countryCode);
        }

        if (regionsLiveData != null) {
            // Removed explicitly, because loadCountry observes with the fragment itself as the
            // owner rather than the view's lifecycle.
            regionsLiveData.removeObservers(this);
            regionsLiveData = null;
        }

        if (searchDisposable != null) {
            searchDisposable.dispose();
        }

        if (disposables != null) {
            // clear rather than dispose, so the container stays usable; a share still running is
            // cancelled.
            disposables.clear();
        }

        if (loadTimer != null) {
            loadTimer.cancel();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (bannerAd != null) {
            bannerAd.destroyAds();
            bannerAd = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            shareMap();
            return true;
        } else if (item.getItemId() == R.id.menu_tutorial) {
            MapTutorial.showCountryMapTutorial(getActivity(), getTutorialTargets(), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "Country_Map", getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // The code is saved from selectedCountry, not from countryCode, so nothing is stored until
        // a country has been found.
        if (selectedCountry != null) {
            // Store selected country
            state.putString("CountryCode", selectedCountry.getCode());
            state.putBoolean("SearchEnabled", searchEnabled);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findToolbarTitle();
        // The view exists from this point, so the region observer started by loadCountry can
        // safely update the list.
        loadCountry(countryCode);
    }

    /**
     * Load Country by country code and observe its regions.
     *
     * @param countryCode Country code
     */
    private void loadCountry(String countryCode) {
        // An empty code leaves selectedCountry unchanged, so the title and observer use the
        // previous country if one was set.
        if (!TextUtils.isEmpty(countryCode)) {
            selectedCountry = mapViewModel.findCountry(countryCode);
        }

        // Display country name in title
        updateTitle();

        if (selectedCountry != null) {
            // Regions are observed by the found country's own code; each emission goes to
            // bindRegions.
            regionsLiveData = regionViewModel.observeRegions(selectedCountry.getCode());
            regionsLiveData.observe(this, this::bindRegions);
        }
    }

    /**
     * Update the toolbar title.
     */
    private void updateTitle() {
        if (getActivity() != null && isAdded() && toolbarTitle != null) {
            if (selectedCountry != null) {
                // Shows the name translated for the device language, or the select-country prompt
                // when no country is set.
                toolbarTitle.setText(selectedCountry.getTranslatedName(Locale.getDefault().getLanguage()));
            } else {
                toolbarTitle.setText(R.string.select_country);
            }
        }
    }

    /**
     * Configure ExpandableListView for displaying regions.
     */
    private void setupRegionList() {
        regionListAdapter = new VisitedStatesAdapter(getContext(),
                new ArrayList<>(),
                this::onRegionTagClick);
        regionListAdapter.setStateClickListener(this::showVisitDatePicker);
        regionListAdapter.setHeaderClickListener(this::onRegionMapClick);
        regionListAdapter.setWikiClickListener(this::onCountryWikiClick);
        binding.contentLv.setAdapter(regionListAdapter);
        // Group 0 is expanded at setup, and consumeGroupClick keeps the user from collapsing it.
        binding.contentLv.expandGroup(0);
        binding.contentLv.setOnGroupClickListener(CountryMapFragment::consumeGroupClick);
    }

    /**
     * Update UI so user has a chance to retry.
     *
     * @param timeout true if failure is due to timeout
     */
    private void showMapFailure(boolean timeout) {
        // Show error/retry UI
        if (isAdded()) {
            webView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the progress bar keeps its layout space while the
            // status text and retry button show.
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(timeout ? R.string.map_load_timeout : R.string.map_load_fail);
            statusText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClick(View view) {
        retryButton.setVisibility(View.GONE);

        // Reload the map after a delay
        final Handler handler = new Handler(Looper.getMainLooper());
        // The 2 s pause before reloading is posted on the main looper, because loadUrl must run on
        // the UI thread.
        handler.postDelayed(this::reloadMapUrl, 2000);
    }

    private void reloadMapUrl() {
        webView.loadUrl(url);
    }

    private void onUpgradeClick(View view) {
        if (getActivity() != null &&
                getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
        }
    }

    /**
     * Update data set for list backing {@link #regionListAdapter} and refresh.
     */
    private void bindRegions(final List<Region2> regionList) {
        final int orientation = getResources().getConfiguration().orientation;
        // Only update the list while it is visible
        if (binding.contentLv.getVisibility() == View.VISIBLE && allowBackNavigation(orientation)) {
            // Emissions that arrive while the list is hidden or the orientation check fails are
            // skipped, so the adapter can hold older data until the next emission.
            regionListAdapter.setData(selectedCountry, regionList);
        }
    }

    /**
     * Handle click on a visited state in the state list.
     */
    private void onRegionTagClick(View view) {
        // The row's tag must be a ChildViewHolder; its region is toggled and changed in place.
        final VisitedStatesAdapter.ChildViewHolder holder = (VisitedStatesAdapter.ChildViewHolder) view.getTag();

        final Region2 state = holder.state;
        final boolean visited = !state.isVisited();

        // Clicking the chip will toggle the state
        markRegionVisited(state, visited);

        // Track when users update visited state manually
        final HashMap<String, Object> params = new HashMap<>();
        params.put("Country", TextUtils.isEmpty(state.getCountryCode()) ? "N/A" : state.getCountryCode());
        params.put("Region", TextUtils.isEmpty(state.getCode()) ? "N/A" : state.getCode());
        params.put("Visit_State", visited);
        AnalyticsLogger.logEventWithParams("Country_Map_List_Interaction", params);

        // The list toggle is saved through the view model, and then the map is told directly,
        // since the page was drawn once from JSON.
        regionViewModel.updateRegion(state);

        // Update the region on the map; the map's region index is the list position minus one
        int regionIdx = regionListAdapter.getPositionForCode(state.getCode()) - 1;
        // A computed index of -1, from list position 0, is raised to 0, so position 0 and position
        // 1 both update map index 0.
        if (regionIdx < 0) {
            regionIdx = 0;
        }
        // The state is read back from the region after markRegionVisited, giving 1 for visited and
        // 0 otherwise.
        webView.loadUrl("javascript:updateRegionState('" + regionIdx + "','" + (state.isVisited() ? 1 : 0) + "','2')");
    }

    /**
     * Show dialog so users can set the visit date.
     */
    private void showVisitDatePicker(Region2 state) {
        final Calendar cal = Calendar.getInstance();
        // Without a stored visit date the picker opens on today's date.
        if (state.getVisitDate() != null) {
            cal.setTimeInMillis(state.getVisitDate().getTime());
        }

        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                    onVisitDateSet(cal, state, view, year, monthOfYear, dayOfMonth);
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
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

    private void onVisitDateSet(Calendar cal, Region2 state, DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the day fields change, so the time of day comes from the stored visit date or from
        // the moment the picker was opened.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        final long timeInMillis = cal.getTimeInMillis();

        // Track how often the user updates the date
        final HashMap<String, Object> params = new HashMap<>();
        params.put("Region", TextUtils.isEmpty(state.getCode()) ? "N/A" : state.getCode());
        AnalyticsLogger.logEventWithParams("Country_Map_List_DateSet", params);

        // Only the date is saved; the visited flag and the map are left unchanged.
        setVisitDate(state, timeInMillis);
    }

    /**
     * Handle click on the map icon of a country header or a region row and show the map link menu.
     */
    private void onRegionMapClick(View view) {
        final Object tag = view.getTag();
        // Header rows carry a GroupViewHolder with the country, and region rows carry a
        // ChildViewHolder; any other tag is ignored.
        if (tag instanceof VisitedStatesAdapter.GroupViewHolder) {
            final VisitedStatesAdapter.GroupViewHolder holder = (VisitedStatesAdapter.GroupViewHolder) tag;

            // Show menu for selected country
            final Country continent = holder.continent;
            if (continent != null && getActivity() != null && getActivity() instanceof MainActivity) {
                // Country headers pass their code, region and subregion to the link menu, while
                // region rows pass only a name and wiki with null code and region.
                final MapCountry country = new MapCountry(2,
                        continent.getName(),
                        continent.getCode(),
                        continent.getWiki(),
                        continent.getRegion());
                country.setSubContinent(continent.getSubregion());
                ((MainActivity) getActivity()).showMapLinkMenu(holder.binding.mapIv, binding.contentRoot,
                        searchMenuItem, country);
            }
        } else if (tag instanceof VisitedStatesAdapter.ChildViewHolder) {
            final VisitedStatesAdapter.ChildViewHolder holder = (VisitedStatesAdapter.ChildViewHolder) tag;

            // Show menu for selected region
            final Region2 region = holder.state;
            if (region != null && getActivity() != null && getActivity() instanceof MainActivity) {
                final MapCountry country = new MapCountry(2,
                        region.getName(),
                        null, region.getWiki(), null);
                ((MainActivity) getActivity()).showMapLinkMenu(holder.binding.mapIv, binding.contentRoot, searchMenuItem,
                        country);
            }
        }

    }

    /**
     * Open Wikipedia page for country.
     */
    private void onCountryWikiClick(View view) {
        final Object tag = view.getTag();
        // Only country header rows open a wiki link; taps on region rows do nothing here.
        if (tag instanceof VisitedStatesAdapter.GroupViewHolder) {
            final VisitedStatesAdapter.GroupViewHolder holder = (VisitedStatesAdapter.GroupViewHolder) tag;

            final Country continent = holder.continent;
            if (continent != null && getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openWikiLink(binding.contentRoot,
                        continent.getTranslatedName(Locale.getDefault().getLanguage()), continent.getWiki());
            }
        }
    }

    /**
     * Ensure state list won't expand or collapse.
     */
    private static boolean consumeGroupClick(ExpandableListView parent, View v, int groupPosition,
                                             long id) {
        // Returning true marks the click as handled, so the list never changes the expanded state
        // of a group.
        return true;
    }

    /**
     * Select country by provided code.
     *
     * @param query User provided query - may be name of country or country code
     */
    private void selectCountry(String query) {
        // CodeResolver is tried first. Only if it gives nothing is a two-character query looked up
        // as a code, or a query of four or more characters looked up by name, first in the list of
        // name matches and then with findSingleCountry. Three-character queries get no further
        // lookup.
        String code = CodeResolver.resolve(query);
        if (TextUtils.isEmpty(code)) {
            if (query.length() == 2) {
                // Assume query is country code if exactly 2 letters
                final Country match = mapViewModel.findCountry(query);
                if (match != null) {
                    // Update query text to name of country
                    searchView.setQuery(match.getName(), false);
                    code = match.getCode();
                }
            } else if (query.length() >= 4) {
                // Search for name match
                final List<Country> countryList = mapViewModel.findCountriesByName(query);
                Country match = countryList.size() > 0 ? countryList.get(0) : null;
                if (match == null) {
                    match = mapViewModel.findSingleCountry(query);
                }
                if (match != null) {
                    code = match.getCode();
                }
            }
        }

        // A resolved value that is not exactly two characters matches neither branch, so the query
        // is dropped without a message or an event.
        if (!TextUtils.isEmpty(code) && code.length() == 2) {
            // Check if we have state data for this country
            List<Region2> regions = regionViewModel.getRegions(code);
            // Countries with no stored regions show a toast and log an event with the upper-cased
            // code; the current map stays.
            if (regions.size() == 0) {
                Toast.makeText(getContext(), R.string.country_map_na, Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent2("Country_Map_NA_" + code.toUpperCase());
            } else {
                // Track when a country's map is selected
                final HashMap<String, Object> params = new HashMap<>();
                params.put("Country", code.toUpperCase());
                AnalyticsLogger.logEventWithParams("Country_Map_Changed", params);

                // Close the search suggestions
                searchView.clearFocus();
                searchMenuItem.collapseActionView();

                // Load new country data in webview
                this.data = buildRegionsJson(regions);
                // Unregister observer for current country
                if (regionsLiveData != null) {
                    // Without this, the old country's LiveData would keep calling bindRegions and
                    // overwrite the new list.
                    regionsLiveData.removeObservers(this);
                }
                // Updating the field keeps onDestroy and the error log in step with the country
                // now shown.
                this.countryCode = code;
                loadCountry(countryCode);
                // Reload webview
                webView.loadUrl(url);

                // Store last map requested
                Prefs.putStringPref("LastStatesMapCc", code);
            }
        } else if (TextUtils.isEmpty(code)) {
            // Report unsuccessful requests
            final HashMap<String, Object> params = new HashMap<>();
            // The raw query is logged for lookups that found no code.
            params.put("Query", query);
            AnalyticsLogger.logEventWithParams("Country_Map_Search", params);
        }
    }

    private void setVisitDate(Region2 region, long timeMillis) {
        // Sets a new date and persists it; the visited flag is left as it is.
        region.setVisitDate(new Date(timeMillis));
        regionViewModel.updateRegion(region);
    }

    private void markRegionVisited(Region2 region, boolean visited) {
        region.setVisited(visited);
        // Marking a region visited stamps it with the current time, and unmarking clears the date,
        // so a date only exists for visited regions unless setVisitDate sets one later.
        region.setVisitDate(visited ? new Date() : null);
        regionViewModel.updateRegion(region);

        // Only marking a region visited sets the preference flag; unmarking leaves it unchanged.
        if (visited) {
            // Flag that a place was recently marked
            Prefs.putBooleanPref("RecentPlaceMarked", true);
        }
    }
}
