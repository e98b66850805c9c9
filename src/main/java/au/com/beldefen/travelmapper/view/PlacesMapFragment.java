/*
 * Shows a map of marked travel places (airports, UNESCO sites and national parks) as clustered
 * markers, with a sliding, searchable list of places below it. The integer placesFilterType
 * chooses what both views show: 3 is all marked places, 4 airports, 5 UNESCO sites, 6 US parks and
 * 7 the full park list. Camera moves go through updateSearchBounds, a CountDownTimer and
 * nearbySubject into placesInBounds and showVisData, which also refreshes the list through
 * observeNearby. Typed queries go through suggestionSubject, searchPlaces and observeSuggestions.
 * Marking a place goes through applyVisitState and then redraws its marker in markerMap, which is
 * keyed by LatLng.
 */
package au.com.beldefen.travelmapper.view;

import app.browse.ExpandableSearchAdapter;
import app.browse.PlaceListAdapter;

import app.viewmodel.AirportRepository;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.TravelItemViewModel;
import app.viewmodel.UnescoRepository;
import app.viewmodel.ViewModelFactory;

import app.support.AnalyticsLogger;
import app.support.NetworkStatus;

import messages.MessageDialogs;
import logging.Logger2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import dagger.android.support.AndroidSupportInjection;
import app.loader.ParseUtils;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;
import app.tutorial.MapTutorial;
import app.map.PlaceMarkerRenderer;
import app.purchase.NpProductCatalog;
import app.placetypes.FilterTypes;
import app.ads.QuickAdController;
import app.ads.AltBannerAdHelper;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import stats.AirportMapStats;
import util.CodeResolver;
import app.park.SiteLabels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.UserLocation;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.TravelPlace;
import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.model.map.MapAirport;
import au.com.beldefen.travelmapper.model.map.MapCountry;
import au.com.beldefen.travelmapper.model.map.MapPlace;
import au.com.beldefen.travelmapper.model.map.NationalParkPlace;
import au.com.beldefen.travelmapper.model.map.UnescoSitePlace;
import au.com.beldefen.travelmapper.model.map.UserLocationPlace;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.SearchQuery;
import au.com.beldefen.travelmapper.model.search.SearchTextHelper;
import au.com.beldefen.travelmapper.model.search.TerritoryResult;
import au.com.beldefen.travelmapper.view.dialog.PlaceMapFilterDiFrag;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sothree.slidinguppanel.PanelState;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Fields used here but not declared here, such as binding, map, clusterManager, clusterRenderer,
 * markerMap, adapter, placesFilterType, lastZoom, searchView and the Rx subjects, are inherited
 * from BaseMapFragment.
 */
public class PlacesMapFragment extends BaseMapFragment {

    /**
     * One view model per data source, all created in onCreateView. Every other method assumes
     * onCreateView has already run. The last three are picked through repositoryForType,
     * repositoryForPlace or repositoryForFilter.
     */
    private CountryViewModel placesViewModel;
    private CountryRegionViewModel geoViewModel;
    private AirportRepository airportViewModel;
    private NationalParkViewModel nationalParkViewModel;
    private UnescoRepository unescoViewModel;

    /**
     * These views live in the activity's layout, not in this fragment's, so they stay null when
     * the activity lacks them. Every use checks them for null first.
     */
    private LinearLayout viewSelectionContainer;
    private TextView viewSelectionText;
    private ImageView viewSelectionImage;

    /**
     * Both popup menus are built on first use and then reused, so each stays anchored to the view
     * it was first shown from.
     */
    private PopupMenu filterMenu;
    private PopupMenu searchTypeMenu;
    /**
     * At most one LiveData feeds the list at a time. observeSuggestions and observeNearby remove
     * this fragment's observers from the old one before replacing it, and onDestroy drops it.
     */
    private LiveData currentResults;

    /**
     * applyVisitState sets this to 1, 2 or 3 under filter 3 (airport, UNESCO site or park), and to
     * -1 otherwise. showFilteredResults passes it to adapter.onDataUpdated.
     */
    private int markerType;
    /**
     * Starts as the count of visited airports and becomes the total marker count after a switch to
     * filter 3. Above 200 it doubles the camera debounce in updateSearchBounds from 500 to 1000
     * ms.
     */
    private int resultCount;
    /**
     * Counter handed to maybeShowAd on each panel state change and replaced by its return value.
     * Switching to filter 3 also bumps it by one.
     */
    private int pageCounter;
    /**
     * Holds the filter as it was before onCreateView remapped it. When that was 7,
     * updateSearchBounds restores filter 7 once and then sets this to -1.
     */
    private int previousFilterType;
    /**
     * Cap used by the latest search, set in searchPlaces and read by showSearchResults to choose
     * the info text. It is -1 for UNESCO and park searches.
     */
    private int searchCap;

