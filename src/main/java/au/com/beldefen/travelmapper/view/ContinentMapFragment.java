/*
 * Shows one continent's visited places as a WebView map, with an optional expandable list and
 * sub-continent spinner, and records visit changes from either view. restoreArguments reads the
 * continent and optional sub-continent, onCreateView builds the views, ads and an empty list
 * adapter, and onViewCreated picks a mode: when the list is visible and allowBackNavigation allows
 * it, the spinner drives loading, otherwise regions load straight away. loadRegions fills the
 * shared countries list and observes a LiveData whose updates reach onRegionsLoaded. The countries
 * serialized into data go to the page through drawRegionsMap once onPageLoaded sees the map page.
 * The onVisitStateUpdated callback and list taps in onCountryToggle both end in saveVisitState.
 */
package au.com.beldefen.travelmapper.view;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.ui.binding.ContinentMapBinding;

import app.browse.CountryListAdapter2;
import app.browse.CountryListAdapter2.CountryRowHolder;

import app.browse.ContinentAdapter;

import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.Passport;
import au.com.beldefen.travelmapper.model.map.MapCountry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;

import app.ads.QuickAdController;
import app.loader.DataLoader;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.NetworkStatus;
import app.tutorial.MapTutorial;
import app.viewmodel.AirportViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.ViewModelFactory;

import messages.MessageDialogs;

import app.support.LocaleHelper;

import region.RegionMapping;

import text.TextFormatter;

import logging.Logger2;

import stats.ContinentMapStats;

import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Continent map Fragment
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess", "unchecked"})
public class ContinentMapFragment extends BaseWebViewFragment {

    // Supplies the view models built in restoreArguments, and is filled by AndroidSupportInjection
    // in onAttach.
    @Inject
    ViewModelFactory viewModelFactory;

    // Code of the continent shown; it changes through onContinentSelected and is written to the
    // saved state.
    private String continentCode;
    // Null means the whole continent is shown; "-1" is set when a continent is picked in list mode
    // before any sub-continent, which stops showSubContinentSpinner from restoring a spinner
    // selection.
    private String subContinentCode;
    // Group to expand once the regions have loaded
    private String subContinentName;

    // The LiveData observed by the latest loadRegions call; the spinner listener removes its
    // observers before a new source replaces it.
    private LiveData regionsLiveData;
    private AdapterView.OnItemSelectedListener spinnerListener;
    private CountryListAdapter2 expandableAdapter;

    // Groups for the list adapter, and the source of the names that onPageLoaded passes to
    // drawRegionsMap.
    private List continentList;
    // Places loaded at once by loadRegions; their JSON becomes data for the map, and the list
    // adapter gets them again in onRegionsLoaded.
    private List countries;

    // Holds the share task so onDestroy can dispose it if the fragment goes away mid-share.
    private CompositeDisposable subscription;
    private QuickAdController adManager;

    private CountryViewModel countryViewModel;
    private AirportViewModel continentViewModel;

    private Continent continent;
    private Passport passport;

    private ImageView selectorImage;
    private TextView selectorText;
    private LinearLayout selectorContainer;

    private PopupMenu popupMenu;
    private ContinentMapBinding binding;

