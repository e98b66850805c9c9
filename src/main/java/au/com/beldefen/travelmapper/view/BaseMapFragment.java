/*
 * Runs a map screen: a Google Map with clustered place markers sits under a sliding list panel,
 * and a search view whose queries fill an expandable list of places. Typed text passes a 500 ms
 * CountDownTimer and then a 500 ms Rx debounce on suggestionSubject before observeSuggestions
 * attaches the LiveData that fills the adapter. Camera idle events push the visible bounds into
 * nearbySubject, whose results reach showMapResults and, through observeNearby, the list.
 * markerMap, keyed by LatLng, mirrors the items held by clusterManager, and the add and remove
 * paths re-sync the two when their counts differ. The map, clusterManager and info window
 * listeners exist only after the asynchronous onMapReady, which setupPanel requests. Many steps
 * are empty protected hooks that subclasses override.
 */
package au.com.beldefen.travelmapper.view;

import io.reactivex.disposables.CompositeDisposable;

import app.browse.ExpandableSearchAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ads.AltBannerAdHelper;
import app.ads.QuickAdController;
import io.reactivex.schedulers.Schedulers;
import app.loader.ParseUtils;
import app.loader.Prefs;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.NetworkStatus;
import app.support.ViewAnimations;
import app.ui.binding.BaseMapBinding;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.map.BaseInfoWindowFragment;
import au.com.beldefen.travelmapper.model.TravelPlace;
import au.com.beldefen.travelmapper.model.map.MapPlace;
import au.com.beldefen.travelmapper.model.search.SearchPlace;

import messages.MessageDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.subjects.PublishSubject;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sothree.slidinguppanel.PanelSlideListener;
import com.sothree.slidinguppanel.PanelState;

import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.appolica.interactiveinfowindow.InfoWindowManager;

public class BaseMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, ClusterManager.OnClusterClickListener, ClusterManager.OnClusterInfoWindowClickListener, ClusterManager.OnClusterItemClickListener, ClusterManager.OnClusterItemInfoWindowClickListener {
    public interface MapRefreshCallback {
        void onRefresh();
    }

    public interface MapListener {
        void onMapDetached();
    }

    /**
     * Fixed camera targets; onMapReady uses EUROPE_CENTER when no stored location parses to two
     * non-zero numbers.
     */
    protected static final LatLng US_CENTER = new LatLng(38f, -97f);
    protected static final LatLng EUROPE_CENTER = new LatLng(52.0f, 15f);
    /**
     * Zoom for the first camera move in onMapReady, applied whether the target is the stored
     * location or the fallback.
     */
    protected final float defaultZoom = 3.1f;
    /**
     * Read from the Firebase Remote Config key QuickAdView_Popup in onCreate and false until then.
     */
    protected boolean quickAdPopup = false;

    /**
     * Inflated in onCreateView and null before it, so every method that touches the views must run
     * after onCreateView.
     */
    protected BaseMapBinding binding;

    /**
     * Assigned only in onMapReady; moveCameraTo, updateSearchBounds, onCameraIdle and the style
     * menu items use it without a null check, so they depend on the map being ready.
     */
    protected GoogleMap map;
    //Adapters
    protected ExpandableSearchAdapter adapter;
    //Maps
    protected Map markerMap;
    /**
     * Created in onMapReady with the map and set as the map's marker and info window click
     * listener, so marker clicks reach the cluster and item callbacks in this class.
     */
    protected ClusterManager clusterManager;
    /**
     * Taken from clusterManager.getRenderer() in initClusterRenderer; getMarker on it gives null
     * for a cluster or item that is not drawn as its own marker at the moment.
     */
    protected DefaultClusterRenderer clusterRenderer;
    /**
     * Created in setupPanel on the mapViewContainer layout and given the map in onMapReady; it
     * shows and hides the fragment-based info windows held by each MapPlace.
     */
    protected InfoWindowManager infoWindowManager;

    /**
     * Set in onCreateOptionsMenu; runSearch, goToCountry, showPlaceOnMap and openPlaceInList call
     * it with no null check, so the options menu must be created before those run.
     */
    protected MenuItem searchMenuItem;
    protected MenuItem shareMenuItem;
    /**
     * Looked up in onPrepareOptionsMenu so applyMapStyle can tick the item for the stored style;
     * applyMapStyle null-checks them because the map can be ready before the menu is prepared.
     */
    private MenuItem hybridMenuItem;
    private MenuItem retroMenuItem;
    private MenuItem darkMenuItem;
    protected SearchView searchView;

    /**
     * Not assigned in this class; maybeShowAd and onDestroy null-check both before use.
     */
    protected QuickAdController nativeAdLoader;
    protected AltBannerAdHelper adHelper;

    /**
     * Stays -1 only when onCreate gets neither arguments nor saved state, because Bundle.getInt
     * returns 0 for a missing key; observeNearby passes it on as the searchId for
     * onSearchResultsShown.
     */
    protected int placesFilterType = -1;
    /**
     * While non-empty, showMapResults skips the nearby reload and typed text is not published;
     * delayed handlers clear it 7.5 s after results arrive and 15 s after initMapData starts the
     * search.
     */
    protected String searchQuery;
    /**
     * Prefix joined to analytics event names, for example Place_Map_Pin_Action with the default
     * value.
     */
    protected String analyticsPrefix = "Place";
    /**
     * Source label passed to showAddonDialog when the ad-free add-on is offered from the menu.
     */
    protected String adFreeSource = "Base";
    /**
     * Carries trimmed queries from the search timer and from runSearch; subscribeSuggestions
     * debounces them into observeSuggestions.
     */
    protected PublishSubject<String> suggestionSubject;
    /**
     * Carries the visible bounds from updateSearchBounds; subscribeNearby debounces them into
     * showMapResults.
     */
    protected PublishSubject<LatLngBounds> nearbySubject;
    /**
     * Holds both Rx subscriptions; disposing it in onDestroy stops debounced results from reaching
     * views after the fragment is destroyed.
     */
    protected CompositeDisposable disposables;
    /**
     * The one LiveData that currently feeds the list; observeSuggestions and observeNearby each
     * remove this fragment's observers from it before replacing it, so two sources never fill the
     * adapter at once.
     */
    private LiveData suggestionsLiveData;

    /**
     * The place options popup while it is open; its dismiss listener sets this back to null and
     * onDestroy dismisses it if still set.
     */
    private PopupMenu optionsPopup;
    /**
     * Preference key for the saved camera target: onStop writes "lat,lng" under it only when it is
     * non-empty, and onMapReady reads it back.
     */
    protected String mapLocation;
    /**
     * Dismissed in onDestroy when set.
     */
    protected Snackbar snackbar;

    /**
     * Built in onMapReady and attached to each info window fragment by showInfoWindow; they are
     * null before the map is ready, so a window wired earlier gets null listeners.
     */
    private BaseInfoWindowFragment.LinkListener infoWindowTitleListener;
    private BaseInfoWindowFragment.ZoomListener infoWindowDismissListener;
    private BaseInfoWindowFragment.VisitedListener infoWindowPanelListener;
    private BaseInfoWindowFragment.DateListener infoWindowVisitListener;