    /**
     * The values below are only fallbacks. onCreateView overwrites them from remote config, each
     * read passing the same default as the field.
     */
    private int searchResultCap = 30;
    private int searchPage;
    private int searchCountryCap = 100;
    private int visitCap = 50;
    private int adLimit = 4;
    /**
     * adCounter flips between 1 and adLimit - 1 each time onSearchResults picks a wide ad.
     */
    private int listAdInterval = 1, refreshAdInterval = 5, adCounter = 1;
    private boolean showNpsPurchasePopup = true;

    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Filter values below 3 (including -1) fall back to airports here, before the status text and
     * view-selection label are drawn.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewSelectionContainer == null) { // Only on first creation
            if (placesFilterType < 3) {
                placesFilterType = 4; // airports by default
            }
            analyticsPrefix = FilterTypes.getName(placesFilterType);
            binding.filterStatusTv.setText(getString(R.string.list_desc, FilterTypes.getFilterListName(getContext(), placesFilterType)));
            findViewSelectionViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that viewModelFactory is set before onCreateView
        // builds the view models.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adFreeSource = "Places_Map";
        // The raw filter is saved before remapping. A saved 7 opens as 3 here, and
        // previousFilterType = 7 later lets updateSearchBounds switch back to 7 once.
        previousFilterType = placesFilterType;
        placesFilterType = placesFilterType == -1 ? 4 : placesFilterType; // airports by default
        placesFilterType = placesFilterType == 7 ? 3 : placesFilterType; // national parks reopen as all places
        analyticsPrefix = FilterTypes.getName(placesFilterType);
        mapLocation = "LastPlaceMapLoc";
        // searchCap copies searchResultCap before remote config overwrites it, so on the first
        // creation it starts at 30.
        searchCap = searchResultCap;

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        searchResultCap = RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_Search_Cap", 30);
        searchCountryCap = RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_SCountry_Cap", 100);
        visitCap = RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_Vis_Cap", 50);
        adLimit = RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_Ad_Limit", 4);
        listAdInterval = RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_ListAd_Interval", 1);
        refreshAdInterval= RemoteConfigDefaults.readRemoteInt(config, "PlacesMap_RefAd_Interval", 5);
        // The boolean is read directly from remote config rather than through readRemoteInt, so it
        // gets no default argument here.
        showNpsPurchasePopup = config.getBoolean("NPS_Purch_Popup");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Initialize view models
        placesViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
        // Each ViewModelProvider is scoped to this fragment, so the view models live as long as it
        // does and are shared by all its methods.
        geoViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryRegionViewModel.class);
        airportViewModel = new ViewModelProvider(this, viewModelFactory).get(AirportRepository.class);
        nationalParkViewModel = new ViewModelProvider(this, viewModelFactory).get(NationalParkViewModel.class);
        unescoViewModel = new ViewModelProvider(this, viewModelFactory).get(UnescoRepository.class);
        // Needs airportViewModel, so it must stay after the view models are created.
        resultCount = airportViewModel.countVisited();
        binding.filterStatusTv.setVisibility(View.VISIBLE);
        binding.filterStatusTv.setText(getString(R.string.list_desc, FilterTypes.getFilterListName(getContext(), placesFilterType)));

        // The stored location is read once per view creation. The click lambda captures these
        // values, so a later change to the prefs does not move the button's target until the view
        // is rebuilt.
        double userLat = Prefs.getDoublePref("ULL");
        double userLng = Prefs.getDoublePref("ULG");
        LatLng userLatLng = new LatLng(userLat, userLng);
        binding.locationFab.setOnClickListener(v -> onUserLocationClick(userLatLng, userLat, userLng, v));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewSelectionViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first showing.
        AnalyticsLogger.logScreenView(getActivity(), "Places_Map", getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observers here keeps the LiveData from holding this fragment after it is
        // gone. Nulling it keeps observeSuggestions and observeNearby from touching the old one.
        if (currentResults != null) {
            currentResults.removeObservers(this);
            currentResults = null;
        }
    }

    @Override
    protected MapPlace createMapPlace(TravelPlace place) {
        if (placesFilterType == 4) {
            return new MapAirport((Airport) place);
        } else if (placesFilterType == 5) {
            return new UnescoSitePlace((UnescoSite) place);
        } else if (placesFilterType == 6 ||
                placesFilterType == 7) {
            return new NationalParkPlace((NationalPark) place);
        } else if (placesFilterType == 3) {
            if (place instanceof Airport) {
                return new MapAirport((Airport) place);
            } else if (place instanceof NationalPark) {
                return new NationalParkPlace((NationalPark) place);
            } else if (place instanceof UnescoSite) {
                return new UnescoSitePlace((UnescoSite) place);
            }
        }
        return new MapPlace(place);
    }

    @Override
    protected TravelPlace findPlace(String code, int type) {
        // Uses the place-type numbering (3 park, 2 UNESCO, anything else airport), which differs
        // from the filter numbering (6 or 7 parks, 5 UNESCO). The result can be null when no place
        // has that code.
        TravelItemViewModel repo = repositoryForType(type);
        return (TravelPlace) repo.findByCodeAndType(code, type);
    }

    @Override
    protected void onPlaceSelected(MapPlace place, boolean selected) {
        TravelPlace sortPlace = findPlace(place.getId(), place.getType());
        if (sortPlace != null) {
            Long previousVisitDate = sortPlace.getVisitDate();
            if (isPlaceAccessible(sortPlace)) {
                applyVisitState(sortPlace, selected, null);
                // Under filter 7, or a special filter zoomed in to 5.5 or more, unvisited places
                // also have markers. So the marker is removed and added back to redraw its state
                // instead of vanishing. Otherwise, marking adds the marker and unmarking removes
                // it.
                if (placesFilterType == 7 ||
                        (FilterTypes.isSpecialType(placesFilterType) && lastZoom >= 5.5F)) {
                    removePlace(sortPlace, false);
                    selectPlace(sortPlace, false, false);
                } else if (selected) {
                    selectPlace(sortPlace, false, false);
                } else {
                    removePlace(sortPlace, false);
                }
                showRemoveSnackbarIfNeeded(sortPlace, selected, previousVisitDate, true);
            } else if (getActivity() instanceof MainActivity) {
                String purchaseExt = NpProductCatalog.getNPStoreProductType(sortPlace.getCountryCode());
                ((MainActivity) getActivity()).showInvalidPurchaseDialog(purchaseExt);
            }
        }
    }

    private void showRemoveSnackbarIfNeeded(TravelPlace selectedPlace, boolean selected, Long visitDate, boolean selectMode) {
        // Undo is offered only for unmarking, and only when the place had a visit date or filter 3
        // is active. The snackbar is posted to the UI thread.
        if (!selected && (visitDate != null || placesFilterType == 3) && getActivity() != null) {
            getActivity().runOnUiThread(() -> showRemovedSnackbar(selectedPlace, visitDate, selectMode));
        }
    }

    private void showRemovedSnackbar(TravelPlace place, Long visitDate, boolean selectMode) {
        // Made as indefinite, then given a 5000 ms duration, so it shows for 5 seconds.
        snackbar = Snackbar.make(binding.contentLv, String.format("Removed %s", place.getName()), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.undo, view -> undoRemove(place, visitDate, selectMode, view));
        snackbar.setDuration(5000);
        snackbar.show();
    }

    private void undoRemove(TravelPlace place, Long visitDate, boolean selectMode, View view) {
        AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Undo");
        // The restore passes the saved date. Since applyVisitState only updates country and region
        // counts when the date is null, an undo with a date leaves those counts as they are.
        applyVisitState(place, true, visitDate);
        // Set after applyVisitState, overriding whatever marker type it chose.
        markerType = -1;
        // Uses the same redraw rule as onPlaceSelected: in the zoomed special view the marker is
        // removed first and then selected again.
        if (placesFilterType == 7 ||
                (FilterTypes.isSpecialType(placesFilterType) && lastZoom >= 5.5F)) {
            removePlace(place, false);
        }
        selectPlace(place, selectMode, true);
        snackbar.dismiss();
    }

    /**
     * Stores the new visit state in the repository for the place's class. When no visit date is
     * given, it also refreshes the visited counts of the place's country and region. It is used
     * both for map toggles and list toggles.
     */
    protected void applyVisitState(TravelPlace place, boolean visited, Long visitDate) {
        if (place != null) {
            TravelItemViewModel repo = repositoryForPlace(place);
            repo.updateVisitStatus(place, visited, visitDate);
            String regionCode = null, localCode = null;
            // markerType only tracks the place class under filter 3, where markers of several
            // classes share the map.
            if (placesFilterType == 3) {
                if (place instanceof Airport) {
                    markerType = 1;
                } else if (place instanceof NationalPark) {
                    markerType = 3;
                } else if (place instanceof UnescoSite) {
                    markerType = 2;
                }
            } else {
                markerType = -1;
            }
            if (visitDate == null) { // Only update visit counts if visit not being set by date
                String countryCode = place.getCountryCode();
                // Country counts are skipped for an empty code or for a code that lists several
                // countries separated by commas.
                if (!TextUtils.isEmpty(countryCode) && !countryCode.contains(",")) {
                    int countryVisitCount = placesViewModel.countVisitedPlaces(countryCode);
                    placesViewModel.toggleVisited(countryCode, countryVisitCount);
                }
                if (place instanceof Airport) {
                    // The local part is whatever follows the first hyphen. For example, "AU-NSW"
                    // gives "NSW". A code without a hyphen gives indexOf -1, so the substring
                    // starts at 0 and keeps the whole code.
                    regionCode = ((Airport) place).getRegionIsoCode();
                    localCode = !TextUtils.isEmpty(regionCode) ?
                            regionCode.substring(regionCode.indexOf("-") + 1) : null;
                } else if (place instanceof NationalPark) {
                    String regionCodes = ((NationalPark) place).getRegionCodes();
                    if (!TextUtils.isEmpty(regionCodes)) {
                        // Only a park with exactly one region code updates a region. For example,
                        // "NSW" with country "AU" gives "AU-NSW", while "NSW,VIC" splits into 2
                        // parts and leaves both codes null.
                        String[] pCodes = regionCodes.split(",", -1);
                        if (pCodes.length == 1) {
                            localCode = pCodes[0];
                            regionCode = place.getCountryCode() + "-" + localCode;
                        }
                    }
                    markerType = placesFilterType == 3 ? 3 : markerType;
                }
                // Regions are only updated when both the full and the local code are known.
                if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(localCode)) {
                    int visitCount = geoViewModel.countVisitedByCode(place.getCountryCode(), localCode);
                    geoViewModel.setVisited(regionCode, visitCount);
                }
            }
            if (visited) {
                // Set on every marking, never cleared here.
                Prefs.putBooleanPref("RecentPlaceMarked", true); // Flag that a place has been marked
            }
        }
    }

    @Override
    protected void onPlaceVisited(TravelPlace place, Long visitDate) {
        if (place != null) {
            if (isPlaceAccessible(place)) {
                TravelItemViewModel repo = repositoryForPlace(place);
                repo.updateVisitDate(place, visitDate);
            } else if (getActivity() instanceof MainActivity) {
                String purchaseExt = NpProductCatalog.getNPStoreProductType(place.getCountryCode());
                ((MainActivity) getActivity()).showInvalidPurchaseDialog(purchaseExt);
            }
        }
    }

    private TravelItemViewModel repositoryForType(int type) {
        // Park place type 3 maps to parks, 2 to UNESCO, and every other value to airports.
        return type == 3 ? nationalParkViewModel :
                type == 2 ? unescoViewModel : airportViewModel;
    }

    private TravelItemViewModel repositoryForPlace(TravelPlace place) {
        // Chooses by runtime class, so it works under filter 3 where classes are mixed.
        return place instanceof NationalPark ? nationalParkViewModel :
                place instanceof UnescoSite ? unescoViewModel : airportViewModel;
    }

    private TravelItemViewModel repositoryForFilter(int type) {
        // Filter numbering: 6 and 7 map to parks, 5 to UNESCO, and everything else (3 and 4
        // included) to airports.
        return type == 6 || type == 7 ?
                nationalParkViewModel : type == 5 ? unescoViewModel : airportViewModel;
    }

    /**
     * Runs on the main thread, since subscribeSuggestions observes on it. A null result only hides
     * the progress views and keeps the previous results observed.
     */
    private void observeSuggestions(LiveData searchResults) { // Show results as the typeahead search suggestions themselves
        binding.missingTv.setVisibility(View.GONE);
        binding.listProgressBar.setVisibility(View.GONE);
        if (searchResults == null) {
            return;
        }
        if (currentResults != null) {
            currentResults.removeObservers(this);
        }
        currentResults = searchResults;
        searchResults.observe(this, (Observer<List>) this::showSearchResults);
        binding.contentLv.setVisibility(View.VISIBLE);

        // Every group of the adapter is expanded so the matches are visible without extra taps.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            binding.contentLv.expandGroup(i);
        }
    }

    private void showSearchResults(List results) {
        // When a park search finds nothing and no parks are stored at all, the list shows the park
        // countries with visited and total counts instead, giving the user a path to buy park
        // data.
        if ((placesFilterType == 7 ||
                placesFilterType == 6) &&
                results.size() == 0 && nationalParkViewModel.countAllParks() == 0) {
            List countryGroups = placesViewModel.toCountryList(SiteLabels.COUNTRY_CODES);
            for (TerritoryResult group : (List<TerritoryResult>) countryGroups) {
                group.setVisitCount(nationalParkViewModel.countParksIn(group.getCountryCode()));
                group.setTotalCount(nationalParkViewModel.countParksByRegion(group.getCountryCode()));
            }
            adapter.setData(new ArrayList<>(countryGroups), new ArrayList<>(),
                    3, 2);
        } else {
            // The info text type depends on the result count and on the cap used by the search
            // that produced these results.
            int infoType = SearchTextHelper.getType(results.size(), 0, searchCap);
            if ((placesFilterType == 7 ||
                    placesFilterType == 6) && results.size() == 0) {
                // An empty park search gets info type 32 instead of the computed one.
                infoType = 32;
            }
            adapter.setSearchData(results, FilterTypes.getPlaceType(placesFilterType), infoType, null);
        }
        // Must run after the adapter is filled, since it hands the same results on to the base
        // class.
        onPlacesLoaded(results, false);
        if (!searchMenuItem.isActionViewExpanded()) {
            binding.missingTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMapSetupExtra() {
        // Posted on the main looper 3 seconds after map setup. showTutorial still checks the shown
        // flag itself, so the tutorial appears only until that pref is set.
        new Handler(Looper.getMainLooper()).postDelayed(this::showTutorial, 3000L);
    }

    private void showTutorial() {
        if (!Prefs.getBooleanPref("Places_Map_Tutorial_Shown")) {
            MapTutorial.showWelcomeTutorial(getActivity(), 4, collectTutorialViews());
        }
    }

    /**
     * Returns an empty list when the fragment is detached. Otherwise it always returns four slots
     * in a fixed order, with null in a slot whose view is not currently shown, so the order of the
     * adds must be kept.
     */
    protected List collectTutorialViews() {
        List views = new ArrayList();
        if (getActivity() == null || !isAdded()) {
            return views;
        }
        View overflowBtn = MainActivity.findOverflowButton(getActivity()); // Overflow and search menu
        views.add(binding.slidingLayout != null && binding.slidingLayout.getPanelState() != PanelState.EXPANDED
                ? binding.placeholderTv : null);
        views.add(binding.slidingLayout != null && binding.slidingLayout.getPanelState() == PanelState.ANCHORED ? binding.filterFab : null);
        // When no overflow button is found, the toolbar's child at index 4 is used instead.
        views.add(overflowBtn != null ? overflowBtn : MainActivity.getToolbarChildView((Toolbar) getActivity().findViewById(R.id.toolbar),
                4));
        views.add(getActivity().findViewById(R.id.menu_search));
        return views;
    }

    /**
     * Zooms to level 6 on the location stored in the prefs and adds a "You are here" marker there
     * with code "UserLocation". onItemSelected treats type 4 markers as user-location markers.
     */
    private void onUserLocationClick(LatLng userLatLng, double userLat, double userLng, View view) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(userLatLng).zoom(6.0F).build()));
        UserLocation locationPoint = new UserLocation();
        locationPoint.setLat(userLat);
        locationPoint.setLng(userLng);
        locationPoint.setCode("UserLocation");
        locationPoint.setName("You are here");
        addPlaceToMap(locationPoint, new UserLocationPlace(locationPoint), false, false);
        AnalyticsLogger.logEvent2("Places_Map_User_Loc_Action");
    }

    private void onSearchMenuDismiss(PopupMenu menu) {
        if (binding.viewSelImg != null) {
            ViewCompat.animate(binding.viewSelImg).rotation(0F).start();
        }
    }

    /**
     * Changes only what the search looks for: filter 5 for UNESCO, 7 for parks and 4 for anything
     * else. Passing false skips the filter analytics event and the camera move.
     */
    private boolean onSearchMenuItem(MenuItem item) {
        if (binding.viewSelImg != null) {
            ViewCompat.animate(binding.viewSelImg).rotation(0F).start();
        }
        int newFilterType = item.getItemId() == R.id.search_unesco ? 5 :
                item.getItemId() == R.id.search_national_park ? 7 : 4;
        AnalyticsLogger.logEvent2("Place_Map_SearchType_" + FilterTypes.getName(newFilterType));
        if (binding.searchTypeTv != null) {
            binding.searchTypeTv.setText(getString(R.string.searching_for_x, FilterTypes.getSearchType(getContext(), newFilterType)));
        }
        setFilterType(newFilterType, false);
        // The current query is pushed again so that the suggestions are rerun for the new type.
        String queryText = searchView.getQuery().toString().trim();
        if (!TextUtils.isEmpty(queryText)) {
            suggestionSubject.onNext(queryText);
        }
        return true;
    }

    private void onViewSelectionClick(View v) {
        // The arrow turns 180 degrees while the menu is open, and the dismiss and item handlers
        // turn it back to 0.
        if (viewSelectionImage != null) {
            ViewCompat.animate(viewSelectionImage).rotation(180F).start();
        }
        showFilterMenu(v);
    }

    private void onSearchTypeClick(View v) {
        if (binding.viewSelImg != null) {
            ViewCompat.animate(binding.viewSelImg).rotation(180F).start();
        }
        showSearchMenu(v);
    }

    /**
     * For park filters a country or region counts only if its country is in
     * SiteLabels.COUNTRY_CODES. UNESCO searches never match regions. A region match returns its
     * name, not a code.
     */
    private String findCountryCode(String query) {
        // The country lookup comes first, so a query that names both a country and a region
        // resolves to the country's code.
        Country country = placesViewModel.findSingleCountry(query);
        if (country != null) {
            if (placesFilterType != 6 && placesFilterType != 7) {
                return country.getCode();
            }
            if (SiteLabels.COUNTRY_CODES.contains(country.getCode())) {
                return country.getCode();
            }
        }
        // The region match happens only when the country check found nothing usable.
        if (placesFilterType != 5) { // Exclude regions for unesco sites
            Region2 region = geoViewModel.findRegionByName(query);
            if (region != null) {
                if (placesFilterType != 6 && placesFilterType != 7) {
                    return region.getName();
                }
                if (SiteLabels.COUNTRY_CODES.contains(region.getCountryCode())) {
                    return region.getName();
                }
            }
        }
        return null;
    }

    /**
     * Runs on a computation thread, since subscribeSuggestions maps on one. The raw query is
     * logged before cleanup, and then the search is chosen by what the query holds: a resolvable
     * code, then a comma-separated "name, region, country" form, then a country or region name of
     * four or more characters, and finally plain text. Each branch also sets searchCap.
     */
    private LiveData searchPlaces(String query) {
        Map params = new HashMap<>();
        params.put("Query", query);
        AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_Search_Query", params);
        setLoading(true, true);
        query = ParseUtils.stripParentheses(query).trim();
        String queryCode = CodeResolver.resolve(query);
        // Each search resets the cap to 30 rather than to searchResultCap. The comma branch for
        // airports keeps this 30.
        searchCap = 30;
        if (!TextUtils.isEmpty(queryCode)) {
            // When a code resolves, UNESCO and park searches run uncapped (-1), while airport
            // searches use the larger country cap.
            if (placesFilterType == 5) {
                searchCap = -1;
                return unescoViewModel.searchSites(query, null, null, queryCode, -1);
            } else if (placesFilterType != 6 && placesFilterType != 7) {
                searchCap = searchCountryCap;
                return airportViewModel.searchAirports(query, null, null, queryCode, searchCap);
            } else {
                searchCap = -1;
                return nationalParkViewModel.searchParks(query, null, null, queryCode, -1);
            }
        }
        if (query.contains(",")) {
            // A limit of -1 keeps trailing empty parts, so "Paris," splits into 2 parts and still
            // takes the parsed path.
            String[] params2 = query.split(",", -1);
            if (params2.length >= 2) {
                SearchQuery search = placesViewModel.parseSearchQuery(query, params2);
                if (placesFilterType == 5) {
                    searchCap = -1;
                    return unescoViewModel.searchSites(search.getName(), null, search.getCountry(),
                            search.getCountryCode(), searchCap);
                } else if (placesFilterType != 6 && placesFilterType != 7) {
                    return airportViewModel.searchAirports(search.getName(), search.getRegion(), search.getCountry(),
                            search.getCountryCode(), searchCap);
                } else {
                    searchCap = -1;
                    return nationalParkViewModel.searchParks(search.getName(), search.getRegion(), search.getCountry(),
                            search.getCountryCode(), searchCap);
                }
            }
        }
        // Queries shorter than 4 characters skip the name lookup, so queryCode stays empty. At
        // this point it can also hold a region name rather than a code.
        if (query.length() >= 4) {
            queryCode = findCountryCode(query);
        }
        if (placesFilterType == 5) {
            searchCap = -1;
            return unescoViewModel.searchSites(query, null, null, queryCode, -1);
        } else if (placesFilterType != 6 && placesFilterType != 7) { // If matching country use separate paging and results cap
            // If the name matched a country or region, airports use searchCountryCap (100 by
            // default); otherwise they use searchResultCap (30 by default).
            searchCap = TextUtils.isEmpty(queryCode) ? searchResultCap : searchCountryCap;
            return airportViewModel.searchAirports(query, null, null, queryCode, searchCap);
        } else {
            searchCap = -1;
            return nationalParkViewModel.searchParks(query, null, null, queryCode, -1);
        }
    }

    /**
     * The options menu anchors on the row's find icon when the holder has a binding, and on the
     * tapped view otherwise. Locked park places get the purchase dialog instead.
     */
    private void onPlaceTagClick(View v) {
        ExpandableSearchAdapter.ChildHolder holder = (ExpandableSearchAdapter.ChildHolder) v.getTag();
        SearchPlace place = holder.child;
        TravelPlace sortPlace = findPlace(place.getId(), place.getPlaceType());
        if (sortPlace != null) {
            if (isPlaceAccessible(sortPlace)) {
                showPlaceOptions((holder.binding != null ?
                        holder.binding.findIv : v), place, sortPlace);
            } else if (getActivity() instanceof MainActivity) {
                String purchaseExt = NpProductCatalog.getNPStoreProductType(sortPlace.getCountryCode());
                ((MainActivity) getActivity()).showInvalidPurchaseDialog(purchaseExt);
            }
        }
    }

    private void onVisitDateSet(Calendar calendar, TravelPlace place, TravelPlace loggedPlace, DatePickerDialog dialog,
                                int year, int month, int day) {
        // Only the date fields change, so the time of day stays as in the calendar, which is
        // either now or the earlier visit time.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        long visitDate = calendar.getTimeInMillis();
        LatLng latLng = new LatLng(place.getLat(), place.getLng());
        // The marker is found by its exact coordinates in markerMap. A place with no marker on the
        // map still gets its date stored below.
        MapPlace mapPlace = (MapPlace) markerMap.get(latLng);
        if (mapPlace != null) {
            mapPlace.setVisitDate(visitDate);
            clusterManager.updateItem(mapPlace);
            // Re-showing an open info window is what makes it display the new date.
            if (mapPlace.getExistingInfoWindow() != null) {
                infoWindowManager.show(mapPlace.getExistingInfoWindow(), false);
            }
        }
        // Persists the date through the repository after the marker has been updated.
        onPlaceVisited(place, visitDate);
        searchView.clearFocus();
        Map params = new HashMap<>();
        // Only loggedPlace feeds the analytics event. Both callers pass the same place.
        params.put("Place", placeCode(loggedPlace));
        AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_List_DateSet", params);
    }

    private void onVisitDateClick(SearchPlace place) {
        TravelPlace sortPlace = findPlace(place.getId(), place.getPlaceType());
        if (sortPlace != null) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the stored visit date, or on today when there is none.
            if (sortPlace.getVisitDate() != null) {
                calendar.setTimeInMillis(sortPlace.getVisitDate());
            }
            DatePickerDialog dialog = DatePickerDialog.newInstance((pickerDialog, year, month, day) ->
                            onVisitDateSet(calendar, sortPlace, sortPlace, pickerDialog, year, month, day),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setThemeDark(false);
            if (getContext() != null) {
                dialog.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                dialog.setOkColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                dialog.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
            // The dialog is dismissed when the fragment pauses, so it does not return after a
            // restore with a stale callback.
            dialog.dismissOnPause(true);
            dialog.show(getChildFragmentManager(), "VisitDtPickerDialog");
        }
    }

    private void onSearchResultClick(View v) {
        Object holder = v.getTag();
        // Only group header taps are handled; any other tag is ignored.
        if (holder instanceof ExpandableSearchAdapter.GroupHolder) {
            ExpandableSearchAdapter.GroupHolder cHolder = (ExpandableSearchAdapter.GroupHolder) holder;
            CountryGroup group = cHolder.group;
            if (group != null && !TextUtils.isEmpty(group.getCountryCode())
                    && getActivity() != null && getActivity() instanceof MainActivity) {
                // Under a park filter a country header starts the purchase flow for that country.
                // Otherwise it opens the map link menu for a MapCountry of type 4.
                if (placesFilterType == 7 || placesFilterType == 6) {
                    onPurchaseClick(group.getCountryCode());
                } else {
                    MapCountry mapCountry = new MapCountry(4,
                            group.getName(), group.getCountryCode(), null, null);
                    ((MainActivity) getActivity()).showMapLinkMenu(cHolder.groupBinding.mapIv,
                            null, searchMenuItem, mapCountry);
                }
            }
        }
    }

    /**
     * Toggles a place from its list row. Unlike onPlaceSelected, it passes the old visit date to
     * applyVisitState, so country and region counts are only refreshed when the place had no date.
     */
    private void onPlaceMarkClick(View v) {
        ExpandableSearchAdapter.ChildHolder holder = (ExpandableSearchAdapter.ChildHolder) v.getTag();
        SearchPlace place = holder.child;
        TravelPlace sortPlace = findPlace(place.getId(), place.getPlaceType());
        if (sortPlace != null) {
            if (isPlaceAccessible(sortPlace)) {
                boolean visited = sortPlace.isVisited();
                boolean visitCheck = !visited;
                Long previousVisitDate = sortPlace.getVisitDate();
                applyVisitState(sortPlace, visitCheck, previousVisitDate);
                Map params = new HashMap<>();
                params.put("Place", placeCode(sortPlace));
                AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_List_Interaction", params);
                // Selection animates the camera only while the list panel isn't fully expanded,
                // since the map is hidden otherwise.
                boolean animate = binding.slidingLayout != null && binding.slidingLayout.getPanelState() != PanelState.EXPANDED;
                // A place with a latitude or longitude of exactly 0 skips the marker changes,
                // though its visit state has already been saved.
                if (sortPlace.getLat() != 0 && sortPlace.getLng() != 0) {
                    if (placesFilterType == 7 ||
                            (FilterTypes.isSpecialType(placesFilterType) && lastZoom >= 5.5F)) {
                        removePlace(sortPlace, false);
                        selectPlace(sortPlace, animate, false);
                    } else if (!visited) {
                        selectPlace(sortPlace, animate, false);
                    } else {
                        // Here the removal passes true, whereas the map path in onPlaceSelected
                        // passes false.
                        removePlace(sortPlace, true);
                    }
                }
                showRemoveSnackbarIfNeeded(sortPlace, visitCheck, previousVisitDate, false);
            } else if (getActivity() instanceof MainActivity) {
                String purchaseExt = NpProductCatalog.getNPStoreProductType(sortPlace.getCountryCode());
                ((MainActivity) getActivity()).showInvalidPurchaseDialog(purchaseExt);
            }
        }
    }

    /**
     * Builds the id used in analytics: the IATA code for airports, "UNESCO_" plus the code for
     * sites, and "NP_" plus the code for parks. For example, a park with code "A1" gives "NP_A1".
     */
    private String placeCode(TravelPlace place) {
        String code = place.getCode();
        if (place instanceof Airport) {
            code = ((Airport) place).getIataCode();
        } else if (place instanceof UnescoSite) {
            code = "UNESCO_" + ((UnescoSite) place).getCode();
        } else if (place instanceof NationalPark) {
            code = "NP_" + ((NationalPark) place).getCode();
        }
        return code;
    }

    private void onPurchaseClick(String countryCode) {
        String purchaseType = NpProductCatalog.getNPStoreProductType(countryCode);
        // With no activity or no product for the country, only a failure event is logged and a
        // toast is shown.
        if (getActivity() == null || purchaseType == null || purchaseType.isEmpty()) {
            AnalyticsLogger.logEvent2(countryCode + "_Purchase_Failed_NA");
            if (getContext() != null) {
                MessageDialogs.errorWithDuration(getContext(), R.string.failed_purchase_msg, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The purchased and pending flags are written to prefs from the current purchase, so a
        // missing purchase clears both.
        Purchase purchase = ((MainActivity) getActivity()).findPurchase(purchaseType);
        boolean purchased = purchase != null
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        Prefs.putBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(purchaseType), purchased);
        boolean pending = purchase != null
                && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
        Prefs.putBooleanPref(NpProductCatalog.getProductPendingSharedPrefKey(purchaseType), pending);
        // A pending purchase shows its dialog. US parks show the add-on dialog when the remote
        // flag allows it. Everything else starts the purchase directly.
        if (pending) {
            ((MainActivity) getActivity()).showPendingPurchaseDialog(purchaseType);
        } else if (countryCode.equals("US") && showNpsPurchasePopup) {
            ((MainActivity) getActivity()).showAddonDialog("tm_np_us_full", null);
        } else {
            ((MainActivity) getActivity()).startPurchase(purchaseType);
        }
    }

    private void showUpgradePrompt(String source, View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // quickAdPopup is inherited and picks between the add-on dialog, with the source
            // tagged "_Quick", and a direct purchase.
            if (quickAdPopup) {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free", source + "_Quick");
            } else {
                ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
            }
        }
    }

    private void onFilterMenuDismiss(PopupMenu menu) {
        if (viewSelectionImage != null) {
            ViewCompat.animate(viewSelectionImage).rotation(0F).start();
        }
    }

    private boolean onFilterMenuItem(MenuItem item) {
        if (viewSelectionImage != null) {
            ViewCompat.animate(viewSelectionImage).rotation(0F).start();
        }
        // Ids not in the list give -1, which leaves the filter unchanged. The query is still
        // pushed again below.
        int newFilterType = item.getItemId() == R.id.filter_airport ? 4 :
                item.getItemId() == R.id.filter_unesco ? 5 :
                        item.getItemId() == R.id.filter_national_park_sites ? 6 :
                                item.getItemId() == R.id.filter_national_park ? 7 :
                                        item.getItemId() == R.id.filter_all_marked_places ? 3 : -1;
        if (newFilterType != -1) {
            // Passing true logs the filter event and lets applyFilterType move the camera.
            setFilterType(newFilterType, true);
        }
        String queryText = searchView.getQuery().toString().trim();
        if (!TextUtils.isEmpty(queryText)) {
            suggestionSubject.onNext(queryText);
        }
        return true;
    }

    private void showFilterMenu(View anchor) {
        if (filterMenu == null) {
            filterMenu = new PopupMenu(getContext(), anchor);
            filterMenu.setOnMenuItemClickListener(item -> onFilterMenuItem(item));
            filterMenu.setOnDismissListener(menu -> onFilterMenuDismiss(menu));
            filterMenu.inflate(R.menu.menu_place_filter_type);
        }
        filterMenu.show();
    }

    private void showSearchMenu(View anchor) {
        if (searchTypeMenu == null) {
            searchTypeMenu = new PopupMenu(getContext(), anchor);
            searchTypeMenu.setOnMenuItemClickListener(item -> onSearchMenuItem(item));
            searchTypeMenu.setOnDismissListener(menu -> onSearchMenuDismiss(menu));
            searchTypeMenu.inflate(R.menu.menu_place_search_type);
        }
        searchTypeMenu.show();
    }

    /**
     * Static entry used by the clear-filter span in onPanelSetup to reload the list for the
     * visible area.
     */
    static void refreshNearby(PlacesMapFragment fragment, LatLngBounds bounds, int placesFilterType) {
        fragment.observeNearby(bounds, placesFilterType);
    }

    /**
     * A null area changes nothing and keeps the old LiveData observed. Otherwise the previous
     * observer is dropped and the loading state shown before the new source is picked.
     */
    private void observeNearby(LatLngBounds searchArea, int newFilterType) {
        if (searchArea == null) {
            return;
        }
        if (currentResults != null) {
            currentResults.removeObservers(this);
        }
        showLoadingState();
        if (newFilterType == 3) {
            // Filter 3 merges all three sources. Each emission sets the mediator to the list of
            // whichever source changed, not to a combined list.
            MediatorLiveData mediator = new MediatorLiveData<>();
            mediator.addSource(airportViewModel.getAirportsLiveData(), mediator::setValue);
            mediator.addSource(unescoViewModel.getSitesLiveData(), mediator::setValue);
            mediator.addSource(nationalParkViewModel.getAllParksLive(), mediator::setValue);
            currentResults = mediator;
            adapter.clearData();
        } else if (newFilterType == 6) {
            // Filter 6 lists US parks and filter 7 the sorted park list. Neither uses the area.
            currentResults = nationalParkViewModel.getParksLiveData("US");
        } else if (newFilterType == 7) {
            currentResults = nationalParkViewModel.getParksSorted();
        } else if (newFilterType == 5) {
            // UNESCO sites and airports are limited to the visible area and to visitCap results.
            currentResults = unescoViewModel.getNearbySites(false, searchArea.southwest.latitude, searchArea.southwest.longitude,
                    searchArea.northeast.latitude, searchArea.northeast.longitude, visitCap);
        } else {
            currentResults = airportViewModel.getNearbyAirports(false, searchArea.southwest.latitude, searchArea.southwest.longitude,
                    searchArea.northeast.latitude, searchArea.northeast.longitude, visitCap);
        }
        // The observer captures newFilterType, so the list keeps the filter it was started with
        // even if placesFilterType later changes.
        currentResults.observe(this, results -> showFilteredResults(newFilterType, (List) results));
    }

    private void showFilteredResults(int newFilterType, List results) {
        String filterName;
        if (newFilterType == 3) {
            // Mixed results are turned into search results first. markerType tells the adapter
            // which class was just marked.
            List converted = placesViewModel.toSearchResults(results);
            int infoType = SearchTextHelper.getType(results.size(), 2, -1);
            adapter.onDataUpdated(new ArrayList<>(converted), results, markerType, infoType);
        } else if (newFilterType == 6) {
            // Filter 6 groups the US parks by the park summary.
            adapter.setData(nationalParkViewModel.getParkSummary("US", NationalPark.TYPES_NATIONAL_PARK_US),
                    results, 3, 2);
        } else if (newFilterType == 7) {
            // Filter 7 builds one group per park country, with visited and total park counts, like
            // the empty-store view in showSearchResults.
            List countryGroups = placesViewModel.toCountryList(SiteLabels.COUNTRY_CODES);
            for (TerritoryResult group : (List<TerritoryResult>) countryGroups) {
                group.setVisitCount(nationalParkViewModel.countParksIn(group.getCountryCode()));
                group.setTotalCount(nationalParkViewModel.countParksByRegion(group.getCountryCode()));
            }
            adapter.setData(new ArrayList<>(countryGroups), results,
                    3, 30);
        } else {
            // Airports and UNESCO sites get a short filter name and an info type capped at
            // visitCap.
            filterName = FilterTypes.getShortName(getContext(), placesFilterType);
            int infoType = SearchTextHelper.getType(results.size(), 1, visitCap);
            adapter.setSearchData(results, FilterTypes.getPlaceType(placesFilterType),
                    infoType, filterName);
        }
        onSearchResultsShown(newFilterType);
    }

    private void showVisData(List<MapPlace> mapPlaces) {
        // Called on the main thread, from subscribeNearby. The list follows the camera only when
        // no search query is active and the filter isn't 3.
        if (TextUtils.isEmpty(searchQuery) && placesFilterType != 3) {
            observeNearby(map.getProjection().getVisibleRegion().latLngBounds, placesFilterType);
        }
        // Markers hidden by hideMarkersForType are shown again. Then all items are given to the
        // cluster manager and reclustered.
        for (MapPlace mapPlace : mapPlaces) {
            Marker marker = clusterRenderer.getMarker(mapPlace);
            if (marker != null) {
                marker.setVisible(true); // Reload visibility only
            }
        }
        clusterManager.addItems(mapPlaces);
        clusterManager.cluster();
        clusterManager.onCameraIdle();
    }

    /**
     * Static so subscribeNearby can pass it as a method reference. It only logs.
     */
    private static void showVisDataError(Throwable throwable) {
        Logger2.error(throwable, "Failed to show map vis data");
    }

    private void showLoadError(Throwable throwable) {
        // A failure while building the share intent is logged and shown as an error dialog when a
        // context remains.
        Logger2.error(throwable, "Failed to load places map, please try again");
        if (getContext() != null) {
            MessageDialogs.error(getContext(), R.string.failed_load_map_error).show();
        }
    }

    /**
     * Returns early when detached. Otherwise it looks the views up in the activity again and
     * rewires the click listener each time it runs.
     */
    private void findViewSelectionViews() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        viewSelectionContainer = getActivity().findViewById(R.id.view_sel_container);
        viewSelectionText = getActivity().findViewById(R.id.view_sel_tv);
        viewSelectionImage = getActivity().findViewById(R.id.view_sel_img);
        if (viewSelectionContainer != null) {
            viewSelectionContainer.setOnClickListener(this::onViewSelectionClick);
        }
        if (viewSelectionText != null) {
            // The title follows the current filter and is redrawn by applyFilterType whenever the
            // filter changes.
            viewSelectionText.setText(getString(R.string.pin_map_title_x, FilterTypes.getShortName(getContext(), placesFilterType)));
        }
    }

    /**
     * Only the park filters (6 and 7) check purchases, and they check the add-on for the place's
     * own country. Under any other filter every place is accessible.
     */
    private boolean isPlaceAccessible(TravelPlace place) {
        return (placesFilterType != 7
                && placesFilterType != 6)
                || NpProductCatalog.isNPAddonPurchased("tm_data_np_nt_am", place.getCountryCode());
    }

    @Override
    protected void loadAds() {
        nativeAdLoader = new QuickAdController(getActivity(), binding.adViewCont, binding.adView, "Places_Map",
                view -> showUpgradePrompt("Places_Map", view));
        // The request count is capped at 5. For example, an adLimit of 8 from remote config still
        // asks for 5.
        nativeAdLoader.requestNativeAds("ca-app-pub-0000000000000000/0000000000", Math.min(adLimit, 5), "Places_Map");
        adHelper = new AltBannerAdHelper(getContext(), binding.listAdViewCont, binding.listAdView);
    }

    @Override
    protected void zoomToCluster(Cluster cluster) {
        super.zoomToCluster(cluster);
        // Logs the first item's country. cluster.getItems() must not be empty here.
        MapPlace mapPlace = (MapPlace) cluster.getItems().iterator().next();
        Map params = new HashMap<>();
        params.put("Country", mapPlace == null ? "N/A" : mapPlace.getCountryCode());
        params.put("Cluster_Size", cluster.getItems().size());
        AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_Cluster_Click", params);
    }

    @Override
    protected void onItemSelected(ClusterItem item) {
        MapPlace mapPlace = (MapPlace) item;
        // Before the info window opens, the visit date is refreshed from the repository, so it
        // shows dates set from the list. User-location markers (type 4) skip this.
        if (mapPlace.getType() != 4) {
            TravelPlace place = findPlace(mapPlace.getId(), mapPlace.getType());
            if (place != null) {
                mapPlace.setVisitDate(place.getVisitDate());
            }
        }
        showInfoWindow(mapPlace);
        if (mapPlace.getExistingInfoWindow() != null) {
            infoWindowManager.show(mapPlace.getExistingInfoWindow(), true);
        }
        Map params = new HashMap<>();
        // User-location marker taps are logged under their own event with no parameters.
        if (mapPlace.getType() == 4) {
            AnalyticsLogger.logEventWithParams("Places_Map_User_Loc_Marker_Click", new HashMap<>());
        } else {
            params.put("Place", mapPlace.getDisplayName());
            AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_Marker_Click", params);
        }
    }

    @Override
    protected void onSearchExpanded() {
        super.onSearchExpanded();
        // Shows the search-type selector while searching. Filter 3 has no search type of its own,
        // so it silently switches to airports.
        if (binding.searchTypeCont != null) {
            binding.searchTypeCont.setVisibility(View.VISIBLE);
            if (binding.searchTypeTv != null) {
                binding.searchTypeTv.setText(getString(R.string.searching_for_x, FilterTypes.getSearchType(getContext(), placesFilterType)));
            }
            binding.searchTypeCont.setOnClickListener(this::onSearchTypeClick);
            if (placesFilterType == 3) setFilterType(4, false);
        }
    }

    @Override
    protected void onSearchCollapsed() {
        if (binding.searchTypeCont != null) {
            binding.searchTypeCont.setVisibility(View.GONE);
        }
        // When a park filter has at most one group in the list, the missing-results text is shown
        // again on collapse.
        if (binding.missingTv != null && (placesFilterType == 6
                || placesFilterType == 7)
                && adapter.getGroupCount() <= 1) {
            binding.missingTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isAdsEnabled() {
        return true;
    }

    @Override
    protected ExpandableSearchAdapter createAdapter() {
        // The list's row actions are wired here: the mark icon toggles a visit, the tag opens
        // place options, a row tap opens the date picker and a header tap handles country groups.
        ExpandableSearchAdapter searchAdapter = new PlaceListAdapter(getContext(), v -> onPlaceMarkClick(v),
                v -> onPlaceTagClick(v));
        searchAdapter.setItemClickListener(place -> onVisitDateClick(place));
        searchAdapter.setHeaderClickListener(v -> onSearchResultClick(v));
        return searchAdapter;
    }

    @Override
    protected void configureSearchView() {
        super.configureSearchView();
        searchView.setQueryHint(getString(R.string.airport_search_hint));
    }

    @Override
    protected void onPanelSetup() {
        // The clear-filter text is made clickable inside the hint. The span is set only when the
        // text is actually found in the formatted string, so a translation that rewords it leaves
        // plain text.
        if (binding.missingTv != null) {
            binding.missingTv.setVisibility(View.GONE);
            String clearFilterText = getString(R.string.clear_filter);
            String missingText = getString(R.string.filter_results_active, clearFilterText);
            SpannableString spString = new SpannableString(missingText);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Reloads the list for the visible area and the current filter, then hides the
                    // hint.
                    refreshNearby(PlacesMapFragment.this, map.getProjection().getVisibleRegion().latLngBounds,
                            placesFilterType);
                    if (binding.missingTv != null) {
                        binding.missingTv.setVisibility(View.GONE);
                    }
                }
            };
            int clearTextStart = missingText.indexOf(clearFilterText);
            if (clearTextStart >= 0) {
                spString.setSpan(clickSpan, clearTextStart, clearTextStart + clearFilterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.missingTv.setMovementMethod(LinkMovementMethod.getInstance());
            binding.missingTv.setText(spString, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    protected void onPanelStateUpdated(PanelState newPanelState) {
        // maybeShowAd returns the updated counter, which must be stored for the next call.
        pageCounter = maybeShowAd(newPanelState == PanelState.EXPANDED, pageCounter, listAdInterval, 2, false, true, "Places_All_List");
        // Airports and UNESCO allow search only while the panel isn't fully expanded. The other
        // filters allow it only under filter 3.
        if (placesFilterType == 4 || placesFilterType == 5) {
            adapter.setSearchEnabled(newPanelState != PanelState.EXPANDED);
        } else {
            adapter.setSearchEnabled(placesFilterType == 3);
        }
        binding.filterStatusTv.setVisibility(binding.filterFab.getVisibility());
    }

    @Override
    protected void onSearchResults(List filteredData) {
        adapter.setSearchEnabled(true);
        // With refreshAdInterval 5, searchPage 4 gives (4 + 1) % 5 == 0, so a wide ad is used and
        // adCounter flips, for example from 1 to 3 when adLimit is 4.
        boolean useWideAd = (searchPage + 1) % refreshAdInterval == 0;
        if (useWideAd) {
            adCounter = adCounter == 1 ? adLimit - 1 : 1;
        }
        // searchPage takes the returned counter, just as pageCounter does in onPanelStateUpdated.
        searchPage = maybeShowAd(true, searchPage, listAdInterval, adCounter, true, useWideAd, "Places_Search");
    }

    @Override
    protected void subscribeSuggestions() {
        // Typing is debounced by 500 ms, each query is searched on a computation thread, and the
        // LiveData is observed on the main thread. As in any RxJava stream, an error ends this
        // subscription.
        disposables.add(suggestionSubject
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation()).map(this::searchPlaces)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::observeSuggestions, this::onSearchError));
    }

    @Override
    protected void subscribeNearby() {
        // Camera bounds are debounced by 500 ms, and marker lookup runs on the main thread with
        // the other markerMap code.
        disposables.add(nearbySubject.debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map(this::placesInBounds)
                .subscribe(this::showVisData, PlacesMapFragment::showVisDataError));
    }

    /**
     * This runs on the main thread (see subscribeNearby). Only filters 4 and 5 return
     * places. The other filters get an empty list, so only already visible markers are refreshed.
     */
    private List<MapPlace> placesInBounds(LatLngBounds bounds) {
        // Filters 6, 7 and 3 skip the queries and return an empty list. Filters 4 and 5 load up to
        // 1000 visited places in the area, plus up to 50 unvisited ones when a special filter is
        // zoomed in to 5.5 or more.
        List<MapPlace> places = new ArrayList<>();
        List<TravelPlace> allPlaces = new ArrayList<>();
        if (placesFilterType != 6
                && placesFilterType != 7
                && placesFilterType != 3) {
            TravelItemViewModel repo = repositoryForFilter(placesFilterType);
            List<TravelPlace> visited = repo
                    .queryVisitedByBounds(placesFilterType, true, bounds.southwest.latitude,
                            bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, 1000);
            if (visited != null) allPlaces.addAll(visited);
            if (FilterTypes.isSpecialType(placesFilterType) && lastZoom >= 5.5F) {
                List<TravelPlace> unVisited = repo.queryByBounds(placesFilterType, bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, 50);
                if (unVisited != null) allPlaces.addAll(unVisited);
            }
        }
        for (TravelPlace place : allPlaces) {
            LatLng latLng = new LatLng(place.getLat(), place.getLng());
            // Existing markers are reused by coordinates, so a place already on the map is not
            // built twice. New markers are stored under their own position.
            MapPlace mapPlace = (MapPlace) markerMap.get(latLng);
            if (mapPlace == null) { // Only add non-duplicate markers
                mapPlace = createMapPlace(place);
                markerMap.put(mapPlace.getPosition(), mapPlace);
            }
            places.add(mapPlace);
        }
        return places;
    }

    @Override
    protected void updateSearchBounds() {
        // Filters 6, 7 and 3 don't follow the camera. The only work here is the one-time return to
        // filter 7 when the fragment was reopened from it.
        if (this.placesFilterType == 6
                || placesFilterType == 7
                || placesFilterType == 3) {
            if (previousFilterType == 7) {
                previousFilterType = -1;
                setFilterType(7, false);
                LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;
                nearbySubject.onNext(bounds);
            }
            return;
        }
        if (binding.slidingLayout == null) {
            binding.filterFab.setVisibility(View.GONE);
            binding.filterStatusTv.setVisibility(binding.filterFab.getVisibility());
        }
        // Each camera move cancels the pending timer and starts a new one, so only the last move
        // in a burst reaches nearbySubject.
        if (searchDebounceTimer != null) {
            searchDebounceTimer.cancel();
        }
        // The interval equals the total time, and onTick is empty, so only onFinish matters. The
        // wait is 1000 ms above 200 results and 500 ms otherwise.
        searchDebounceTimer = new CountDownTimer(resultCount > 200 ? 1000 : 500, resultCount > 200 ? 1000 : 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                placesFilterType = placesFilterType == -1 ? 4 : placesFilterType;
                // The zoom recorded here is the one that placesInBounds and the redraw rules
                // compare with 5.5.
                lastZoom = map.getCameraPosition().zoom;
                ((PlaceMarkerRenderer) clusterRenderer).setPlaceTypeFilter(placesFilterType);
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                nearbySubject.onNext(bounds);
            }
        };
        searchDebounceTimer.start();
    }

    private void onFilterChosen(int filterType) {
        setFilterType(filterType, true);
    }

    private void setFilterType(int newFilterType, boolean showStatus) {
        applyFilterType(newFilterType, showStatus, false);
    }

    private void applyFilterType(int newFilterType, boolean showStatus, boolean force) {
        // Does nothing when the filter is unchanged (unless forced) or when the fragment is
        // detached. The old filter's markers are hidden before the new value is stored.
        if ((placesFilterType != newFilterType || force) && isAdded()) {
            hideMarkersForType(placesFilterType); // Hide previous markers
            placesFilterType = newFilterType;
            analyticsPrefix = FilterTypes.getName(newFilterType);
            if (showStatus) AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Filter_List");
            if (placesFilterType == 4) {
                searchView.setQueryHint(getString(R.string.airport_search_hint));
            } else if (placesFilterType == 5) {
                searchView.setQueryHint(getString(R.string.unesco_search_hint));
            } else {
                searchView.setQueryHint(getString(R.string.place_search_hint));
            }
            // By default the camera stays on its current target. Filters 6 and 7 move to a fixed
            // center at zoom 3.1.
            LatLng newFilterPosition = map.getCameraPosition().target;
            if (this.placesFilterType == 6) {
                newFilterPosition = US_CENTER;
                lastZoom = 3.1F;
                List<TravelPlace> visMarkers = new ArrayList<>(nationalParkViewModel.getParksByCountry("US"));
                showMapMarkers(visMarkers, showStatus);
            } else if (placesFilterType == 7) {
                newFilterPosition = EUROPE_CENTER;
                lastZoom = 3.1F;
                List<TravelPlace> visMarkers = new ArrayList<>(nationalParkViewModel.getParkNames());
                showMapMarkers(visMarkers, showStatus);
            } else if (placesFilterType == 3) {
                // Filter 3 loads every airport, site and park at once, and its size becomes
                // resultCount.
                pageCounter += 1;
                List<TravelPlace> visMarkers = new ArrayList<>();
                visMarkers.addAll(airportViewModel.getAirports());
                visMarkers.addAll(unescoViewModel.getSitesList());
                visMarkers.addAll(nationalParkViewModel.getAllParkList());
                resultCount = visMarkers.size();
                showMapMarkers(visMarkers, showStatus);
            }
            // firstLoad is set for every filter change, whatever branch ran above.
            firstLoad = true;
            // With showStatus and a network connection the camera animates. Otherwise filters 4
            // and 5 load their markers for the visible area right away, with the same limits as
            // placesInBounds.
            if (showStatus && NetworkStatus.isNetworkAvailable()) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(newFilterPosition).zoom(lastZoom).build()));
            } else if (placesFilterType == 4
                    || placesFilterType == 5) {
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                List<TravelPlace> visited = repositoryForFilter(placesFilterType)
                        .queryVisitedByBounds(placesFilterType, true, bounds.southwest.latitude,
                                bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, 1000);
                List<TravelPlace> visMarkers = new ArrayList<>(visited);
                if (FilterTypes.isSpecialType(placesFilterType) && lastZoom >= 5.5F) {
                    TravelItemViewModel repo = repositoryForFilter(placesFilterType);
                    List<TravelPlace> unVisited = repo
                            .queryByBounds(placesFilterType, bounds.southwest.latitude,
                                    bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, 50);
                    visMarkers.addAll(unVisited);
                }
                showMapMarkers(visMarkers, false);
            }
            if (viewSelectionText != null) {
                viewSelectionText.setText(getString(R.string.pin_map_title_x, FilterTypes.getShortName(getContext(), placesFilterType)));
            }
            binding.filterStatusTv.setText(getString(R.string.list_desc, FilterTypes.getFilterListName(getContext(), newFilterType)));
        }
    }

    /**
     * Markers are reused by coordinates, and hidden ones are shown again, so switching back to a
     * filter doesn't duplicate them in markerMap.
     */
    private void showMapMarkers(List<TravelPlace> places, boolean updateParks) {
        ((PlaceMarkerRenderer)clusterRenderer).setPlaceTypeFilter(placesFilterType);

        List<MapPlace> mapPlaces = new ArrayList<>();
        for (TravelPlace place : places) {
            LatLng latLng = new LatLng(place.getLat(), place.getLng());
            MapPlace mapPlace = (MapPlace) markerMap.get(latLng);
            if (mapPlace == null) {
                mapPlace = createMapPlace(place);
                markerMap.put(mapPlace.getPosition(), mapPlace);
            } else {
                Marker marker = clusterRenderer.getMarker(mapPlace);
                if (marker != null) {
                    marker.setVisible(true); // Reload visibility only
                }
            }
            mapPlaces.add(mapPlace);
        }
        // When updateParks is true, filter 6 shows the US park add-on dialog and the list is
        // reloaded for the visible area.
        if (updateParks) { // Update search and bounds
            if (placesFilterType == 6 && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showAddonDialog("tm_np_us_full", null);
            }
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            observeNearby(bounds, placesFilterType);
        }
        clusterManager.addItems(mapPlaces);
        clusterManager.cluster();
        clusterManager.onCameraIdle();
        // When there is no network connection, updateSearchBounds is called directly so the
        // markers and list are still loaded.
        if (!NetworkStatus.isNetworkAvailable()) {  // Force a manual load while offline
            Logger2.tag("Connection").log("No network connection, google maps may not show, force a manual load on filter change.");
            updateSearchBounds();
        }
    }

    @Override
    protected void onShare() {
        // The snapshot arrives as a bitmap in a callback, and the sharing work starts from there.
        map.snapshot(bitmap -> shareSnapshot(bitmap));
    }

    @Override
    protected void onTutorialRequested() {
        MapTutorial.showHelpTutorial(getActivity(), collectTutorialViews(), true);
    }

    private void shareSnapshot(Bitmap bitmap) {
        // The intent, including the saved image, is built on an io thread and started on the main
        // thread. Errors reuse showLoadError.
        disposables.add(Single.fromCallable(() -> buildShareIntent(bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareMap, this::showLoadError));
    }

    private Intent buildShareIntent(Bitmap bitmap) {
        // Each count falls back to 0 when its view model is null, so this also works before
        // onCreateView has run.
        int airportCount = airportViewModel != null ?
                airportViewModel.countVisited() : 0;
        int unescoVisitCount = unescoViewModel != null ?
                unescoViewModel.countVisited() : 0;
        int unescoCount = unescoViewModel != null ?
                unescoViewModel.countAll() : 0;
        int parkVisitCount = nationalParkViewModel != null ?
                nationalParkViewModel.getVisitedParks() : 0;
        int parkCount = nationalParkViewModel != null ?
                nationalParkViewModel.getTotalParks() : 0;
        // A LinkedHashSet counts each country once across the three sources. For example, "FR"
        // returned by both airports and UNESCO counts as 1.
        Set<String> visitedCountries = new LinkedHashSet<>();
        if (airportViewModel != null) {
            visitedCountries.addAll(airportViewModel.loadCodes(new ArrayList<>()));
        }
        if (unescoViewModel != null) {
            visitedCountries.addAll(unescoViewModel.loadCodes(new ArrayList<>()));
        }
        if (nationalParkViewModel != null) {
            visitedCountries.addAll(nationalParkViewModel.loadCodes(new ArrayList<>()));
        }
        int countryCount = visitedCountries.size();
        AirportMapStats stats = new AirportMapStats(airportCount, unescoVisitCount, unescoCount,
                parkVisitCount, parkCount, countryCount);
        Intent share = new Intent(Intent.ACTION_SEND);
        String shareText = getString(R.string.share_places_map_text_pholder, airportCount, unescoVisitCount, parkVisitCount,
                parkCount, countryCount, getString(R.string.download_app_text, "https://play.google.com/store/apps/details?id=com.example.travelmapper"));
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        // Save image
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String mapName = "Travelmapperapp_Places_Pin_Map";
        // The image is saved together with the same stats and the signed-in user, if any. Read
        // permission on its URI is granted to whichever app receives the share.
        Uri imageUri = ShareImages.saveAirportMap(getContext(), mapName, auth.getCurrentUser(), bitmap, stats);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    private void shareMap(Intent shareIntent) {
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_travel_map)));
        AnalyticsLogger.logEvent2("Share_Places_Map");
    }

    /**
     * Only visibility changes. The markers stay in markerMap and the cluster manager, which is
     * what lets showMapMarkers and showVisData show them again. Filter 3 hides every marker.
     */
    private void hideMarkersForType(int filterType) {
        int placeType = FilterTypes.getPlaceType(filterType);
        for (MapPlace marker : (Collection<MapPlace>) markerMap.values()) {
            if (marker.getType() == placeType || filterType == 3) {
                Marker gMarker = clusterRenderer.getMarker(marker);
                if (gMarker != null) {
                    gMarker.setVisible(false);
                }
            }
        }
    }

    @Override
    protected void onFabClicked() {
        // Any filter dialog already shown under the same tag is removed first, so at most one is
        // open.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment existing = childFragmentManager.findFragmentByTag("PlacesMap_FilterList");
        if (existing != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(existing);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        PlaceMapFilterDiFrag filterDialog = PlaceMapFilterDiFrag.newInstanceWithTypes(getString(R.string.places_available),
                new ArrayList<>(FilterTypes.getPlaceTypes()), placesFilterType);
        // A choice from the dialog goes through setFilterType with showStatus true.
        filterDialog.setOnFilterSelectedListener(filterType -> onFilterChosen(filterType));
        filterDialog.show(childFragmentManager, "PlacesMap_FilterList");
    }

    @Override
    protected void initClusterRenderer(Context context, GoogleMap googleMap, ClusterManager manager) {
        // Uses the fields map and clusterManager rather than the parameters. The renderer starts
        // with the current filter so the first markers draw correctly.
        PlaceMarkerRenderer renderer = new PlaceMarkerRenderer(getContext(), map, clusterManager, infoWindowManager);
        clusterRenderer = renderer;
        renderer.setPlaceTypeFilter(placesFilterType);
        clusterManager.setRenderer(clusterRenderer);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Filter 3 is forced, because applyFilterType would otherwise skip an unchanged filter,
        // and its markers need the map to exist.
        if (placesFilterType == 3) {
            applyFilterType(placesFilterType, true, true);
        }
    }
}