    @Override
    public void onAttach(Context ctx) {
        // Injection runs before super.onAttach so viewModelFactory is set before anything later in
        // the lifecycle uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(ctx);
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        // A fresh start reads only the continent and the group to expand from the arguments; the
        // sub-continent code can only come from a saved state.
        if (savedInstanceState == null) {
            this.continentCode = getArguments().getString("ContinentCode");
            this.subContinentName = getArguments().getString("SubContinentName");
        } else {
            this.continentCode = savedInstanceState.getString("ContinentCode");
            // Bundle.getString returns null for a missing key, so a null code saved by
            // onSaveInstanceState comes back as null.
            this.subContinentCode = savedInstanceState.getString("SubContinentCode");
            this.subContinentName = savedInstanceState.getString("SubContinentName");
        }

        this.countryViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
        AirportViewModel continentModel = new ViewModelProvider(this, viewModelFactory).get(AirportViewModel.class);
        PassportDataViewModel passportVM = new ViewModelProvider(this, viewModelFactory).get(PassportDataViewModel.class);
        // The AirportViewModel serves as the continent lookup.
        this.continentViewModel = continentModel;

        // The continent is looked up from the restored code; later code calls getName on it
        // without a null check.
        continent = continentModel.findContinent(continentCode);
        String userPpCode = Prefs.getStringPref("UserPassport");
        // The passport is looked up only when a user passport code has been stored; otherwise it
        // stays null and is passed as null to the adapter.
        if (!TextUtils.isEmpty(userPpCode)) {
            passport = passportVM.findByCode(userPpCode);
        }
    }

    @Override
    protected void onMapError(String source, String errorDesc) {
        // Map callbacks can arrive after the fragment is detached, when binding and resources
        // would no longer be usable.
        if (!isAdded()) {
            return;
        }

        Continent continent = this.continent;
        // Position 0 of the spinner is the placeholder added in showSubContinentSpinner, so only a
        // higher position names a real sub-continent for the log.
        if (binding.subContinentSpin.getSelectedItemPosition() > 0) {
            continent = (Continent) binding.subContinentSpin.getSelectedItem();
        }
        String regionName = continent == null ? "N/A" : continent.getName();

        Logger2.error("Error occurred loading continent map for [%s] error was %s - %s",
                regionName, source, errorDesc);

        Map<String, Object> args = new HashMap<>();
        // An empty name is logged as "N/A", the same as a missing continent.
        args.put("Type", TextUtils.isEmpty(regionName) ? "N/A" : regionName);
        args.put("Error", errorDesc);
        args.put("Connection", NetworkStatus.isNetworkAvailable());

        AnalyticsLogger.logEventWithParams("GeoMap_Load_Error", args);
    }

    @Override
    protected void onVisitStateUpdated(String geoMapCode, int visitState) {
        // The code from the map is looked up as a country; codes with no match are ignored, so
        // nothing is logged or saved.
        Country country = countryViewModel.findCountry(geoMapCode);
        if (country == null) return;

        int orientation = getResources().getConfiguration().orientation;
        // Any nonzero state counts as visited; for example 2 saves visited = true, while 0 clears
        // the visit and its date.
        boolean visited = visitState != 0;
        Map<String, Object> args = new HashMap<>();
        args.put("Country", TextUtils.isEmpty(country.getCode()) ?
                "N/A" : country.getCode());
        args.put("Visit_State", visited);
        args.put("Orientation", orientation);
        AnalyticsLogger.logEventWithParams("Continent_Map_View_Interaction", args);

        saveVisitState(country, visited);
    }

    @Override
    protected void onPageLoaded(WebView webView, String url) {
        if (!isAdded()) return;

        // With no network the error panel is shown with the failure text, and the map call below
        // still runs.
        if (!NetworkStatus.isNetworkAvailable()) {
            showMapError(false);
        }

        // Only the bundled map page gets the draw call, so loads of other URLs in the WebView are
        // left alone.
        if (url.equals("file:///android_asset/geomap.html")) {
            List<String> continentNames = new ArrayList<>();

            for (Continent continent : (List<Continent>) continentList) {
                continentNames.add(continent.getName());
            }

            // A chosen sub-continent wins over the continent; for example a subContinentCode of
            // "X" selects "X" even while continentCode stays set.
            String toSelect = subContinentCode == null ? continentCode : subContinentCode;
            // Trigger the JS function to build the map
            webView.loadUrl("javascript:drawRegionsMap('" + (data == null ? "[]" : data) +
                    "','" + 1 + "','" + TextUtils.join(",", continentNames) + "','" + toSelect + "')");
        }
    }