    /**
     * Restored from arguments or saved state under the key AssetWIP and written back in
     * onSaveInstanceState.
     */
    protected boolean assetWip = false;

    /**
     * Rotates the toggle button to 180 degrees when EXPANDED and to 0 otherwise. For EXPANDED and
     * ANCHORED the hint depends on whether panel touch is on (list not pinned); every other state
     * shows the swipe-up hint.
     */
    private void updatePanelState(PanelState panelState) {
        if (binding.toggleBtn != null) {
            ViewCompat.animate(binding.toggleBtn).rotation(panelState == PanelState.EXPANDED ? 180f : 0f).start();
        }
        if (binding.toggleTv != null) {
            if (panelState == PanelState.EXPANDED) {
                if (binding.slidingLayout != null) {
                    binding.toggleTv.setText(binding.slidingLayout.isTouchEnabled() ? R.string.swipe_down_map : R.string.close_search);
                }
            } else if (panelState == PanelState.ANCHORED) {
                if (binding.slidingLayout != null) {
                    binding.toggleTv.setText(binding.slidingLayout.isTouchEnabled() ? R.string.swipe_or_pin_list : R.string.un_pin_list_swipe);
                }
            } else {
                binding.toggleTv.setText(R.string.swipe_up_list);
            }
        }
    }

    /**
     * Hides the place's open info window without animation whenever attached; only under
     * MainActivity it then closes search if the panel was EXPANDED, collapses and unpins the panel
     * and opens the link, titled with the wikipedia label when placeName is empty.
     */
    private void openPlaceInList(MapPlace placeInfo, String placeName, String placeUrl) {
        if (getActivity() != null && isAdded()) {
            if (placeInfo != null && placeInfo.getExistingInfoWindow() != null) {
                infoWindowManager.hide(placeInfo.getExistingInfoWindow(), false);
            }
            if (getActivity() instanceof MainActivity) {
                if (binding.slidingLayout.getPanelState() == PanelState.EXPANDED) {
                    searchMenuItem.collapseActionView();
                    searchView.clearFocus();
                }
                binding.slidingLayout.setPanelState(PanelState.COLLAPSED);
                // Touch is re-enabled and the pin icon reset together, the same pair
                // onPinButtonClick keeps in step.
                binding.slidingLayout.setTouchEnabled(true);
                binding.pinListFab.setImageResource(R.drawable.ic_list_pin_black_32dp);
                ((MainActivity) getActivity()).openWikiLink(binding.googleMapView, TextUtils.isEmpty(placeName) ? getString(R.string.wikipedia) : placeName, placeUrl);
            }
        }
    }

    /**
     * Pans to latLng and reuses the current zoom, so only the target changes.
     */
    private void moveCameraTo(LatLng latLng) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(map.getCameraPosition().zoom).build()));
    }

    private void clearSearchQuery() {
        searchQuery = null;
    }

    private void onFabClick(View v) {
        onFabClicked();
    }

    /**
     * Hook run by the filter button; empty here.
     */
    protected void onFabClicked() {

    }

    /**
     * Touch enabled means the list is not pinned, so flipping it pins or unpins, and only pinning
     * is logged. Icon and hint are then read from the new touch state: pinning while ANCHORED
     * turns touch off, shows the unpin icon and the un-pin hint. In EXPANDED this always shows the
     * swipe-down hint, unlike updatePanelState.
     */
    private void onPinButtonClick(View view) {
        boolean panelPinned = binding.slidingLayout.isTouchEnabled();
        binding.slidingLayout.setTouchEnabled(!panelPinned);
        if (panelPinned) {
            AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Pin_Action");
        }
        binding.pinListFab.setImageResource(binding.slidingLayout.isTouchEnabled() ? R.drawable.ic_list_pin_black_32dp : R.drawable.ic_unpin_black_32dp);
        if (binding.slidingLayout.getPanelState() == PanelState.EXPANDED) {
            binding.toggleTv.setText(R.string.swipe_down_map);
        } else if (binding.slidingLayout.getPanelState() == PanelState.ANCHORED) {
            binding.toggleTv.setText(binding.slidingLayout.isTouchEnabled() ? R.string.swipe_or_pin_list : R.string.un_pin_list_swipe);
        } else {
            binding.toggleTv.setText(R.string.swipe_up_list);
        }
    }

    /**
     * Map step of subscribeSuggestions, run on the computation scheduler; it returns a
     * MutableLiveData that already holds a new empty list, so an observer receives that value as
     * soon as it is active.
     */
    private static MutableLiveData createLiveData(String ignore) {
        ArrayList<TravelPlace> places = new ArrayList();
        MutableLiveData liveData = new MutableLiveData<ArrayList<TravelPlace>>(places);
        return liveData;
    }

    /**
     * Map step of subscribeNearby; returns a new empty list for showMapResults.
     */
    private static ArrayList createPlaceList(LatLngBounds ignore) {
        return new ArrayList();
    }

    /**
     * With no pending searchQuery it first reloads the list for the current visible region through
     * observeNearby. It then adds the places to the cluster manager and re-clusters; calling the
     * manager's onCameraIdle afterwards lets it refresh its rendering for the current camera.
     */
    private void showMapResults(ArrayList<TravelPlace> places) {
        if (TextUtils.isEmpty(searchQuery)) {
            Projection projection = map.getProjection();
            LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;
            observeNearby(latLngBounds, placesFilterType);
        }
        clusterManager.addItems(places);
        clusterManager.cluster();
        clusterManager.onCameraIdle();
    }

    private static void logMapDataError(Throwable throwable) {
        Logger2.error(throwable, "Failed to show map vis data");
    }

    /**
     * Replaces the adapter data with the suggestions, then runs onPlacesLoaded with addContent
     * false, so the no-results text stays hidden even for an empty list.
     */
    private void onSuggestionsLoaded(List<SearchPlace> suggestions) {
        adapter.setSearchData(suggestions, -1, 30, "");
        onPlacesLoaded(suggestions, false);
    }

    /**
     * Fills the adapter the same way as onSuggestionsLoaded but reports through
     * onSearchResultsShown with the filter id that observeNearby captured.
     */
    private void onNearbyLoaded(int searchId, List<SearchPlace> nearby) {
        adapter.setSearchData(nearby, -1, 30, "");
        onSearchResultsShown(searchId);
    }

    /**
     * Hides the list spinner. Only on the first load, every group is collapsed for search ids 2,
     * 3, 6 and 7 and expanded for any other id; firstLoad then stays false, so later loads keep
     * the expansion the user left.
     */
    protected void onSearchResultsShown(int searchId) {
        binding.listProgressBar.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (searchId == 2 || searchId == 6 || searchId == 7 || searchId == 3) {
                    binding.contentLv.collapseGroup(i);
                } else {
                    binding.contentLv.expandGroup(i);
                }
            }
        }
    }

    private void clearSearchQueryDelayed() {
        searchQuery = null;
    }

    /**
     * Info window link listener: opens the link with the place's display name as the title.
     */
    private void openPlaceInfo(MapPlace placeInfo, String infoUrl) {
        openPlaceInList(placeInfo, placeInfo.getDisplayName(), infoUrl);
    }

    /**
     * Info window zoom listener: centres on the place at fixed zoom 10, unlike moveCameraTo, which
     * keeps the zoom.
     */
    private static void zoomToPlace(GoogleMap map, MapPlace placeInfo) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(placeInfo.getPosition()).zoom(10f).build()));
    }

    /**
     * Info window date listener: stores the visit time on the MapPlace and calls updateItem so the
     * cluster manager can redraw it, then passes the result of findPlace to onPlaceVisited. The
     * base findPlace returns null, so onPlaceVisited receives null unless a subclass overrides
     * findPlace.
     */
    private void markVisited(MapPlace placeInfo, long time) {
        placeInfo.setVisitDate(time);
        clusterManager.updateItem(placeInfo);
        TravelPlace placeSelected = findPlace(placeInfo.getId(), placeInfo.getType());
        onPlaceVisited(placeSelected, time);
    }

    protected TravelPlace findPlace(String itemCode, int placeType) {
        return null;
    }

    /**
     * Anchors the panel, drops search focus and animates to latLng at the given zoom; goToCountry
     * runs it 200 ms after collapsing search.
     */
    private void anchorAndMoveTo(LatLng latLng, float zoom) {
        binding.slidingLayout.setPanelState(PanelState.ANCHORED);
        searchView.clearFocus();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build()));
    }

    /**
     * Each branch runs only when its item matches and its data is present. Country and region
     * rerun the search with that text; open_link reuses the marker stored at the place's position
     * or builds a new MapPlace, wires its window and opens the link; go_to_country zooms to the
     * ISO position; show_place moves to the place. It returns true even when no branch runs.
     */
    private boolean onPopupMenuItemClick(SearchPlace searchPlace, String kinopoiskUrl, TravelPlace tvShow, LatLng countryLatLng, MenuItem item) {
        final Map<String, Object> paramMap = new HashMap();
        if (item.getItemId() == R.id.search_country && !TextUtils.isEmpty(searchPlace.getCountry())) {
            paramMap.put("Query", searchPlace.getCountry());
            AnalyticsLogger.logEventWithParams("Pin_Map_Search_Country", paramMap);
            runSearch(searchPlace.getCountry());
        } else if (item.getItemId() == R.id.search_state && !TextUtils.isEmpty(searchPlace.getRegion())) {
            paramMap.put("Query", searchPlace.getRegion());
            AnalyticsLogger.logEventWithParams("Pin_Map_Search_State", paramMap);
            runSearch(searchPlace.getRegion());
        } else if (item.getItemId() == R.id.open_link && !TextUtils.isEmpty(kinopoiskUrl)) {
            paramMap.put("Place", searchPlace.getDisplayName());
            AnalyticsLogger.logEventWithParams("Pin_Map_Open_Link", paramMap);
            LatLng latLng = new LatLng(tvShow.getLat(), tvShow.getLng());
            // markerMap is keyed by LatLng, so this lookup finds a marker only for exactly the
            // same coordinates used when it was added.
            MapPlace placeInfo = (MapPlace) markerMap.get(latLng);
            if (placeInfo == null) {
                placeInfo = createMapPlace(tvShow);
            }
            showInfoWindow(placeInfo);
            openPlaceInList(placeInfo, placeInfo.getDisplayName(), kinopoiskUrl);
        } else if (item.getItemId() == R.id.go_to_country && countryLatLng != null) {
            paramMap.put("Country", searchPlace.getCountryCode());
            AnalyticsLogger.logEventWithParams("Pin_Map_Find_Country", paramMap);
            goToCountry(countryLatLng, searchPlace.getCountryCode());
        } else if (item.getItemId() == R.id.show_place) {
            // Place type 0 is logged under the City key and any other type under Place.
            paramMap.put(searchPlace.getPlaceType() == 0 ? "City" : "Place", tvShow.getDisplayName());
            AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_List_Find_Click", paramMap);
            showPlaceOnMap(tvShow);
        }
        return true;
    }

    private void clearPopup(PopupMenu menu) {
        optionsPopup = null;
    }

    /**
     * On a fresh start the query, filter type and AssetWIP flag come from arguments; after
     * recreation they come from saved state, so a searchQuery already cleared is not brought back
     * from the arguments. It then reads the popup flag from Remote Config and the ISO map from
     * prefs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getArguments() != null) {
            searchQuery = getArguments().getString("DlSearchQuery");
            // getInt gives 0, not -1, when the arguments lack this key.
            placesFilterType = getArguments().getInt("DlPlacesFilterType");
            assetWip = getArguments().getBoolean("AssetWIP");
        } else if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("DlSearchQuery");
            placesFilterType = savedInstanceState.getInt("DlPlacesFilterType");
            assetWip = savedInstanceState.getBoolean("AssetWIP");
        }
        quickAdPopup = FirebaseRemoteConfig.getInstance().getBoolean("QuickAdView_Popup");
        isoValues = Prefs.getMapPref("ISO_VALUES");
    }

    /**
     * Map from country code to position loaded from prefs key ISO_VALUES; showPlaceOptions handles
     * it being null and reads only String values.
     */
    private Map isoValues;

    /**
     * Static accessors used by the anonymous panel listener in setupPanel to read and replace
     * cameraIdleTimer.
     */
    static CountDownTimer getCameraIdleTimer(BaseMapFragment x0) {
        return x0.cameraIdleTimer;
    }

    /**
     * Inflates the binding, loads ads only when the ad-free purchase pref is false, runs the
     * onBeforeMapInit hook, then setupPanel, which also starts the asynchronous map load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        binding = BaseMapBinding.inflate(inflater, container, false);
        View parentView = binding.getRoot();
        boolean adFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));

        if (!adFree) {
            loadAds();
        }

        onBeforeMapInit();

        setupPanel(parentView, savedInstanceState);
        return parentView;

    }

    protected void onBeforeMapInit() {
    }

    protected void loadAds() {
    }

    /**
     * Restores the stored Map_Style once the map is ready: 5 loads the retro raw style, 6 the dark
     * one, 4 switches to hybrid, and any other value, including the default 1, leaves the map as
     * created. Retro and dark need a Context to load the raw style, so they do nothing while
     * detached; each non-normal style also recolours the filter status text.
     */
    private void applyMapStyle() {
        int currentStyle = Prefs.getIntPrefOrDefault("Map_Style", 1);
        if (currentStyle == 5) {
            if (getContext() != null) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.retro));
                if (retroMenuItem != null) {
                    retroMenuItem.setChecked(true);
                }
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
            }
        } else if (currentStyle == 6) {
            if (getContext() != null) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.dark));
                if (darkMenuItem != null) {
                    darkMenuItem.setChecked(true);
                }
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
            }
        } else if (currentStyle == 4) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            if (hybridMenuItem != null) {
                hybridMenuItem.setChecked(true);
            }
            if (getContext() != null) {
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
            }
        }
    }

    protected void onPanelSetup() {
    }

    private CountDownTimer cameraIdleTimer;

    /**
     * Hides the no-results text; for a non-null liveData it removes the old observers, then
     * attaches the new source and expands every group only if isSearchAllowed passes, so a refused
     * orientation leaves no source attached.
     */
    private void observeSuggestions(LiveData liveData) {
        binding.missingTv.setVisibility(View.GONE);
        if (liveData != null) {
            if (suggestionsLiveData != null) {
                suggestionsLiveData.removeObservers(this);
            }
            Configuration configuration = this.getResources().getConfiguration();
            if (this.isSearchAllowed(configuration.orientation)) {
                suggestionsLiveData = liveData;
                // The fragment itself is the lifecycle owner, so this observer is removed
                // automatically only when the fragment is destroyed, not when its view is.
                liveData.observe(this, (Observer) data -> onSuggestionsLoaded((List<SearchPlace>) data));
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    binding.contentLv.expandGroup(i);
                }
            }
        }
    }

    /**
     * Same swap as observeSuggestions for the visible region: shows the loading state and attaches
     * a fresh LiveData whose value goes to onNearbyLoaded with filterType as the search id. Null
     * bounds leave the current source in place.
     */
    private void observeNearby(LatLngBounds bounds, int filterType) {
        if (bounds != null) {
            if (suggestionsLiveData != null) {
                suggestionsLiveData.removeObservers(this);
            }
            Configuration configuration = this.getResources().getConfiguration();
            if (this.isSearchAllowed(configuration.orientation)) {
                this.showLoadingState();
                ArrayList<SearchPlace> places = new ArrayList<SearchPlace>();
                MutableLiveData liveData = new MutableLiveData<ArrayList<SearchPlace>>(places);
                suggestionsLiveData = liveData;
                liveData.observe(this, (Observer) data -> onNearbyLoaded(filterType, (List<SearchPlace>) data));
            }
        }
    }

    static void setCameraIdleTimer(BaseMapFragment baseMapFragment, CountDownTimer cameraIdleTimer) {
        baseMapFragment.cameraIdleTimer = cameraIdleTimer;
    }

    /**
     * Anchor point is 0.5 for ad-free users and 0.55 otherwise, and the panel starts ANCHORED.
     * After the listeners and adapter, it creates markerMap, hides the map behind the progress bar
     * while getMapAsync runs, binds the info window manager to its container, and creates
     * disposables and both subjects before subscribing, since the subscribe methods use all three.
     */
    protected void setupPanel(View root, Bundle savedInstanceState) {
        binding.slidingLayout.setAnchorPoint((Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) ? 0.5f : 0.55f);
        binding.slidingLayout.setPanelState(PanelState.ANCHORED);
        binding.slidingLayout.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            // On every state change it updates the hints, shows the filter and pin buttons only
            // while ANCHORED, restarts the pin timer when ads are enabled, recolours a visible ad
            // view, logs settled states and calls onPanelStateUpdated.
            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState panelState) {
                updatePanelState(panelState);
                binding.filterFab.setVisibility(panelState == PanelState.ANCHORED ? View.VISIBLE : View.GONE);
                binding.pinListFab.setVisibility(panelState == PanelState.ANCHORED ? View.VISIBLE : View.GONE);
                if (isAdsEnabled()) {
                    if (cameraIdleTimer != null) {
                        cameraIdleTimer.cancel();
                    }
                    // Each change replaces the previous timer; 5 s later the pin button is hidden
                    // if the list is not pinned. The tick interval equals the duration, so onTick
                    // has nothing to do.
                    setCameraIdleTimer(BaseMapFragment.this, new CountDownTimer(5000, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (binding.slidingLayout.isTouchEnabled()) {
                                binding.pinListFab.setVisibility(View.GONE);
                            }
                        }
                    });
                    getCameraIdleTimer(BaseMapFragment.this).start();
                }
                if (binding.adView.getVisibility() == View.VISIBLE) {
                    // White when COLLAPSED or when there is no Context, the flag_bg colour in
                    // every other state.
                    binding.adView.setBackgroundColor((panelState == PanelState.COLLAPSED || getContext() == null) ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.flag_bg));
                }
                // Only these three settled states are logged; any other state change is not.
                if (panelState == PanelState.COLLAPSED || panelState == PanelState.ANCHORED || panelState == PanelState.EXPANDED) {
                    Map<String, Object> paramMap = new HashMap();
                    paramMap.put("Panel_State", TextUtils.isEmpty(panelState.name()) ? "N/A" : panelState.name());
                    AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_Panel_Action", paramMap);
                }
                onPanelStateUpdated(panelState);
            }
        });
        binding.filterFab.setOnClickListener(this::onFabClick);
        binding.pinListFab.setOnClickListener(this::onPinButtonClick);
        onPanelSetup();
        // setupAdapter runs after onPanelSetup, so adapter is still unset inside that hook.
        setupAdapter();
        //Map
        markerMap = new HashMap();
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.googleMapView.setVisibility(View.GONE);
        binding.googleMapView.getMapAsync(this);
        final TouchInterceptFrameLayout interceptFrameLayout = root.findViewById(R.id.mapViewContainer);
        infoWindowManager = new InfoWindowManager(getChildFragmentManager());
        infoWindowManager.onParentViewCreated(interceptFrameLayout, savedInstanceState);

        disposables = new CompositeDisposable();
        suggestionSubject = PublishSubject.create();
        nearbySubject = PublishSubject.create();
        subscribeSuggestions();
        subscribeNearby();
    }

    /**
     * The base createAdapter returns null, so a subclass has to supply one; the list callbacks
     * call adapter methods directly.
     */
    protected void setupAdapter() {
        adapter = createAdapter();
        binding.contentLv.setAdapter(adapter);
    }

    /**
     * Waits for 500 ms without a new query, builds the LiveData on the computation scheduler, then
     * moves to the main thread because observeSuggestions touches views and LiveData.observe must
     * run there. An error goes to onSearchError and, by Rx rules, ends this subscription.
     */
    protected void subscribeSuggestions() {
        disposables.add(suggestionSubject.debounce(500, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).map(query -> createLiveData((String) query)).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            observeSuggestions((LiveData) data);
        }, throwable -> onSearchError((Throwable) throwable)));
    }

    /**
     * Same shape for bounds: 500 ms debounce, list built on the computation scheduler,
     * showMapResults on the main thread; an error is only logged and ends the stream.
     */
    protected void subscribeNearby() {
        disposables.add(nearbySubject.debounce(500, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).map(bounds -> createPlaceList((LatLngBounds) bounds)).observeOn(AndroidSchedulers.mainThread()).subscribe(places -> showMapResults((ArrayList) places), throwable -> logMapDataError((Throwable) throwable)));
    }

    /**
     * Gates the search and tutorial menu items and both list loads by screen orientation; true for
     * every orientation here.
     */
    protected boolean isSearchAllowed(int orientation) {
        return true;
    }

    /**
     * Logs the error, clears any pending searchQuery so typed text is published again, and while
     * attached shows an error dialog and stops the progress indicator.
     */
    protected void onSearchError(Throwable throwable) {
        Logger2.error(throwable, "Failed to find %s suggestions data", analyticsPrefix);
        searchQuery = null;
        if (getContext() != null && isAdded()) {
            MessageDialogs.error(getContext(), "Failed to find suggestions data").show();
            setLoading(false, false);
        }
    }

    /**
     * Drives MainActivity's progress indicator while attached; with fromUI the call is posted
     * through runOnUiThread, otherwise it runs on the calling thread.
     */
    protected void setLoading(boolean loading, boolean fromUI) {
        if (isAdded() && getActivity() != null) {
            FragmentActivity mainActivity = getActivity();
            if (mainActivity instanceof MainActivity) {
                if (fromUI) {
                    mainActivity.runOnUiThread(() -> setMainActivityFlag((MainActivity) mainActivity, loading));

                } else {
                    ((MainActivity) mainActivity).showProgress(loading);
                }
            }
        }
    }

    private static void setMainActivityFlag(MainActivity mainActivity, boolean loading) {
        mainActivity.showProgress(loading);
    }

    /**
     * MapView needs every lifecycle call forwarded; onCreate is passed here and the other
     * overrides below do the same for their own callback. The starting call to updateAdVisibility
     * then picks the panel or dlContentCont.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.googleMapView.onCreate(savedInstanceState);
        updateAdVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.googleMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.googleMapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.googleMapView.onStart();
    }

    /**
     * Saves the camera target before stopping the MapView; a target of 48.85, 2.35 is stored as
     * "48.85,2.35", which onMapReady splits back into two doubles.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (map != null && !TextUtils.isEmpty(mapLocation)) {
            CameraPosition cameraPosition = map.getCameraPosition();
            LatLng latLng = cameraPosition.target;
            Prefs.putStringPref(mapLocation, latLng.latitude + "," + latLng.longitude);
        }
        binding.googleMapView.onStop();
    }

    /**
     * Writes the same three keys onCreate reads back; MapView and info window state are saved only
     * while the fragment is added.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DlSearchQuery", searchQuery);
        outState.putInt("DlPlacesFilterType", placesFilterType);
        outState.putBoolean("AssetWIP", assetWip);
        if (isAdded()) {
            binding.googleMapView.onSaveInstanceState(outState);
            if (infoWindowManager != null) {
                infoWindowManager.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        infoWindowManager.onDestroy();
        binding.googleMapView.onDestroy();
    }

    /**
     * Releases what the fragment holds before super.onDestroy: popup, LiveData observers,
     * markerMap, Rx subscriptions, ad objects, both CountDownTimers and the snackbar. The timers
     * are cancelled because their onFinish callbacks touch binding and map.
     */
    @Override
    public void onDestroy() {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        if (suggestionsLiveData != null) {
            suggestionsLiveData.removeObservers(this);
            suggestionsLiveData = null;
        }
        if (markerMap != null && markerMap.size() > 0) {
            markerMap.clear();
        }
        if (disposables != null) {
            disposables.dispose();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroyAds();
        }
        if (adHelper != null) {
            adHelper.destroy();
        }
        if (searchDebounceTimer != null) {
            searchDebounceTimer.cancel();
        }
        if (cameraIdleTimer != null) {
            cameraIdleTimer.cancel();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.googleMapView.onLowMemory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_place_map, menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Opening search turns touch on around setPanelState(EXPANDED), then off, so the
            // expanded list cannot be swiped away while searching; the pin icon is reset to match.
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Search_Start");
                binding.slidingLayout.setTouchEnabled(true);
                binding.slidingLayout.setPanelState(PanelState.EXPANDED);
                binding.slidingLayout.setTouchEnabled(false);
                binding.pinListFab.setImageResource(R.drawable.ic_list_pin_black_32dp);
                onSearchExpanded();
                return true;
            }

            // Closing search only turns touch back on and sets the hint; the panel state is left
            // as it is.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                binding.slidingLayout.setTouchEnabled(true);
                binding.toggleTv.setText(R.string.swipe_down_map);
                onSearchCollapsed();
                return true;
            }
        });
        searchView = (SearchView) searchMenuItem.getActionView();
        configureSearchView();
    }

    protected void onSearchCollapsed() {
    }

    protected void onSearchExpanded() {
    }

    /**
     * Submitting returns false, so the SearchView keeps its default handling. Typed text passes
     * this timer and then the Rx debounce, about one second in all after the last keystroke.
     */
    protected void configureSearchView() {
        searchView.setQueryHint(getString(R.string.enter_name_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                if (searchDebounceTimer != null) {
                    searchDebounceTimer.cancel();
                }
                // Each change cancels the last timer and starts a new 500 ms one; on finish the
                // trimmed text is published only with at least 2 characters and no pending
                // searchQuery. For example "ro" is published, while " r " trims to "r" and is
                // dropped.
                searchDebounceTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (query.trim().length() >= 2 && TextUtils.isEmpty(searchQuery)) {
                            suggestionSubject.onNext(query.trim());
                        }
                    }
                };
                searchDebounceTimer.start();
                return true;
            }
        });
    }

    /**
     * The style items write the Map_Style codes that applyMapStyle reads: 1 normal, 4 hybrid, 5
     * retro, 6 dark. Normal and hybrid clear any custom style with setMapStyle(null); retro and
     * dark load a raw style only when a Context exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            onShare();
            return true;
        } else if (item.getItemId() == R.id.menu_tutorial) {
            onTutorialRequested();
            return true;
        } else if (item.getItemId() == R.id.menu_map_normal) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setMapStyle(null);
            item.setChecked(true);
            AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Normal");
            if (getContext() != null) {
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            }
            Prefs.putIntPref("Map_Style", 1);
            return true;
        } else if (item.getItemId() == R.id.menu_map_hybrid) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            map.setMapStyle(null);
            AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Hybrid");
            if (getContext() != null) {
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
            }
            Prefs.putIntPref("Map_Style", 4);
            item.setChecked(true);
            return true;
        } else if (item.getItemId() == R.id.menu_map_retro) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (getContext() != null) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.retro));
                AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Retro");
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
                Prefs.putIntPref("Map_Style", 5);
            }
            item.setChecked(true);
            return true;
        } else if (item.getItemId() == R.id.menu_map_dark) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (getContext() != null) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.dark));
                AnalyticsLogger.logEvent2(analyticsPrefix + "_Map_Dark");
                binding.filterStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.flag_bg));
            }
            Prefs.putIntPref("Map_Style", 6);
            item.setChecked(true);
            return true;
        } else if (item.getItemId() == R.id.ad_free) {
            boolean adFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            if (!adFree && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free", adFreeSource);
            } else {
                if (getContext() != null) {
                    MessageDialogs.info(getContext(), R.string.already_ad_free).show();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onTutorialRequested() {
    }

    /**
     * Runs each time the menu is prepared: search and tutorial follow isSearchAllowed, share needs
     * a network connection, and the ad-free item is hidden after purchase. It also stores the
     * style items for applyMapStyle.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        int orientation = getResources().getConfiguration().orientation;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(isSearchAllowed(orientation));
        }
        shareMenuItem = menu.findItem(R.id.menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(NetworkStatus.isNetworkAvailable());
        }
        hybridMenuItem = menu.findItem(R.id.menu_map_hybrid);
        retroMenuItem = menu.findItem(R.id.menu_map_retro);
        darkMenuItem = menu.findItem(R.id.menu_map_dark);
        MenuItem tutorialItem = menu.findItem(R.id.menu_tutorial);
        if (tutorialItem != null) {
            tutorialItem.setVisible(isSearchAllowed(orientation));
        }
        MainActivity.setMenuTitleSpan(getContext(), tutorialItem, this.getString(R.string.show_tutorial) + "          *", R.drawable.ic_help_black_24);
        MenuItem adFreeItem = menu.findItem(R.id.ad_free);
        if (adFreeItem != null) {
            boolean adFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            adFreeItem.setVisible(!adFree);
        }
        MainActivity.setStarredMenuTitle(getContext(), adFreeItem, R.string.remove_ads, R.drawable.ic_noads_black_24dp);
    }

    /**
     * Order matters: the cluster manager needs the map, the renderer needs the manager, and the
     * manager must be the map's click listener for the cluster callbacks here to fire. The camera
     * starts at the stored mapLocation or EUROPE_CENTER, at defaultZoom, and initMapData then
     * shows the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        lastZoom = googleMap.getCameraPosition().zoom;
        infoWindowManager.onMapReady(googleMap);
        map = googleMap;
        clusterManager = new ClusterManager(getContext(), map);
        initClusterRenderer(getContext(), map, clusterManager);
        onMapInit();
        applyMapStyle();
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        infoWindowTitleListener = (placeInfo, infoUrl) -> openPlaceInfo(placeInfo, infoUrl);
        // Captures googleMap, the same object assigned to map above.
        infoWindowDismissListener = (placeInfo) -> zoomToPlace(googleMap, placeInfo);
        infoWindowPanelListener = (placeInfo, isVisited) -> onPlaceSelected(placeInfo, isVisited);
        infoWindowVisitListener = (placeInfo, time) -> markVisited(placeInfo, time);
        LatLng mapViewLocation = EUROPE_CENTER;
        String storedLocation = Prefs.getStringPref(mapLocation);
        if (!TextUtils.isEmpty(storedLocation)) {
            // The -1 limit keeps trailing empty parts, so "48.8," still splits into two parts and
            // is judged by the non-zero check.
            String[] partsLocationString = storedLocation.split(",", -1);
            if (partsLocationString.length == 2) {
                double latitude = ParseUtils.parseDoubleOrZero(partsLocationString[0]);
                double longitude = ParseUtils.parseDoubleOrZero(partsLocationString[1]);
                // A stored latitude or longitude of exactly 0 counts as missing and falls back to
                // EUROPE_CENTER.
                if (latitude != 0 && longitude != 0) {
                    mapViewLocation = new LatLng(latitude, longitude);
                }
            }
        }
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mapViewLocation).zoom(defaultZoom).build()));
        initMapData();
    }

    /**
     * Zooms to fit the cluster's items and hides the cluster's own marker if it is drawn;
     * returning true stops the map's default marker handling.
     */
    @Override
    public boolean onClusterClick(Cluster cluster) {
        Marker marker = clusterRenderer.getMarker(cluster);
        zoomToCluster(cluster);
        if (marker != null) {
            marker.setVisible(false);
        }
        return true;
    }

    /**
     * The cast requires every clustered item to be a MapPlace.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        return onMarkerClicked((MapPlace) clusterItem);
    }

    @Override
    public void onClusterInfoWindowClick(Cluster cluster) {

    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem clusterItem) {
        onClusterItemSelected((MapPlace) clusterItem);
    }

    public void onClusterItemSelected(MapPlace placeInfo) {

    }

    /**
     * While the panel is COLLAPSED, zoom controls appear and a 5 s timer hides them, restarted on
     * every idle. This timer shares the cameraIdleTimer field with the pin timer in setupPanel, so
     * whichever starts last cancels the other. The new bounds are published in every panel state.
     */
    @Override
    public void onCameraIdle() {
        if (binding.slidingLayout.getPanelState() == PanelState.COLLAPSED) {
            map.getUiSettings().setZoomControlsEnabled(true);
            if (cameraIdleTimer != null) {
                cameraIdleTimer.cancel();
            }
            cameraIdleTimer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    map.getUiSettings().setZoomControlsEnabled(false);
                }
            };
            cameraIdleTimer.start();
        }
        updateSearchBounds();
    }

    /**
     * Zoom recorded at map ready and on each updateSearchBounds call.
     */
    protected float lastZoom;

    /**
     * Records the zoom and pushes the visible LatLngBounds into nearbySubject; a burst of camera
     * moves yields one list load after the 500 ms debounce.
     */
    protected void updateSearchBounds() {
        CameraPosition cameraPosition = map.getCameraPosition();
        lastZoom = cameraPosition.zoom;
        Projection projection = map.getProjection();
        LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;
        nearbySubject.onNext(latLngBounds);
    }

    /**
     * Turns on the pin-hiding timer in the panel listener; false here.
     */
    protected boolean isAdsEnabled() {
        return false;
    }

    protected void onMapInit() {

    }

    /**
     * Fades the map in over the progress bar. With no pending query it runs onMapSetupExtra and,
     * when offline, pushes the bounds once by hand as its log message states; with a query it runs
     * that search and clears searchQuery 15 s later.
     */
    protected void initMapData() {
        ViewAnimations.crossFade(binding.googleMapView, binding.progressBar, true);
        if (TextUtils.isEmpty(searchQuery)) {
            onMapSetupExtra();
            if (!NetworkStatus.isNetworkAvailable()) {
                Logger2.tag("Connection").info("No network connection, google maps may not show, force a manual load on init.");
                updateSearchBounds();
            }
        } else {
            runSearch(searchQuery);
            new Handler(Looper.getMainLooper()).postDelayed(() -> clearSearchQueryDelayed(), 15000);
        }
    }

    /**
     * Overridable; the base keeps the manager's default renderer, which must be a
     * DefaultClusterRenderer for this cast.
     */
    protected void initClusterRenderer(Context context, GoogleMap googleMap, ClusterManager clusterManager) {
        clusterRenderer = (DefaultClusterRenderer) clusterManager.getRenderer();
    }

    protected void onMapSetupExtra() {

    }

    /**
     * Finds the marker by the place's exact LatLng. If found, it hides the open window when
     * persistVisibility is set and removes the marker from markerMap and the cluster manager; if
     * the manager then holds a different count than markerMap (say 4 against 3), items with the
     * place code are also removed. With no marker found that code-based removal runs directly.
     * Re-clustering at the end redraws the map.
     */
    protected void removePlace(TravelPlace placeInfo, boolean persistVisibility) {
        final LatLng latLng = new LatLng(placeInfo.getLat(), placeInfo.getLng());
        final MapPlace marker = (MapPlace) markerMap.get(latLng);
        if (marker != null) {
            if (marker.getExistingInfoWindow() != null && persistVisibility) {
                infoWindowManager.hide(marker.getExistingInfoWindow(), true);
            }
            markerMap.remove(latLng);
            clusterManager.removeItem(marker);
            if (clusterManager.getAlgorithm().getItems().size() != markerMap.size()) {
                removeMarkersFor(placeInfo);
            }
        } else {
            removeMarkersFor(placeInfo);
        }
        clusterManager.cluster();
    }

    /**
     * Builds a new MapPlace on each call; addPlaceToMap ignores it when a marker already sits at
     * that position.
     */
    protected void selectPlace(TravelPlace placeInfo, boolean persistVisibility, boolean isNewMarker) {
        addPlaceToMap(placeInfo, createMapPlace(placeInfo), persistVisibility, isNewMarker);
    }

    /**
     * Adds only when no marker holds the same position, so a repeat call just re-clusters. A count
     * mismatch between cluster items and markerMap first clears items with this place code. Then
     * it wires the window, sets selection and animation flags, forces a drawn type 4 marker
     * visible and adds the item.
     */
    protected void addPlaceToMap(TravelPlace placeInfo, MapPlace placeMarker, boolean persistVisibility, boolean animate) {
        if (!markerMap.containsKey(placeMarker.getPosition())) {
            if (clusterManager.getAlgorithm().getItems().size() != markerMap.size()) {
                removeMarkersFor(placeInfo);
            }
            if (placeMarker.getExistingInfoWindow() != null && persistVisibility) {
                infoWindowManager.hide(placeMarker.getExistingInfoWindow(), true);
            }
            showInfoWindow(placeMarker);
            placeMarker.setSelected(persistVisibility);
            placeMarker.setAnimate(animate);
            markerMap.put(placeMarker.getPosition(), placeMarker);
            if (placeMarker.getType() == 4) {
                Marker marker = clusterRenderer.getMarker(placeMarker);
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
            clusterManager.addItem(placeMarker);
        }
        clusterManager.cluster();
    }

    /**
     * Fits the camera to every item with 100 px padding; newLatLngBounds throws if the map has not
     * been laid out yet, and that failure is logged instead of propagating.
     */
    protected void zoomToCluster(Cluster cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        Iterator<ClusterItem> it = cluster.getItems().iterator();
        while (it.hasNext()) {
            LatLng position = it.next().getPosition();
            builder.include(position);
        }
        LatLngBounds bounds = builder.build();
        try {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            Logger2.warn(e, "Error occurred animating camera on cluster");
        }
    }

    /**
     * Selects the item only when the renderer has a Marker for it, and returns true in every case
     * so the map's default marker handling does not run.
     */
    public boolean onMarkerClicked(MapPlace clickedMarker) {
        Marker marker = clusterRenderer.getMarker(clickedMarker);
        if (marker != null) {
            onItemSelected(clickedMarker);
        }
        return true;
    }

    protected void onPanelStateUpdated(PanelState panelState) {

    }

    /**
     * Called by the info window visited listener with the place and its flag; empty here.
     */
    protected void onPlaceSelected(MapPlace placeInfo, boolean added) {

    }

    protected void onPlaceVisited(TravelPlace tvShow, Long visitTime) {

    }

    protected void onShare() {

    }

    /**
     * Read only by the starting call to updateAdVisibility; true keeps the sliding panel and hides
     * dlContentCont.
     */
    protected boolean shouldShowPanel() {
        return true;
    }

    /**
     * Called by onMarkerClicked for items that have a drawn marker; empty here.
     */
    protected void onItemSelected(ClusterItem panelPlace) {
    }

    /**
     * Attaches the four listeners built in onMapReady to the place's info window fragment and
     * returns that fragment, or null when the window has none; it does not show the window.
     */
    protected BaseInfoWindowFragment showInfoWindow(MapPlace placeMarker) {
        BaseInfoWindowFragment infoWindowFragment = (BaseInfoWindowFragment) placeMarker.getInfoWindow().getWindowFragment();
        if (infoWindowFragment != null) {
            infoWindowFragment.setLinkListener(infoWindowTitleListener);
            infoWindowFragment.setZoomListener(infoWindowDismissListener);
            infoWindowFragment.setVisitedListener(infoWindowPanelListener);
            infoWindowFragment.setDateListener(infoWindowVisitListener);
        }
        return infoWindowFragment;
    }

    /**
     * Pans there after 200 ms, keeping the zoom. It reuses the marker stored at that position,
     * copying the place's latest visit date onto it, or builds a new MapPlace, then wires its
     * window and shows it through infoWindowManager when one exists.
     */
    protected void showPlaceFromList(TravelPlace placeInfo) {
        final LatLng placeLatLng = new LatLng(placeInfo.getLat(), placeInfo.getLng());
        final MapPlace mapMarker = (MapPlace) markerMap.get(placeLatLng);
        new Handler(Looper.getMainLooper()).postDelayed(() -> moveCameraTo(placeLatLng), 200);
        MapPlace infoWindowPlace = mapMarker == null ? createMapPlace(placeInfo) : mapMarker;
        if (mapMarker != null) {
            infoWindowPlace.setVisitDate(placeInfo.getVisitDate());
        }
        showInfoWindow(infoWindowPlace);
        if (infoWindowPlace.getExistingInfoWindow() != null) {
            infoWindowManager.show(infoWindowPlace.getExistingInfoWindow());
        }
    }

    /**
     * Removes every clustered item whose id equals the place code, wherever those items sit.
     */
    private void removeMarkersFor(TravelPlace placeInfo) {
        List list = findPlacesForCode(placeInfo);
        for (MapPlace placeInCluster : (List<MapPlace>) list) {
            clusterManager.removeItem(placeInCluster);
        }
    }


    /**
     * Overridable factory for the MapPlace used by selectPlace, showPlaceFromList and the
     * open_link option.
     */
    protected MapPlace createMapPlace(TravelPlace placeInfo) {
        return new MapPlace(placeInfo);
    }


    /**
     * Scans all items held by the cluster algorithm and matches each MapPlace id against the
     * TravelPlace code; the cast requires every item to be a MapPlace.
     */
    private List findPlacesForCode(TravelPlace placeInfo) {
        List places = new ArrayList();
        Collection markers = clusterManager.getAlgorithm().getItems();
        Iterator iterator = markers.iterator();
        while (iterator.hasNext()) {
            MapPlace placeInCluster = (MapPlace) iterator.next();
            if (placeInCluster.getId().equals(placeInfo.getCode())) {
                places.add(placeInCluster);
            }
        }
        return places;
    }

    /**
     * Zoom is 5.5 unless the code is one of the six listed, which get 4.25. From an expanded
     * search it collapses search and anchors and moves 200 ms later; otherwise it drops focus and
     * animates at once, so "CA" from an anchored panel goes straight to zoom 4.25.
     */
    private void goToCountry(LatLng latLng, String countryCode) {
        float zoomLevel = 5.5f;
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCode.equals("US") || countryCode.equals("RU") || countryCode.equals("BR") || countryCode.equals("CN") || countryCode.equals("CA") || countryCode.equals("AU")) {
                zoomLevel = 4.25f;
            }
        }
        if (binding.slidingLayout.getPanelState() == PanelState.EXPANDED) {
            searchMenuItem.collapseActionView();
            float finalZoomLevel = zoomLevel;
            new Handler(Looper.getMainLooper()).postDelayed(() -> anchorAndMoveTo(latLng, finalZoomLevel), 200);
        } else {
            searchView.clearFocus();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoomLevel).build()));
        }
    }

    /**
     * Same pattern as goToCountry with a 300 ms delay: from an expanded search it collapses
     * search, then anchors and shows the place; otherwise it shows the place at once.
     */
    private void showPlaceOnMap(TravelPlace threadItem) {
        if (binding.slidingLayout.getPanelState() == PanelState.EXPANDED) {
            searchMenuItem.collapseActionView();
            new Handler(Looper.getMainLooper()).postDelayed(() -> expandPanelToPlace(threadItem), 300);
        } else {
            searchView.clearFocus();
            showPlaceFromList(threadItem);
        }
    }

    private void expandPanelToPlace(TravelPlace threadItem) {
        binding.slidingLayout.setPanelState(PanelState.ANCHORED);
        searchView.clearFocus();
        showPlaceFromList(threadItem);
    }

    /**
     * Resolves the country position from isoValues, builds a fallback address from the id for
     * place types 1 and 2 when the place has no url, then opens a popup whose items appear only
     * when their data exists, matching the checks in onPopupMenuItemClick.
     */
    protected void showPlaceOptions(View view, SearchPlace searchPlace, TravelPlace place) {
        LatLng countryLatLng = null;
        // ISO values map a country code to its "lat,lng" position
        Object isoValue;
        if (isoValues == null) {
            isoValue = null;
        } else {
            isoValue = isoValues.get(searchPlace.getCountryCode());
        }
        // A value such as "-25.3,133.8" gives a country position; a missing code, another format
        // or a zero coordinate leaves it null, which hides go_to_country.
        if (isoValue instanceof String) {
            String[] parts = ((String) isoValue).split(",");
            if (parts.length == 2) {
                double latitude = ParseUtils.parseDoubleOrZero(parts[0]);
                double longitude = ParseUtils.parseDoubleOrZero(parts[1]);
                if (latitude != 0 && longitude != 0) {
                    countryLatLng = new LatLng(latitude, longitude);
                }
            }
        }
        final LatLng finalCountryLatLng = countryLatLng;
        String url = searchPlace.getUrl();
        // Type 1 and type 2 places with no url get one built from their id; any other type with an
        // empty url keeps it empty, which hides open_link.
        if (searchPlace.getPlaceType() == 1) {
            if (TextUtils.isEmpty(url)) {
                url = "https://ourairports.com/airports/" + searchPlace.getId();
            }
        } else if (TextUtils.isEmpty(url) && searchPlace.getPlaceType() == 2) {
            url = "https://whc.unesco.org/en/list/" + searchPlace.getId();
        }
        final String placeUrl = url;
        optionsPopup = new PopupMenu(getContext(), view);
        optionsPopup.inflate(R.menu.menu_map_options);
        optionsPopup.setOnMenuItemClickListener(item -> onPopupMenuItemClick(searchPlace, placeUrl, place, finalCountryLatLng, item));
        MenuItem searchCountryItem = optionsPopup.getMenu().findItem(R.id.search_country);
        if (searchCountryItem != null) {
            searchCountryItem.setVisible(!TextUtils.isEmpty(searchPlace.getCountry()));
        }
        MenuItem searchStateItem = optionsPopup.getMenu().findItem(R.id.search_state);
        if (searchStateItem != null) {
            searchStateItem.setVisible(!TextUtils.isEmpty(searchPlace.getRegion()));
        }
        MenuItem openLinkItem = optionsPopup.getMenu().findItem(R.id.open_link);
        if (openLinkItem != null) {
            openLinkItem.setVisible(!TextUtils.isEmpty(placeUrl));
        }
        MenuItem goToCountryItem = optionsPopup.getMenu().findItem(R.id.go_to_country);
        if (goToCountryItem != null) {
            goToCountryItem.setVisible(finalCountryLatLng != null);
        }
        // Clearing the field on dismiss keeps onDestroy from dismissing a popup that is already
        // closed.
        optionsPopup.setOnDismissListener(menu -> clearPopup(menu));
        optionsPopup.show();
    }

    /**
     * Needs a Context and non-empty text. Expanding the action view also runs
     * onMenuItemActionExpand, which expands the panel; setQuery also fires onQueryTextChange,
     * whose timer publishes only when searchQuery is empty, and the text is then published
     * directly.
     */
    private void runSearch(String query) {
        if (getContext() != null && !TextUtils.isEmpty(query)) {
            searchMenuItem.expandActionView();
            searchView.setQuery(query.trim(), true);
            suggestionSubject.onNext(query.trim());
        }
    }

    protected ExpandableSearchAdapter createAdapter() {
        return null;
    }

    /**
     * Stops progress, shows the no-results text only when addContent is set and the list is empty,
     * logs an empty result with the current search text, and clears a pending searchQuery 7.5 s
     * later; subclasses get the list through onSearchResults.
     */
    protected void onPlacesLoaded(List<SearchPlace> results, boolean addContent) {
        setLoading(false, false);
        binding.missingTv.setVisibility(addContent && results.size() == 0 ? View.VISIBLE : View.GONE);
        if (results.size() == 0) {
            Map<String, Object> params = new HashMap();
            params.put("Query", searchView.getQuery().toString().trim());
            AnalyticsLogger.logEventWithParams(analyticsPrefix + "_Map_Search_NR", params);
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> clearSearchQuery(), 7500);
        }
        onSearchResults(results);
    }

    protected void onSearchResults(List<SearchPlace> results) {

    }

    protected void showLoadingState() {
        binding.missingTv.setVisibility(View.GONE);
        binding.listProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Cleared by the first onSearchResultsShown so group expansion is set only once.
     */
    protected boolean firstLoad = true;

    /**
     * Acts only while loading more with both ad objects set; otherwise it hides ads if adHelper
     * exists. adCount is bumped when isPreNativeAd, and an ad loads when the count is a multiple
     * of showPerAdNumber, which must be non-zero. The native ad index is resultCount when more ads
     * exist than that, else 0. Example: adCount 2, pre-native, showPerAdNumber 3 gives 3, loads an
     * ad and returns 3.
     */
    protected int maybeShowAd(boolean isLoadingMore, int adCount, int showPerAdNumber, int resultCount, boolean isPreNativeAd, boolean forceBannerAd, String infoText) {
        if (isLoadingMore && nativeAdLoader != null && adHelper != null) {
            if (isPreNativeAd) {
                adCount++;
            }
            if (adCount % showPerAdNumber == 0) {
                List<NativeAd> ads = nativeAdLoader.getAds();
                if (ads != null && ads.size() > 0) {
                    adHelper.loadAd(ads.get(ads.size() > resultCount ? resultCount : 0), infoText, forceBannerAd);
                } else {
                    adHelper.loadAd(null, infoText, forceBannerAd);
                }
            } else {
                adHelper.hideAds();
            }
        } else if (adHelper != null) {
            adHelper.hideAds();
        }
        return adCount;
    }

    /**
     * Shows either the sliding panel or dlContentCont; only the starting call asks
     * shouldShowPanel, so any later call shows the panel.
     */
    protected void updateAdVisibility(boolean starting) {
        boolean showPanel = true;
        if (starting) {
            showPanel = shouldShowPanel();
        }
        binding.dlContentCont.setVisibility(showPanel ? View.GONE : View.VISIBLE);
        binding.slidingLayout.setVisibility(showPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Timer for typed text; replaced on each change in configureSearchView and cancelled in
     * onDestroy.
     */
    protected CountDownTimer searchDebounceTimer;
}