    @Override
    protected void onPageError(WebView webView, String failingUrl) {
        // Passing true shows the timeout text rather than the no-connection text.
        if (!isAdded()) return;

        showMapError(true);
    }

    /********************************************************************************
     *
     * Fragment callbacks
     *
     ********************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Base-class fields are set here, before configureWebView, and the map URL is loaded later
        // from onViewCreated or a selection.
        loadOnCreate = false;
        sourceName = "Continent_Map";

        setHasOptionsMenu(true);
        binding = ContinentMapBinding.inflate(inflater, container, false);
        ConstraintLayout rootView = binding.getRoot();

        webView = binding.webViewContainer;
        if (getContext() != null)
            webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flag_bg));

        progressBar = binding.webViewProgressBar;
        statusText = binding.statusTv;
        retryButton = binding.retryBtn;
        retryButton.setOnClickListener(this::onReloadClick);

        configureWebView();

        // Ads are set up only when the ad-free purchase flag is not stored; otherwise adManager
        // stays null and onDestroy skips it.
        if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey
                ("tm_upgrade_ad_free"))) {
            adManager = new QuickAdController(getActivity(), binding.adViewCont,
                    binding.adView,
                    "Continent_Map",
                    this::onUpgradeClick
            );

            // The remote limit defaults to 2 and Math.min caps it, so a value of 8 requests 5 ads
            // and 3 requests 3.
            int adCount = RemoteConfigDefaults
                    .readDefaultRemoteInt("Continent_Map_Ad_Limit", 2);
            // Request the native ads, capped at 5
            adManager.requestNativeAds("ca-app-pub-0000000000000000/0000000000",
                    Math.min(adCount, 5), "Continent_Map");
        }

        // Created before setupRegionAdapter and before any share request, since shareMap adds to
        // it.
        subscription = new CompositeDisposable();
        // Gives countries and continentList their first empty lists, which onViewCreated then
        // replaces.
        setupRegionAdapter();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Exposes the bridge to page scripts under the name "Android".
        webView.addJavascriptInterface(new BaseWebViewFragment.JsBridge(getContext()), "Android");

        bindSelectorViews();
        int orientation = getResources().getConfiguration().orientation;
        // List mode: the spinner takes over loading, and the map is redrawn from its listener
        // rather than here.
        if (binding.contentLv.getVisibility() == View.VISIBLE && allowBackNavigation(orientation)) {
            showSubContinentSpinner(continent);
        } else {
            if (subContinentCode != null) {
                // A restored sub-continent becomes the only group, otherwise all continents found
                // for the continent's name are used.
                continentList = Collections.singletonList(continentViewModel.findContinent(subContinentCode));
            } else {
                continentList = continentViewModel.getContinentsByCode(continent.getName());
            }

            loadRegions(continent);

            // With nothing loaded, data is left as it was, so onPageLoaded may send its previous
            // value or "[]".
            if (countries.size() > 0) {
                data = DataLoader.toJson(countries);
            }

            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onViewCreated cannot bind the selector while the activity is missing or the fragment is
        // not added, so binding is tried again here.
        if (selectorContainer == null) {
            bindSelectorViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ContinentCode", continentCode);
        // Left out when null, and getString then gives null again on restore.
        if (subContinentCode != null) {
            outState.putString("SubContinentCode", subContinentCode);
        }
        outState.putString("SubContinentName", subContinentName);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "Continent_Map",
                getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // The code is stored only when it is non-empty and appears in
        // LocaleHelper.supportedLanguages.
        if (!TextUtils.isEmpty(continentCode) &&
                LocaleHelper.supportedLanguages.contains(continentCode)) {
            Prefs.putStringPref("LastContMapCode", continentCode);
        }

        if (adManager != null) {
            adManager.destroyAds();
            adManager = null;
        }

        // Disposing cancels a share still running on the io thread, so launchShareChooser is not
        // called on a destroyed fragment.
        if (subscription != null) {
            subscription.dispose();
        }

        super.onDestroy();
    }

    /********************************************************************************
     *
     * Options menu
     *
     ********************************************************************************/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_continent, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            shareMap();
            return true;
        }
        if (item.getItemId() == R.id.menu_tutorial) {
            MapTutorial.showContinentMapTutorial(getActivity(), getTutorialViews(), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Returns the selector first and the spinner second; the list is empty when the fragment is
    // not attached, and MapTutorial receives it as is.
    private List getTutorialViews() {
        List views = new ArrayList();
        if (getActivity() != null && isAdded()) {
            views.add(selectorContainer);
            views.add(binding.subContinentSpin);
        }

        return views;
    }

    /********************************************************************************
     *
     * UI Functions
     *
     ********************************************************************************/

    private void onReloadClick(View button) {
        // Hides the retry button and reloads the same map URL, which brings onPageLoaded or
        // onPageError again.
        retryButton.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    private void onUpgradeClick(View button) {
        // Only MainActivity can start the purchase; any other host makes the click do nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
        }
    }

    // buildShareIntent runs on the io scheduler, since it renders and saves the map image, and the
    // result is delivered on the main thread. Success opens the chooser and failure goes to
    // showLoadError.
    private void shareMap() {
        // Share the current version of the map screen
        subscription.add(Single.fromCallable(this::buildShareIntent)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::launchShareChooser, this::showLoadError));
    }

    private void showLoadError(Throwable throwable) {
        // Logs the throwable, then shows an error dialog only while a context is still available.
        Logger2.error(throwable, "Failed to load continent map, please try again");
        if (getContext() != null) {
            MessageDialogs.createErrorDialog(getContext(),
                    R.string.failed_load_map_error).show();
        }
    }

    // Builds the share text and image for the continent, or for the chosen sub-continent when
    // subContinentCode is set. The untranslated name is used for the counts and the file name, the
    // translated one for what the user reads.
    private Intent buildShareIntent() {
        int selectedCount = 0;
        int targetCount = 0;
        String name = continent.getName();
        String translated = TextFormatter.translate(getContext(), continent.getName());

        if (countryViewModel != null) {

            Continent subContinent = null;
            if (subContinentCode != null) {
                subContinent = continentViewModel.findContinent(subContinentCode);
                name = subContinent.getName();
                translated = TextFormatter.translate(getContext(), subContinent.getName());
            }

            // Sub-continents are counted with countCitiesIn and countAirportsIn, continents with
            // countStatesIn and countParksIn. Both counts stay 0 when countryViewModel is null.
            if (subContinent == null) {
                selectedCount = countryViewModel.countStatesIn(name);
            } else {
                selectedCount = countryViewModel.countCitiesIn(name);
            }

            if (subContinent == null) {
                targetCount = countryViewModel.countParksIn(name);
            } else {
                targetCount = countryViewModel.countAirportsIn(name);
            }
        }

        // The stats object feeds both the percentage in the text and the image saved below.
        ContinentMapStats mapStats = new ContinentMapStats(translated, selectedCount, targetCount);
        // Share the current version of the map screen
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The placeholder string takes the translated name, both counts, the visit percent from
        // ContinentMapStats and a download line.
        String shareText = getString(R.string.share_continent_text_pholder, translated,
                selectedCount, targetCount, mapStats.getCountryVisitPercent(),
                getString(R.string.download_app_text,
                        "https://play.google.com/store/apps/details?id=com.example.travelmapper"));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Spaces are removed from the name for the file; for example "South America" gives
        // "Travelmapperapp_SouthAmerica_Scratch_Map". The current Firebase user is passed as is
        // and is null when nobody is signed in.
        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImages
                .saveContinentMap(getContext(), webView,
                        "Travelmapperapp_" + name.replace(" ", "") + "_Scratch_Map",
                        FirebaseAuth.getInstance().getCurrentUser(), mapStats));
        shareIntent.setType("image/*");
        // Lets the receiving app read the image URI placed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    private void launchShareChooser(Intent shareIntent) {
        // The chooser lets the user pick the target app, and the event is logged after the
        // activity is started.
        Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_travel_map));
        startActivity(chooserIntent);
        AnalyticsLogger.logEvent2("Share_Continent_Map");
    }

    /** Binds the continent selector views of the activity and listens for clicks on them **/
    private void bindSelectorViews() {
        // The selector lives in the host activity's layout, so it can only be found while the
        // fragment is attached.
        if (getActivity() == null || !isAdded()) return;

        selectorContainer = getActivity().findViewById(R.id.view_sel_container);
        selectorText = getActivity().findViewById(R.id.view_sel_tv);
        selectorImage = getActivity().findViewById(R.id.view_sel_img);

        // No click listener is set when the activity layout has no selector container.
        if (selectorContainer != null)
            selectorContainer.setOnClickListener(this::onSelectorClick);
    }

    private void onSelectorClick(View view) {
        if (selectorImage != null) {
            // Turns the selector arrow to 180 degrees while the menu is open; onContinentSelected
            // and onPopupDismissed turn it back to 0.
            ViewCompat.animate(selectorImage).rotation(180).start();
        }

        showContinentMenu(view);
    }

    // Called by the LiveData observer set in loadRegions, with the continent that call was given
    // and the newly loaded regions.
    private void onRegionsLoaded(Continent selectedContinent, List countries) {
        int orientation = getResources().getConfiguration().orientation;
        // Only list mode updates the adapter; in map mode these updates are ignored, since the map
        // is drawn from data instead.
        if (binding.contentLv.getVisibility() == View.VISIBLE && allowBackNavigation(orientation)) {
            // A sub-continent is shown as one group; a continent is split into the groups returned
            // for its name.
            if (selectedContinent.isSubContinent()) {
                continentList = Collections.singletonList(selectedContinent);
                // The adapter gets the groups, the LiveData regions, the list that loadRegions
                // read directly, and the passport, which may be null.
                expandableAdapter.replaceData(Collections.singletonList(selectedContinent),
                        countries, this.countries, passport);
            } else {
                continentList = continentViewModel.getContinentsByCode(selectedContinent.getName());
                expandableAdapter.replaceData(continentViewModel.getContinentsByCode(selectedContinent.getName()),
                        countries, this.countries, passport);
            }

            // The group named in the arguments is expanded on the first load only; it is cleared
            // even when findGroupPosition finds no match and returns a negative value.
            if (!TextUtils.isEmpty(subContinentName)) {
                // Expand the requested sub-continent group once
                int groupPosition = expandableAdapter.findGroupPosition(subContinentName);
                if (groupPosition >= 0) {
                    binding.contentLv.expandGroup(groupPosition);
                }
                subContinentName = null;
            }
        }
    }

    // Popup handler for the continent menu; it returns true so the click counts as handled.
    private boolean onContinentSelected(MenuItem item) {
        if (selectorImage != null) {
            ViewCompat.animate(selectorImage).rotation(0).start();
        }

        // A menu id outside these five leaves continentCode unchanged, and the same continent is
        // then reloaded.
        if (item.getItemId() == R.id.continent_europe) {
            continentCode = "150";
        } else if (item.getItemId() == R.id.continent_americas) {
            continentCode = "019";
        } else if (item.getItemId() == R.id.continent_asia) {
            continentCode = "142";
        } else if (item.getItemId() == R.id.continent_oceania) {
            continentCode = "009";
        } else if (item.getItemId() == R.id.continent_africa) {
            continentCode = "002";
        }

        // Save the newly selected continent
        Prefs.putStringPref("LastContMapCode", continentCode);
        // The logged name falls back to "N/A" when the lookup fails or the name is empty.
        continent = continentViewModel.findContinent(continentCode);
        Map<String, Object> args = new HashMap<>();
        args.put("Continent", continent == null || TextUtils.isEmpty(continent.getName()) ? "N/A" : continent.getName());
        AnalyticsLogger.logEventWithParams("Continent_Map_Changed", args);

        int orientation = getResources().getConfiguration().orientation;
        // List mode resets the sub-continent to "-1" and rebuilds the spinner, while map mode
        // clears it to null and loads regions and the map directly.
        if (binding.contentLv.getVisibility() == View.VISIBLE && allowBackNavigation(orientation)) {
            subContinentCode = "-1";
            showSubContinentSpinner(continent);
        } else {
            subContinentCode = null;
            continentList = continentViewModel.getContinentsByCode(continent.getName());
            loadRegions(continent);

            if (countries.size() > 0) {
                data = DataLoader.toJson(countries);
            }

            // ensure the map matches the selected continent
            webView.loadUrl(url);
        }

        return true;
    }

    private void onPopupDismissed(PopupMenu popupMenu) {
        if (selectorImage != null) {
            ViewCompat.animate(selectorImage).rotation(0).start();
        }
    }

    // Points regionsLiveData and countries at the sub-continent's cities and states, or at the
    // continent's countries and places, then observes the LiveData with the fragment as owner. The
    // selector label uses the field this.continent, not the argument, so it keeps the continent
    // name while a sub-continent is shown.
    private void loadRegions(Continent continent) {
        if (getActivity() != null && isAdded()) {
            if (selectorText != null) {
                if (this.continent != null) {
                    selectorText.setText(TextFormatter.translate(getContext(), this.continent.getName()));
                } else {
                    selectorText.setText(R.string.continent_map_title);
                }
            }
        }

        if (continent.isSubContinent()) {
            regionsLiveData = countryViewModel.getCityLiveData(continent.getName());
            countries = countryViewModel.getStatesByName(continent.getName());
        } else {
            regionsLiveData = countryViewModel.getCountryLiveData(continent.getName());
            countries = countryViewModel.findPlacesByName(continent.getName());
        }

        // The lambda keeps the continent passed in, so onRegionsLoaded works with it even if the
        // fields change later.
        regionsLiveData.observe(this, regions -> {
            onRegionsLoaded(continent, (List) regions);
        });
    }

    private void showSubContinentSpinner(Continent continent) {
        // The placeholder is inserted at index 0 of the list that getContinentsByCode returns, so
        // that list must accept add. Every real sub-continent therefore sits at its lookup index
        // plus one.
        final List continents = continentViewModel.getContinentsByCode(continent.getName());
        continents.add(0, new Continent("-1", getString(R.string.select_sub_continent)));
        // Apply the adapter to the spinner
        ArrayAdapter<Continent> spinAdapter = new ContinentAdapter(getContext(), continents);
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.subContinentSpin.setAdapter(spinAdapter);

        // The listener is created once and attached to each spinner the view builds.
        if (spinnerListener == null) {
            spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    List countries = null;
                    Continent continent = null;
                    // Index 0 is the placeholder, so below 1 shows the whole continent; observers
                    // of the previous source are removed before loadRegions registers new ones.
                    if (i < 1) {
                        // "Select a sub-continent" or nothing selected
                        if (regionsLiveData != null) {
                            regionsLiveData.removeObservers(ContinentMapFragment.this);
                        }

                        countries = countryViewModel.findPlacesByName(ContinentMapFragment.this.continent.getName());
                        // Falls back to the states list when the places lookup gives nothing and
                        // the continent field is itself a sub-continent.
                        if (countries.size() == 0 && ContinentMapFragment.this.continent.isSubContinent()) {
                            countries = countryViewModel.getStatesByName(ContinentMapFragment.this.continent.getName());
                        }

                        data = DataLoader.toJson(countries);
                        subContinentCode = null;

                        loadRegions(ContinentMapFragment.this.continent);
                    } else {
                        continent = (Continent) binding.subContinentSpin.getSelectedItem();
                        // A real sub-continent loads its states, and its code becomes
                        // subContinentCode so onPageLoaded selects it and a saved state restores
                        // it.
                        countries = countryViewModel.getStatesByName(continent.getName());
                        if (regionsLiveData != null) {
                            regionsLiveData.removeObservers(ContinentMapFragment.this);
                        }

                        data = DataLoader.toJson(countries);

                        subContinentCode = continent.getCode();
                        loadRegions(continent);

                        // Log events if we have a current continent
                        if (ContinentMapFragment.this.continent != null) {
                            Map<String, Object> args = new HashMap<>();
                            // The log uses the parent continent's name when the chosen
                            // sub-continent has an empty name.
                            continent = TextUtils.isEmpty(continent.getName()) ? ContinentMapFragment.this.continent : continent;
                            args.put("Continent", continent.getName());
                            AnalyticsLogger.logEventWithParams("Sub_Continent_Map_Changed", args);
                        }
                    }

                    // Both branches reload the map page so drawRegionsMap runs again with the new
                    // data and selection.
                    webView.loadUrl(url);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        binding.subContinentSpin.setOnItemSelectedListener(spinnerListener);

        // Restores an earlier selection: the loop counts to the matching code, so with the
        // placeholder at 0 a match on the second sub-continent gives position 2.
        if (subContinentCode != null && !subContinentCode.equals("-1")) {
            // Sub-continent has been selected before
            int position = 0;
            for (Object cLoop : continents) {
                if (((Continent) cLoop).getCode().equals(this.subContinentCode)) {
                    // Set the selected position
                    break;
                }
                position++;
            }

            // The listener is taken off while the saved position is applied and put back
            // afterwards.
            binding.subContinentSpin.setOnItemSelectedListener(null);
            binding.subContinentSpin.setSelection(position);
            binding.subContinentSpin.setOnItemSelectedListener(spinnerListener);
        }
    }

    // Builds the list adapter with the empty countries and continentList just created, so
    // childData gets no entries here and the groups arrive later through replaceData. The
    // adapter's row, header and footer clicks go to the date picker, details and wiki handlers,
    // and its toggle goes to onCountryToggle.
    private void setupRegionAdapter() {
        // Setup the expandable list view and adapter
        countries = new ArrayList();
        continentList = new ArrayList();

        Map<String, List<Country>> childData = new HashMap<>();
        for (Continent region : (List<Continent>) continentList) {
            childData.put(region.getName(), new ArrayList());
        }

        expandableAdapter = new CountryListAdapter2(getContext(), continentList, childData,
                countries, this::onCountryToggle);
        expandableAdapter.setCountrySelectListener(this::showVisitDatePicker);
        expandableAdapter.setHeaderClickListener(this::onCountryInfoClick);
        expandableAdapter.setFooterClickListener(this::onCountryWikiClick);
        expandableAdapter.setEditable(true);
        binding.contentLv.setAdapter(expandableAdapter);

        // Close the groups for a contracted view
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            binding.contentLv.collapseGroup(i);
        }
    }

    /**
     * Shows the visit date picker dialog fragment
     *
     * @param country the country to set the date for
     */
    private void showVisitDatePicker(Country country) {

        // Starts the picker at the stored visit date when there is one, otherwise at today.
        final Calendar cal = Calendar.getInstance();
        if (country.getVisitDate() != null)
            cal.setTimeInMillis(country.getVisitDate().getTime());

        // Calendar.MONTH is zero-based, and the picker works with the same zero-based month, so
        // the values pass through unchanged.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (dp, year, month, day) -> {
                    onVisitDateSet(cal, country, dp, year, month, day);
                },
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setThemeDark(false);
        if (getContext() != null) {
            datePickerDialog.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            datePickerDialog.setOkColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            datePickerDialog.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        // The dialog closes when the fragment pauses instead of staying open across it.
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.show(getChildFragmentManager(), "VisitDtPickerDialog");
    }

    // Writes the picked day into the calendar from showVisitDatePicker, which keeps its time of
    // day from the old visit date or from now, then logs and saves it.
    private void onVisitDateSet(Calendar calendar, Country country, DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        final long timeInMillis = calendar.getTimeInMillis();
        Map<String, Object> args = new HashMap<>();
        args.put("Country", country.getCode());
        AnalyticsLogger.logEventWithParams("Continent_Map_List_DateSet", args);
        saveVisitDate(country, timeInMillis);
    }

    private void onCountryInfoClick(View view) {
        // Clicks whose view tag is not a row holder with a country are ignored, as are clicks from
        // a host other than MainActivity.
        Object vWrap = view.getTag();
        if (vWrap instanceof CountryRowHolder) {
            CountryRowHolder holder = (CountryRowHolder) vWrap;
            if (holder.country != null) {
                Country country = holder.country;
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MapCountry policyCountry = new MapCountry(1, country.getName(), country.getCode(),
                            country.getWiki(), null);
                    ((MainActivity) getActivity()).showCountryDetails(holder.views.mapIv,
                            binding.contentRoot, null, policyCountry);
                }
            }
        }
    }

    private void onCountryWikiClick(View footer) {
        // Opens the wiki page under the country name translated into the device's current
        // language.
        Object vWrap = footer.getTag();
        if (vWrap instanceof CountryRowHolder) {
            CountryRowHolder holder = (CountryRowHolder) vWrap;
            if (holder.country != null) {
                Country country = holder.country;
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showWikiPage(binding.contentRoot, country.
                            getTranslatedName(Locale.getDefault().getLanguage()), country.getWiki());
                }
            }
        }
    }

    private void onCountryToggle(View view) {
        // The tag is cast without a check, so every toggle view must carry a CountryRowHolder.
        CountryRowHolder holder = (CountryRowHolder) view.getTag();
        Country country = holder.country;
        // The new state is the opposite of the stored one; saveVisitState also sets or clears the
        // visit date.
        boolean upToVisited = !country.isVisited();
        Map<String, Object> args = new HashMap<>();
        args.put("Country", country.getCode());
        args.put("Visit_State", upToVisited);
        AnalyticsLogger.logEventWithParams("Continent_Map_List_Interaction", args);

        saveVisitState(country, upToVisited);
        // Only countries with a mapped region and a known list position are repainted on the map;
        // country.isVisited already holds the new state, so a toggle to visited sends 1.
        if (RegionMapping.hasRegion(country.getCode(), country.isTerritory())) {
            Integer regionPos = expandableAdapter.findCountryPosition(country.getCode());
            if (regionPos != null) {
                webView.loadUrl("javascript:updateRegionState('" + regionPos + "','" +
                        (country.isVisited() ? 1 : 0) + "','" + country.getSubregion() + "','" + 1 + "')");
            }
        }
    }

    private void showContinentMenu(View anchorView) {
        // The popup is created once and stays anchored to the first view passed in; later calls
        // only show it again.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), anchorView);
            popupMenu.setOnMenuItemClickListener(this::onContinentSelected);
            popupMenu.setOnDismissListener(this::onPopupDismissed);
            popupMenu.inflate(R.menu.menu_sel_continent);
        }

        popupMenu.show();
    }

    // Replaces the map with the status text and a retry button; true shows the timeout text, false
    // the load-failure text.
    private void showMapError(boolean progressDismissed) {
        if (!isAdded()) {
            return;
        }

        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText(progressDismissed ? R.string.map_load_timeout : R.string.map_load_fail);
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    // Stores the picked time as the visit date without changing the visited flag.
    private void saveVisitDate(Country country, long visitDate) {
        country.setVisitDate(new Date(visitDate));
        countryViewModel.saveCountry(country);
    }

    // Marking visited stamps the current time as the visit date, and unmarking clears it, so an
    // unvisited country never keeps a date.
    private void saveVisitState(Country countryCr, boolean isVisit) {
        countryCr.setVisited(isVisit);
        countryCr.setVisitDate(isVisit ? new Date() : null);

        countryViewModel.saveCountry(countryCr);
    }
}
