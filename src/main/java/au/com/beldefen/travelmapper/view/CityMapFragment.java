/*
 * Shows a city pin map whose list panel and map open only after a background row count reaches a
 * fixed threshold; below it, a download panel drives a Play asset pack fetch and follows its
 * progress through two LiveData sources. Camera moves start a timer that pushes the visible bounds
 * into nearbySubject, and getCitiesInBounds and showMapMarkers then load and render cached
 * CityPlace markers. Typed queries pass through suggestionSubject and searchCities to a LiveData
 * that fills the list. Toggling a city updates its row and the stored country and region counts,
 * and certain removals offer an undo. Two shared fields matter: resultsSource is the single list
 * feed, replaced by each observe method, and searchDebounceTimer is shared by the bounds refresh
 * and the search hint tooltip.
 */
package au.com.beldefen.travelmapper.view;

import app.browse.CountryListAdapter;
import app.browse.ExpandableSearchAdapter;

import app.loader.ParseUtils;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;

import java.util.Arrays;

import com.google.android.play.core.assetpacks.AssetPackManager;

import app.ads.AltBannerAdHelper;
import app.ads.QuickAdController;

import io.reactivex.schedulers.Schedulers;

import dagger.android.support.AndroidSupportInjection;

import logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.map.AdaptiveClusterer;
import app.map.FlagClusterRenderer;

import app.placetypes.FilterTypes;

import io.reactivex.Single;

import util.CodeResolver;

import stats.TravelMapStats;

import app.support.AnalyticsLogger;
import app.support.ViewAnimations;

import app.tutorial.MapTutorial;

import messages.MessageDialogs;

import app.viewmodel.AirportViewModel;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.SiteViewModel;
import app.viewmodel.ViewModelFactory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.AssetDownloadState;
import au.com.beldefen.travelmapper.model.AssetUnpackState;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.TravelPlace;
import au.com.beldefen.travelmapper.model.map.CityPlace;
import au.com.beldefen.travelmapper.model.map.MapCountry;
import au.com.beldefen.travelmapper.model.map.MapPlace;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.CountryPlace;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.SearchQuery;
import au.com.beldefen.travelmapper.model.search.SearchTextHelper;
import au.com.beldefen.travelmapper.model.search.TerritoryResult;
import au.com.beldefen.travelmapper.view.dialog.PlaceMapFilterDiFrag;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.firebase.auth.FirebaseAuth;
import com.sothree.slidinguppanel.PanelState;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Overrides the hooks of BaseMapFragment and uses its shared fields (binding, map, clusterManager,
 * clusterRenderer, markerMap, adapter, disposables, placesFilterType) to supply city data, search,
 * download handling and ads.
 */
public class CityMapFragment extends BaseMapFragment {
    /**
     * Used for every ViewModelProvider lookup in onCreateView and buildShareIntent, so it must be
     * set before those run.
     */
    ViewModelFactory viewModelFactory;
    /**
     * Assigned in onCreateView after the base view is built and null before then; almost every
     * data call in this class goes through it.
     */
    private CityViewModel cityViewModel;
    /**
     * Country-level lookups: stored visited counts per country, country matching for search terms,
     * and grouping visited cities into territories.
     */
    private CountryViewModel placeViewModel;
    /**
     * Region-level lookups: total and visited counts per region and matching a search term against
     * region names.
     */
    private CountryRegionViewModel regionStats;
    /**
     * Defaults that onCreateView replaces with remote config values using the same defaults.
     * searchCap limits plain searches, countryCap limits searches narrowed to a country, visitCap
     * limits the nearby list, adLimit caps native ad requests, and the two intervals pace list and
     * search ads.
     */
    private int searchCap = 15, countryCap = 30, visitCap = 30, adLimit = 4, listAdInterval = 1, refAdInterval = 5;

    /**
     * At most one search hint tooltip is held here. Panel state changes, new search results,
     * search collapse, onDestroy and TooltipTimer (through the static accessors below) dismiss and
     * clear it.
     */
    private PopupWindow tooltipPopup;

    /**
     * Obtained with the activity as scope when one is attached, so this instance is shared with
     * anything else in that scope that uses SiteViewModel.
     */
    private SiteViewModel assetStateSource;
    private AssetPackManager assetPackManager;
    private BaseMapFragment.MapListener mapListener;
    /**
     * Each of these holds the LiveData currently observed. The observe methods remove the old
     * observers before replacing a source, so only one feed reaches each handler at a time.
     */
    private LiveData resultsSource, downloadStateSource, unpackStateSource;
    /**
     * Created in onMapInit and null until then. updateSearchBounds dereferences it without a
     * check, so bounds refreshes must not fire before map init.
     */
    private AdaptiveClusterer clusterAlgorithm;

    /**
     * cityDataCount sets the bounds refresh delay. searchResultCount is the running count passed
     * through maybeShowAd for search ads, and searchAdCounter is the search ad position, which
     * alternates between 1 and adLimit - 1.
     */
    private int cityDataCount, searchResultCount, searchAdCounter = 1;
    /**
     * The cap used by the latest search. showListResults and onSearchResults read it, so it has to
     * be set before the search's LiveData emits.
     */
    private int searchResultLimit;
    /**
     * A value of zero or below means no known progress and gives an indeterminate bar. Positive
     * values are truncated for the bar, so 42.7 shows as 42.
     */
    private double downloadProgress = 0;
    /**
     * Raised each time the visited filter is applied and then rewritten by maybeShowAd in
     * onPanelStateUpdated.
     */
    private int listAdCounter;

    /**
     * Shows the unpacking message while downloadProgress still holds the last value, then resets
     * it to zero, so only the next status update starts from an indeterminate bar.
     */
    private void showUnpackingStatus() {
        binding.dlActionBtn.setVisibility(View.GONE);
        updateDownloadState(false, getString(R.string.asset_dl_complete_unpacking));
        downloadProgress = 0;
    }

    /**
     * Handles statuses outside 1 to 3 that onDownloadStateChanged passes on. Status 4 switches to
     * the unpacking view, 7 logs WaitingWifi and shows the waiting message from zero progress, and
     * 6 and 5 log the failure reason and show the cancelled or failed error. Any other value
     * leaves the panel unchanged.
     */
    private void handleDownloadStatus(int status) {
        if (status == 4) {
            showUnpackingStatus();
        } else if (status == 7) {
            Map<String, String> params = new HashMap<>();
            params.put("status", "WaitingWifi");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Status", params);
            downloadProgress = 0;
            updateDownloadState(false, getString(R.string.asset_dl_waiting_wifi));
        } else if (status == 6) {
            Map<String, String> params = new HashMap<>();
            params.put("reason", "canceledStatus");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
            showDownloadError(R.string.asset_download_cancelled);
        } else if (status == 5) {
            Map<String, String> params = new HashMap<>();
            params.put("reason", "failedStatus");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
            showDownloadError(R.string.asset_download_failed);
        }
    }

    /**
     * Only removals (visited false) can show a snackbar. For example, removing an undated city
     * under filter 0 shows none, while removing it under filter 2 with search collapsed offers
     * undo. This can be called off the main thread, so the snackbar is posted to the UI thread and
     * skipped when detached.
     */
    private void scheduleRemovalSnackbar(final GeoName city, final boolean visited,
                                         final Long previousVisitDate, final boolean fromMap) {
        if (!visited && (previousVisitDate != null ||
                (placesFilterType == 2 && !super.searchMenuItem.isActionViewExpanded()))) {
            //Offer undo when a dated visit is removed, or when the visited filter is shown outside search.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> showRemovedSnackbar(city, previousVisitDate, fromMap));
        }
    }

    /**
     * Runs on an io thread through checkDataContent. It returns the raw row count used for the
     * readiness decision and also refreshes cityDataCount from countCities, which buildShareIntent
     * treats as the visit count.
     */
    private Integer countCityAssetData() {
        // Also refreshes cityDataCount, which sets the delay in updateSearchBounds.
        cityDataCount = cityViewModel.countCities();
        int assetDataCount = cityViewModel.countRowsCity();
        Logger2.tag("CityAsset").info(
                "Content ready check data count: " + assetDataCount + ", expected 204857");
        return assetDataCount;
    }

    /**
     * Branches on two questions: are there enough rows, and did the user press recheck. Enough
     * rows on recheck refreshes the list and map. Enough rows on the first check reveals the panel
     * and starts the base map setup. Too few rows on recheck reports corrupt data. Too few on the
     * first check either resumes a running download or shows a download prompt.
     */
    private void onContentCheckResult(boolean recheckAction, Integer assetDataCount) {
        // Same row threshold as shouldShowPanel and the share menu item; the log line above prints
        // it as the expected count.
        if (assetDataCount >= 204857) {
            if (recheckAction) {
                super.updateAdVisibility(false);
                refreshAfterDataReady();
            } else {
                binding.dlContentCont.setVisibility(View.GONE);
                binding.slidingLayout.setVisibility(View.VISIBLE);
                // Calls the base initMapData directly because this class's override only reruns
                // the content check, which would loop back here.
                super.initMapData();
            }
        } else {
            if (recheckAction) {
                showDownloadError(R.string.asset_corrupt_try_again);
                // Must come after showDownloadError, which hides the contact button.
                binding.contactActionBtn.setVisibility(View.VISIBLE);
            } else {
                ViewAnimations.crossFade(binding.googleMapView, binding.progressBar, true);
                binding.listProgressBar.setVisibility(View.VISIBLE);
                // assetWip comes from the base class. When it is set, a fetch is already running,
                // so this only re-attaches the observers instead of starting a new download.
                if (assetWip) {
                    Logger2.tag("CityAsset").info("City asset pack download already in progress");
                    observeAssetStates();
                    updateDownloadState(false, getString(R.string.asset_dl_complete_unpacking));
                } else {
                    // Zero rows gives a null message, which shows the default download info with
                    // recheck hidden. A partial count such as 1000 shows the update-required text,
                    // and only that message makes showDownloadError show the recheck button.
                    showDownloadError(assetDataCount > 0 ? R.string.city_map_data_update_req : null);
                }
            }
        }
    }

    /**
     * Any failure while counting rows returns the panel to the initial download prompt, so the
     * user can still start a download.
     */
    private void onContentCheckError(Throwable error) {
        Logger2.tag("CityAsset").error(error, "Failed to check if city data was available.");
        resetDownloadMessage();
    }

    /**
     * A complete listener runs for failed and cancelled tasks too, so on failure this else branch
     * runs alongside onAssetPackStateError, and on cancel alongside onAssetPackStateCancelled. On
     * success, only statuses 8 and 4 start a fetch. Any other status is logged and leaves the
     * panel as it is.
     */
    private void onAssetPackStateResult(List<String> packList, Task task) {
        if (task.isSuccessful()) {
            Logger2.tag("CityAsset").debug("Get asset pack state was completed with result: %s.", task.getResult());

            // The key has to match the single name in the packList that startAssetDownload builds,
            // or state is null and the state-not-found error is shown.
            AssetPackState state = (AssetPackState) ((com.google.android.play.core.assetpacks.AssetPackStates) task.getResult())
                    .packStates().get("city_asset_pack");
            if (state != null) {
                if (state.status() == 8 || state.status() == 4) {
                    // The fetch is delegated to MainActivity, so any other host, or a detached
                    // fragment, counts as a failed download.
                    if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("reason", "activityNA");
                        AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
                        showDownloadError(R.string.asset_download_failed);
                    } else {
                        AnalyticsLogger.logTrackedEvent("City_Data_Dl_Start");
                        // Observers are attached before the fetch is requested, so no state update
                        // posted by the fetch is missed.
                        observeAssetStates();
                        ((MainActivity) getActivity()).fetchAssetPacks(packList);
                        showDownloadProgress();
                    }
                } else {
                    // Status values are logged as integers, so this map is typed Integer rather
                    // than String like the others.
                    Map<String, Integer> params = new HashMap<>();
                    params.put("state", state.status());
                    AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Check", params);
                }
            } else {
                Logger2.tag("CityAsset").warn("Get asset pack state failed, state info was not found.");
                Map<String, String> params = new HashMap<>();
                params.put("reason", "stateNA");
                AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
                showDownloadError(R.string.fetch_asset_data_failed);
            }
        } else {
            Exception exc = task.getException();
            Logger2.tag("CityAsset").warn("Get asset pack state failed with an error: %s",
                    exc == null ? "Unknown" : exc.getMessage());
            Map<String, String> params = new HashMap<>();
            params.put("reason", "taskFailed");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
            showDownloadError(R.string.fetch_asset_data_failed);
        }
    }

    /**
     * An AssetPackException is logged with its error code; anything else is logged with the full
     * throwable. Both paths log the same failure reason and show the same error.
     */
    private void onAssetPackStateError(Exception ex) {
        if (ex instanceof AssetPackException) {
            int errorCode = ((AssetPackException) ex).getErrorCode();
            Logger2.tag("CityAsset").warn("Get asset pack state failed with an error code: %d, check internet connection - %s.",
                    errorCode, ex.getMessage());
        } else {
            Logger2.tag("CityAsset").error(ex, "Get asset pack state failed with an error.");
        }
        Map<String, String> params = new HashMap<>();
        params.put("reason", "exception");
        AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
        showDownloadError(R.string.fetch_asset_data_failed);
    }

    /**
     * A cancel is not shown as an error: the panel goes back to the default download prompt.
     */
    private void onAssetPackStateCancelled() {
        Logger2.tag("CityAsset").info("Get asset pack state operation was cancelled.");
        Map<String, String> params = new HashMap<>();
        params.put("reason", "cancelledByUser");
        AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
        resetDownloadMessage();
    }

    /**
     * Runs on an io thread from shareMapSnapshot, so the database counts here stay off the main
     * thread. The country figure counts distinct getRegion() values across the visited cities. For
     * example, visited cities whose countries report regions X, X and Y give a countryCount of 2.
     * Each view model that is still null contributes zero or an empty list.
     */
    private Intent buildShareIntent(final Bitmap bitmapImage) {
        int visitCount = cityViewModel == null ? 0 : cityViewModel.countCities();
        int totalCount = cityViewModel == null ? 0 : cityViewModel.countAllCities();
        List<String> visitedCities = cityViewModel == null ? new ArrayList<>() : cityViewModel.findCitiesList();
        int cityCount = visitedCities.size();
        int parkCount = placeViewModel == null ? 0 : placeViewModel.countAllParks();
        // Obtained here on demand rather than in onCreateView; only this share path uses it.
        AirportViewModel continentModel =
                new ViewModelProvider(CityMapFragment.this, viewModelFactory).get(AirportViewModel.class);
        // The continent figure passed to TravelMapStats is one more than countContinents returns.
        int continentCount = continentModel.countContinents() + 1;

        List<String> countryNames = new ArrayList<>();
        if (placeViewModel != null) {
            for (String cityName : visitedCities) {
                Country country = placeViewModel.findCountry(cityName);
                if (country != null && !countryNames.contains(country.getRegion())) {
                    countryNames.add(country.getRegion());
                }
            }
        }
        int countryCount = countryNames.size();
        TravelMapStats shareStats = new TravelMapStats(cityCount, parkCount, countryCount,
                continentCount, totalCount, visitCount);
        //Init intent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The format arguments are, in order: visit count, total count, visited city list size,
        // world visit percent from the stats, and the download text.
        String shareMsg = getString(R.string.share_city_map_text_pholder, visitCount, totalCount, cityCount,
                shareStats.getWorldVisitPercent(), getString(R.string.download_app_text,
                        "https://play.google.com/store/apps/details?id=com.example.travelmapper"));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        // The saved map image with the stats drawn from shareStats becomes the stream attachment;
        // the current signed-in user is passed along with it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImages.saveTravelMap(getContext(), "Travelmapperapp_City_Pin_Map",
                FirebaseAuth.getInstance().getCurrentUser(), bitmapImage, shareStats));
        shareIntent.setType("image/*");
        // Lets the app picked in the chooser read the attached stream.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    /**
     * Receives the built intent on the main thread and opens the system chooser.
     */
    private void startShare(final Intent shareIntent) {
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_travel_map)));
        AnalyticsLogger.logEvent2("Share_City_Map");
    }

    /**
     * Error handler for the share pipeline. It logs the failure and shows a dialog only while a
     * context is attached.
     */
    private void onMapLoadError(Throwable error) {
        Logger2.exception(error, "Failed to load city map, please try again");
        if (getContext() != null) {
            MessageDialogs.build(getContext(), R.string.failed_load_map_error).show();
        }
    }

    /**
     * map.snapshot delivers the bitmap. The intent is built on io and delivered on main, and the
     * subscription is added to disposables with the fragment's other subscriptions.
     */
    private void shareMapSnapshot(final Bitmap bitmapImage) {
        disposables.add(Single.fromCallable(() -> buildShareIntent(bitmapImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startShare, this::onMapLoadError));
    }

    /**
     * Despite its name, this only shows the welcome tutorial, anchored on collectPanelViews, and
     * only while the new city map tutorial preference is unset. onMapSetupExtra calls it four
     * seconds after scheduling.
     */
    private void requestLocationPermission() {
        if (!Prefs.isNewCityMapTutorialShown()) {
            MapTutorial.showWelcomeTutorial(getActivity(),
                    1, collectPanelViews());
        }
    }

    /**
     * Marks the city visited again with its earlier date. Because visited is true, markCityVisited
     * also recomputes the country and region counts before the city is reselected and the snackbar
     * closes.
     */
    private void undoRemoveCity(final GeoName city, final Long revisitDate,
                                final boolean selectFromList, View v) {
        Map<String, String> actionParams = new HashMap<>();
        actionParams.put("City", city.getDisplayName());
        AnalyticsLogger.logEventWithParams("City_Action_Undo", actionParams);
        markCityVisited(city, true, revisitDate);
        selectPlace(city, selectFromList, true);
        super.snackbar.dismiss();
    }

    /**
     * The message is built with String.format on the city's name. LENGTH_INDEFINITE is replaced by
     * a 5000 ms duration right after, and the snackbar is kept in the base field so undoRemoveCity
     * can dismiss it.
     */
    private void showRemovedSnackbar(final GeoName removedPlace, final Long revisitDate, final boolean selectFromList) {
        super.snackbar = Snackbar.make(binding.contentLv, String.format("Removed %s", removedPlace.getName()),
                Snackbar.LENGTH_INDEFINITE);
        super.snackbar.setAction(R.string.undo, v -> undoRemoveCity(removedPlace, revisitDate, selectFromList, v));
        super.snackbar.setDuration(5000);
        super.snackbar.show();
    }

    /**
     * Toggles a list row. The stored city is looked up by id to read its current visited state,
     * then the state is flipped. The interaction is logged by layout: expanded panel with search
     * is a search interaction, collapsed without search is split, expanded without search is full,
     * and collapsed with search logs nothing. A visit is added and selected, while a removal
     * clears the date and removes the marker.
     */
    private void onCityListItemClick(View v) {
        ExpandableSearchAdapter.ChildHolder holder = (ExpandableSearchAdapter.ChildHolder) v.getTag();
        CountryPlace countryItem = (CountryPlace) holder.child;
        GeoName item = cityViewModel.findCityByCode(countryItem.getId());
        if (item != null) {
            boolean isRemove = item.isVisited(), saved = !isRemove;
            Map<String, Object> params = new HashMap<>();
            params.put("City", item.getDisplayName());
            params.put("Country", item.getCountryCode());
            params.put("Visit_State", saved);
            AnalyticsLogger.logEventWithParams("City_Map_List_Interaction", params);
            boolean panelFullyShown = binding.slidingLayout.getPanelState() == PanelState.EXPANDED;
            boolean isSearching = super.searchMenuItem != null && super.searchMenuItem.isActionViewExpanded();
            if (panelFullyShown && isSearching) {
                AnalyticsLogger.logEvent2("City_Map_Search_Interaction");
            } else if (!panelFullyShown && !isSearching) {
                AnalyticsLogger.logEvent2("City_Map_SplitS_Interaction");
            } else if (panelFullyShown) {
                //Panel is fully shown but search is not active.
                AnalyticsLogger.logEvent2("City_Map_FullS_Interaction");
            }
            // Read before markCityVisited, which clears the date by passing null; the undo
            // snackbar needs the old value.
            Long previousDate = item.getVisitDate();
            markCityVisited(item, saved, null);
            if (!isRemove) {
                selectPlace(item, false, false);
            } else {
                removePlace(item, true);
            }
            scheduleRemovalSnackbar(item, saved, previousDate, false);
        }
    }

    /**
     * Opens the options for the row. The anchor is the row's find icon when the holder has a
     * binding, and the row view otherwise.
     */
    private void onCityListItemLongClick(View v) {
        ExpandableSearchAdapter.ChildHolder holder = (ExpandableSearchAdapter.ChildHolder) v.getTag();
        CountryPlace countryItem = (CountryPlace) holder.child;
        GeoName item = cityViewModel.findCityByCode(countryItem.getId());
        if (item != null) {
            showPlaceOptions(holder.binding != null ? holder.binding.findIv : v,
                    countryItem, item);
        }
    }

    /**
     * Only year, month and day are replaced, so the time of day from the stored date (or from now)
     * is kept. For example, a stored date of 3 March 10:15 changed to 7 May gives 7 May 10:15. The
     * month goes straight into Calendar.MONTH, so it uses the same zero-based form. The visited
     * flag is left unchanged; only the date is saved.
     */
    private void onVisitDateSet(Calendar calendar, final GeoName item, DatePickerDialog view,
                                int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        long newDate = calendar.getTimeInMillis();
        Map<String, String> args = new HashMap<>();
        args.put("City", item.getDisplayName());
        AnalyticsLogger.logEventWithParams("City_Map_List_DateSet", args);
        //Mark item as changed on map.
        LatLng itemLatLng = new LatLng(item.getLat(), item.getLng());
        // LatLng equality compares coordinates, so a fresh LatLng finds the cached CityPlace. If
        // no marker is cached for the position, only the stored date changes.
        CityPlace currentPlace = (CityPlace) markerMap.get(itemLatLng);
        if (currentPlace != null) {
            currentPlace.setVisitDate(newDate);
            clusterManager.updateItem(currentPlace);
            if (currentPlace.getExistingInfoWindow() != null) {
                infoWindowManager.show(currentPlace.getExistingInfoWindow(), false);
            }
        }
        onPlaceVisited(item, newDate);
        super.searchView.clearFocus();
    }

    /**
     * Row item click. The picker opens on the stored visit date, or on today when there is none.
     * Picker colours are applied only while a context is attached. The dialog closes on pause and
     * uses a fixed tag in the child fragment manager.
     */
    private void showVisitDatePicker(SearchPlace suggestItem) {
        GeoName visitedItem = cityViewModel.findCityByCode(suggestItem.getId());
        if (visitedItem != null) {
            Calendar calendarInstance = Calendar.getInstance();
            if (visitedItem.getVisitDate() != null) {
                calendarInstance.setTimeInMillis(visitedItem.getVisitDate());
            }
            DatePickerDialog picker = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) ->
                            onVisitDateSet(calendarInstance, visitedItem, view, year, monthOfYear, dayOfMonth),
                    calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));
            picker.setThemeDark(false);

            if (getContext() != null) {
                picker.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                picker.setOkColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                picker.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
            picker.dismissOnPause(true);
            picker.show(getChildFragmentManager(), "VisitDtPickerDialog");
        }
    }

    /**
     * Header click. It acts only on group rows and hands the group's name and country code,
     * wrapped in a MapCountry, to MainActivity's link menu, anchored on the group's map icon.
     */
    private void addPlaceFromSearch(View v) {
        Object tag = v.getTag();
        if (tag instanceof ExpandableSearchAdapter.GroupHolder) {
            ExpandableSearchAdapter.GroupHolder holder = (ExpandableSearchAdapter.GroupHolder) tag;
            CountryGroup group = holder.group;
            if (group != null && getActivity() != null && getActivity() instanceof MainActivity) {
                //Link search results to corresponding country.
                MapCountry country = new MapCountry(3, group.getName(),
                        group.getCountryCode(), null, null);
                ((MainActivity) getActivity()).showMapLinkMenu(holder.groupBinding.mapIv,
                        null, super.searchMenuItem, country);
            }
        }
    }

    /**
     * Footer click. Any open tooltip is dismissed first, so only one shows. The view is measured
     * before use so its height is known, and the y offset lifts it above the anchor. For example,
     * a 48 px anchor and a 120 px tooltip give -168, so the tooltip's bottom sits on the anchor's
     * top.
     */
    private void showSearchHintTooltip(View v) {
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
        }
        View tooltipView = getLayoutInflater().inflate(R.layout.tooltip_view, null);
        TextView textView = tooltipView.findViewById(R.id.tool_tip_tv);
        textView.setText(getString(R.string.city_search_results_hint_long));
        textView.setGravity(Gravity.START);
        tooltipPopup = new PopupWindow(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tooltipPopup.showAsDropDown(v, 0, -v.getHeight() - tooltipView.getMeasuredHeight());
        AnalyticsLogger.logEvent2("Search_ToolTip_Clicked");

        // updateSearchBounds uses the same searchDebounceTimer field. Starting either timer
        // cancels whichever of the two is pending.
        if (searchDebounceTimer != null) {
            searchDebounceTimer.cancel();
        }
        // Total time and interval are both 7000 ms, so only onFinish matters; it dismisses and
        // clears tooltipPopup.
        searchDebounceTimer = new TooltipTimer(CityMapFragment.this, 7000L, 7000L);
        searchDebounceTimer.start();
    }

    /**
     * Clears the base searchQuery. A new download starts only when there is no known progress or
     * the bar is hidden; while progress is showing, taps do nothing.
     */
    private void onDownloadButtonClick(View v) {
        searchQuery = null;
        if (downloadProgress <= 0 || binding.dlProgressBar.getVisibility() == View.GONE) {
            AnalyticsLogger.logTrackedEvent("City_Data_Download");
            startAssetDownload();
            binding.dlActionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every action button and shows the bar, determinate only when some progress is known,
     * then reruns the row count in recheck mode, which leads to the corrupt-data or ready branch
     * of onContentCheckResult.
     */
    private void onRecheckDataClick(View v) {
        //Check if data unpacked and ready.
        binding.dlActionBtn.setVisibility(View.GONE);
        binding.recheckActionBtn.setVisibility(View.GONE);
        binding.contactActionBtn.setVisibility(View.GONE);
        binding.dlProgressBar.setVisibility(View.VISIBLE);
        binding.dlProgressBar.setIndeterminate(downloadProgress <= 0);

        checkDataContent(true);
        AnalyticsLogger.logTrackedEvent("City_Data_Recheck");
    }

    private void onFeedbackClick(View v) {
        openFeedbackFragment(false);
    }

    /**
     * Animates to the location read once in setupPanel at zoom 6. A later change to the stored
     * preferences does not reach this button until the panel is set up again.
     */
    private void onUserLocationClick(final LatLng currentLocationLatLng, View v) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(currentLocationLatLng)
                        .zoom(6.0F)
                        .build()));
        AnalyticsLogger.logEvent2("City_Map_User_Loc_Action");
    }

    /**
     * Receives the cities loaded by getCitiesInBounds on the main thread. When no search text is
     * set and the visited filter is off, the list follows the visible bounds too. Above zoom 4,
     * markers the renderer already holds are made visible. The items are then added and
     * reclustered, and onCameraIdle makes the clusters render for the current camera.
     */
    private void showMapMarkers(List<MapPlace> mapItems) {
        //Refresh existing map items with set of current cities.
        if (TextUtils.isEmpty(super.searchQuery) && placesFilterType != 2) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            observeNearby(bounds, placesFilterType);
        }
        if (map.getCameraPosition().zoom > 4.0) {
            for (MapPlace place : mapItems) {
                Marker marker = clusterRenderer.getMarker(place);
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        }

        clusterManager.addItems(mapItems);
        clusterManager.cluster();
        clusterManager.onCameraIdle();
    }

    /**
     * Error handler for the nearby marker pipeline; it only logs.
     */
    private static void logMapVisError(Throwable error) {
        Logger2.exception(error, "Failed to show map vis data");
    }

    /**
     * With quickAdPopup set, the add-on dialog opens with the source suffixed, so City_Map becomes
     * City_Map_Quick. Without it, the purchase starts directly. Either way it needs a MainActivity
     * host.
     */
    private void onUpgradeClick(String source, View v) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (quickAdPopup) {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free",
                        source + "_Quick");
            } else {
                ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
            }
        }
    }

    /**
     * At zoom 4 or below, the camera zooms to 4.5 when the first item in the cluster has one of
     * the six listed country codes, and to 6.0 otherwise. For example, a cluster led by an AU city
     * at zoom 3 goes to 4.5. Above zoom 4, the base behaviour applies. Only the first item
     * decides, so the cluster's iteration order matters, and the logged country comes from the
     * same item.
     */
    @Override
    protected void zoomToCluster(Cluster cluster) {
        CityPlace firstItem = (CityPlace) cluster.getItems().iterator().next();
        if (map.getCameraPosition().zoom <= 4.0) {
            boolean containsLargeCountry = firstItem != null && (firstItem.getCountryCode().equals("US") ||
                    firstItem.getCountryCode().equals("RU") || firstItem.getCountryCode().equals("BR") ||
                    firstItem.getCountryCode().equals("CN") || firstItem.getCountryCode().equals("CA") ||
                    firstItem.getCountryCode().equals("AU"));
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(cluster.getPosition())
                            .zoom(containsLargeCountry ? 4.5F : 6.0F)
                            .build()));
        } else {
            super.zoomToCluster(cluster);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Country", firstItem == null ? "N/A" : firstItem.getCountryCode());
        params.put("Cluster_Size", cluster.getItems().size());
        AnalyticsLogger.logEventWithParams("City_Map_Cluster_Click", params);
    }

    /**
     * Handles search results. The display type comes from the result count and searchResultLimit,
     * so the limit of the search that produced the results must still be set.
     */
    private void showListResults(List<CountryPlace> suggestItems) {
        List<SearchPlace> displayResults = new ArrayList<>(suggestItems);
        int results = SearchTextHelper.getType(displayResults.size(), 0, searchResultLimit);
        adapter.setSearchData(displayResults, 0, results, null);
        onPlacesLoaded(displayResults, true);
    }

    /**
     * For the visited filter, cities are grouped into territories, and each group gets its visited
     * count and its region total, both looked up by country code. cityDataCount is set to the
     * visited item count, so 250 visited cities make updateSearchBounds wait 1000 ms. Other
     * filters show a flat list titled with the filter name.
     */
    private void onFilteredResults(int filterType, List<CountryPlace> items) {
        ArrayList<CountryPlace> places = new ArrayList<>(items);
        if (filterType == 2) {
            //Group visited cities by country.
            List<TerritoryResult> results = placeViewModel.toTerritoryList(places);
            List<CountryGroup> countryList = new ArrayList<>(results);
            for (CountryGroup result : countryList) {
                //Include result with number of visited and total cities.
                int visitCount = cityViewModel.countLikeByName(result.getCountryCode());
                int totalCount = regionStats.countRegionsByCode(result.getCountryCode());
                result.setVisitCount(visitCount);
                result.setTotalCount(totalCount);
            }
            cityDataCount = items.size();
            int type = SearchTextHelper.getType(items.size(), 2, -1);
            adapter.setData(new ArrayList<>(countryList),
                    places, 0, type);
        } else {
            int type = SearchTextHelper.getType(items.size(), 1, visitCap);
            adapter.setSearchData(places, 0, type,
                    FilterTypes.getFilterListName(getContext(), placesFilterType));
        }
        onSearchResultsShown(filterType);
    }

    /**
     * Statuses 1 to 3 update progress. If both values are present, the second one overwrites
     * downloadProgress and switches the text to unpacking, so the order of the two checks matters.
     * Other statuses go to handleDownloadStatus.
     */
    private void onDownloadStateChanged(AssetDownloadState assetDownloadState) {
        Logger2.debug("City asset pack download state observed: %s", assetDownloadState);
        if (assetDownloadState.getStatus() == 1 ||
                assetDownloadState.getStatus() == 2 ||
                assetDownloadState.getStatus() == 3) {
            Double transferProgress = assetDownloadState.getDownloadProgress();
            Double unpackProgress = assetDownloadState.getTransferProgress();
            if (transferProgress != null) {
                downloadProgress = transferProgress;
                showDownloadProgress();
            }
            if (unpackProgress != null) {
                downloadProgress = unpackProgress;
                updateDownloadState(false, getString(R.string.asset_dl_complete_unpacking));
            }
        } else {
            handleDownloadStatus(assetDownloadState.getStatus());
        }
    }

    /**
     * Statuses 1 to 3 reset progress before the update, which gives an indeterminate unpacking
     * bar. Status 4 enters the complete state, which rechecks the row count through
     * shouldShowPanel. Status 5 logs the failure and shows the unpack error. Any other status is
     * ignored.
     */
    private void onUnpackStateChanged(AssetUnpackState assetState) {
        Logger2.debug("City asset unpack state observed: %s", assetState);
        if (assetState.getStatus() == 1 ||
                assetState.getStatus() == 2 ||
                assetState.getStatus() == 3) {
            downloadProgress = 0;
            updateDownloadState(false, getString(R.string.asset_dl_complete_unpacking));
        } else if (assetState.getStatus() == 4) {
            updateDownloadState(true, getString(R.string.asset_data_download_complete,
                    getString(R.string.city)));
        } else if (assetState.getStatus() == 5) {
            Map<String, String> params = new HashMap<>();
            params.put("reason", "unpackFailed");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
            String errorMsg = "Failed to load city data, unexpected result.";
            Logger2.error(errorMsg);
            showDownloadError(R.string.asset_data_unpack_failed);
        }
    }

    /**
     * Acts only while the city destination is current, so a second tap after navigation has begun
     * does nothing. A call from the missing-city link logs the trimmed search text; other calls
     * log a data support event.
     */
    private void openFeedbackFragment(boolean fromCallToAction) {
        NavController navController = NavHostFragment.findNavController(CityMapFragment.this);
        if (navController.getCurrentDestination() != null &&
                navController.getCurrentDestination().getId() == R.id.city_fragment) {
            if (fromCallToAction) {
                Map<String, String> actionParams = new HashMap<>();
                actionParams.put("Search", super.searchView.getQuery().toString().trim());
                AnalyticsLogger.logEventWithParams("Req_Mi_City", actionParams);
            } else {
                AnalyticsLogger.logEvent2("City_Data_Update_Support");
            }
            navController.navigate(R.id.feedback_fragment);
        }
    }

    /**
     * Called both when a running download is found and when a new fetch starts, so any earlier
     * observer is removed first to prevent duplicate callbacks. It observes with the view
     * lifecycle owner, so it needs a created view. The two sources are read from
     * assetStateSource's getAirportProgress and getUnescoProgress.
     */
    private void observeAssetStates() {
        if (downloadStateSource != null) {
            downloadStateSource.removeObservers(getViewLifecycleOwner());
        }
        downloadStateSource = assetStateSource.getAirportProgress();
        downloadStateSource.observe(getViewLifecycleOwner(), e -> {
            onDownloadStateChanged((AssetDownloadState) e);
        });

        if (unpackStateSource != null) {
            unpackStateSource.removeObservers(getViewLifecycleOwner());
        }
        unpackStateSource = assetStateSource.getUnescoProgress();
        unpackStateSource.observe(getViewLifecycleOwner(), e -> {
            onUnpackStateChanged((AssetUnpackState) e);
        });
    }

    /**
     * Handles each search result source. The missing-city text and list spinner are hidden first.
     * A null source changes nothing else. The old observer is dropped whenever a source arrives,
     * but the new one is attached only when isSearchAllowed passes for the current orientation,
     * and then the list is shown with every current group expanded.
     */
    private void observeSuggestions(LiveData suggestSource) {
        binding.missingTv.setVisibility(View.GONE);
        binding.listProgressBar.setVisibility(View.GONE);
        if (suggestSource != null) {
            if (resultsSource != null) {
                resultsSource.removeObservers(this);
            }
            if (isSearchAllowed(getResources().getConfiguration().orientation)) {
                resultsSource = suggestSource;
                resultsSource.observe(this, places -> {
                    showListResults((List<CountryPlace>) places);
                });
                //Show the results list with all groups expanded.
                binding.contentLv.setVisibility(View.VISIBLE);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    binding.contentLv.expandGroup(i);
                }
            }
        }
    }

    /**
     * Replaces the list feed for the current filter. Filter 2 lists all visited cities whatever
     * the bounds. Other filters query the visible rectangle, up to visitCap rows, passing whether
     * the filter equals 1. A null bounds value leaves the existing feed in place.
     */
    private void observeNearby(LatLngBounds bounds, int filterType) {
        if (bounds != null) {
            if (resultsSource != null) {
                resultsSource.removeObservers(this);
            }
            if (isSearchAllowed(getResources().getConfiguration().orientation)) {
                adapter.clearData();
                if (filterType == 2) {
                    resultsSource = cityViewModel.findCities();
                } else {
                    LatLng southwest = bounds.southwest;
                    LatLng northeast = bounds.northeast;
                    resultsSource = cityViewModel.getNearbyCities(filterType == 1, southwest.latitude,
                            northeast.latitude, southwest.longitude, northeast.longitude, visitCap);
                }
                resultsSource.observe(this, items -> {
                    onFilteredResults(filterType, (List<CountryPlace>) items);
                });
            }
        }
    }

    /**
     * Returns the panel to its starting prompt: default info text with the start button shown.
     */
    private void resetDownloadMessage() {
        showDownloadError(null);
    }

    /**
     * Resets the panel to the start state. A null message shows the default download info. Only
     * the update-required message shows the recheck button, and the contact button is always
     * hidden here, so callers that want it shown must show it afterwards.
     */
    private void showDownloadError(Integer messageRes) {
        binding.dlStatusTv.setText(messageRes != null ? messageRes : R.string.city_asset_download_info);
        binding.dlProgressBar.setIndeterminate(false);
        binding.dlProgressBar.setVisibility(View.GONE);
        binding.dlActionBtn.setVisibility(View.VISIBLE);
        binding.dlActionBtn.setText(R.string.start_download);
        binding.recheckActionBtn.setVisibility(messageRes == null
                || messageRes != R.string.city_map_data_update_req ? View.GONE : View.VISIBLE);
        binding.contactActionBtn.setVisibility(View.GONE);
    }

    /**
     * A null status makes updateDownloadState show the formatted downloading text with the current
     * downloadProgress.
     */
    private void showDownloadProgress() {
        updateDownloadState(false, null);
    }

    /**
     * Package-level accessor used by TooltipTimer.onFinish to reach the private popup field.
     */
    static PopupWindow getTooltipPopup(CityMapFragment fragment) {
        return fragment.tooltipPopup;
    }

    /**
     * Lets TooltipTimer clear the popup field after dismissing the popup, so later dismiss calls
     * see null.
     */
    static void setTooltipPopup(CityMapFragment fragment, PopupWindow popup) {
        fragment.tooltipPopup = popup;
    }

    /**
     * Sets the status text: a null or empty status shows the downloading text built from the
     * lowercased city word and downloadProgress. In the complete state, the data is trusted only
     * if shouldShowPanel sees enough rows; otherwise it falls back to the update-required error.
     * In all other states, the bar is shown, determinate only with positive progress, and the main
     * button is relabelled as cancel.
     */
    private void updateDownloadState(boolean completeState, String dlStatus) {
        if (dlStatus == null || dlStatus.isEmpty()) {
            binding.dlStatusTv.setText(getString(R.string.downloading_asset_data_please_wait,
                    getString(R.string.city).toLowerCase(), downloadProgress));
        } else {
            binding.dlStatusTv.setText(dlStatus);
        }

        if (completeState) {
            Map<String, String> params = new HashMap<>();
            binding.dlActionBtn.setVisibility(View.GONE);
            if (shouldShowPanel()) {
                params.put("reason", "dataComplete");
                AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Complete", params);
                // Refreshed before refreshAfterDataReady so the next bounds refresh uses the
                // current visited count for its delay.
                cityDataCount = cityViewModel.countCities();
                super.updateAdVisibility(false);
                refreshAfterDataReady();

                if (getActivity() != null) {
                    //Refresh options menu to include previously hidden search and share
                    // actions if data is ready.
                    getActivity().invalidateOptionsMenu();
                }
            } else {
                //Notify that city asset data was not fully downloaded.
                params.put("reason", "dataIncomplete");
                AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Complete", params);
                showDownloadError(R.string.city_map_data_update_req);
            }
        } else {
            binding.dlProgressBar.setVisibility(View.VISIBLE);
            binding.dlProgressBar.setIndeterminate(downloadProgress <= 0);
            // The cast truncates, so a progress of 99.9 shows as 99.
            binding.dlProgressBar.setProgress(downloadProgress <= 0 ? 0 : (int) downloadProgress);

            binding.dlActionBtn.setText(R.string.cancel_download);
            binding.recheckActionBtn.setVisibility(View.GONE);
            binding.contactActionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Filter dialog callback. Selecting the filter that is already active does nothing.
     */
    private void selectFilter(int filterType) {
        applyFilter(filterType, false);
    }

    /**
     * Runs only when the filter changes or a refresh is forced, and not while detached, because
     * dialogs and data callbacks can call it late. It resets firstLoad, points the list at the
     * visible bounds, and updates the status text.
     */
    private void applyFilter(int filterType, boolean dataRefresh) {
        if (placesFilterType != filterType || dataRefresh) {
            if (!isAdded()) {
                return;
            }
            AnalyticsLogger.logEvent2("City_Map_" + FilterTypes.getFilterListTrackingParamName(filterType));
            placesFilterType = filterType;
            //Count openings of the visited list for list ads.
            if (filterType == 2) {
                listAdCounter++;
            }
            firstLoad = true;
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            observeNearby(bounds, placesFilterType);
            binding.filterStatusTv.setText(getString(R.string.list_desc,
                    FilterTypes.getFilterListName(getContext(), filterType)));
        }
    }

    /**
     * Counts rows on io and hands the result to onContentCheckResult on main. recheckAction
     * chooses between the first-load branches and the recheck branches there.
     */
    private void checkDataContent(boolean recheckAction) {
        disposables.add(Single.fromCallable(this::countCityAssetData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(assetData -> onContentCheckResult(recheckAction, (Integer) assetData),
                        this::onContentCheckError));
    }

    /**
     * Created lazily and cached. It returns null when there is no context, and startAssetDownload
     * treats that as an initialisation failure.
     */
    private AssetPackManager getAssetPackManager() {
        if (assetPackManager == null && getContext() != null) {
            assetPackManager = com.google.android.play.core.assetpacks.AssetPackManagerFactory.getInstance(getContext());
        }
        return assetPackManager;
    }

    /**
     * Returns a country code when the term matches a single country. Otherwise it returns the name
     * of a matching region, or null when neither matches.
     */
    private String resolveQueryCode(String searchTerm) {
        Country matchedCountry = placeViewModel.findSingleCountry(searchTerm);
        if (matchedCountry != null) {
            //Only search for cities in a particular country if search term matched parent country.
            return matchedCountry.getCode();
        } else {
            Region2 matchedRegion = regionStats.findRegionByName(searchTerm);
            //Search term may be a region
            return matchedRegion == null ? null : matchedRegion.getName();
        }
    }

    /**
     * Runs on the computation scheduler for each debounced query and returns the LiveData that
     * observeSuggestions attaches. A country code found by CodeResolver limits the search to that
     * country with countryCap. A comma query is parsed into parts. Otherwise, terms of four or
     * more characters may match a country or region. searchResultLimit is set on every path to the
     * cap that path uses.
     */
    private LiveData searchCities(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("Query", query);
        AnalyticsLogger.logEventWithParams("City_Map_Search_Query", params);

        setLoading(true, true);
        // This local shadows the base searchQuery field; only the stripped and trimmed text is
        // searched.
        String searchQuery = ParseUtils.stripParentheses(query).trim();
        //Search within a country when the query names one.
        String countryCode = CodeResolver.resolve(searchQuery);
        // Reset on each query so a cap left over from a previous country search does not carry
        // over.
        searchResultLimit = searchCap;
        if (!TextUtils.isEmpty(countryCode)) {
            searchResultLimit = countryCap;
            //Search by city name and country code.
            return cityViewModel.searchCities(searchQuery, null, null,
                    countryCode, countryCap);
        } else if (searchQuery.contains(",")) {
            // With the -1 limit, a string holding a comma always splits into at least two parts,
            // e.g. "Paris," gives "Paris" and an empty string. So every comma query returns from
            // this branch and never reaches the length check below.
            String[] splitTerm = searchQuery.split(",", -1);
            if (splitTerm.length >= 2) {
                SearchQuery filterQuery = placeViewModel.parseSearchQuery(searchQuery, splitTerm);

                //Search by city, country and state name, or partial match.
                searchResultLimit = TextUtils.isEmpty(filterQuery.getCountryCode()) ?
                        searchResultLimit : countryCap;
                return cityViewModel.searchCities(filterQuery, searchResultLimit);
            }
        }
        // For example, "Rome" is checked against countries and regions, while the three-letter
        // "Ayr" goes straight to the name-only search with no code.
        if (searchQuery.length() >= 4) {
            String matchedCode = resolveQueryCode(searchQuery);
            countryCode = matchedCode;
        }
        //Search by partial city name and country and region name similarity, or name only.
        searchResultLimit = TextUtils.isEmpty(countryCode) ? searchResultLimit : countryCap;
        return cityViewModel.searchCities(searchQuery, null, null,
                countryCode, searchResultLimit);
    }

    /**
     * Runs on the computation scheduler for each debounced bounds value and loads up to 1000 rows
     * inside the rectangle. Because the cache is keyed by position, two cities at the same
     * coordinates share the first CityPlace created for that spot.
     */
    private List<MapPlace> getCitiesInBounds(LatLngBounds bounds) {
        List<MapPlace> cityPlaces = new ArrayList<>();
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        for (GeoName city : (List<GeoName>) cityViewModel.getNearByCities(true, southwest.latitude,
                northeast.latitude, southwest.longitude, northeast.longitude, 1000)) {
            // One CityPlace is reused per position, so markers and info windows stay bound to the
            // same item across refreshes. New ones are cached in markerMap.
            LatLng position = new LatLng(city.getLat(), city.getLng());
            MapPlace place = (CityPlace) markerMap.get(position);
            if (place == null) {
                place = new CityPlace(city);
                markerMap.put(place.getPosition(), place);
            }
            cityPlaces.add(place);
        }
        return cityPlaces;
    }

    /**
     * Returns the views, in a fixed order, that the tutorials point at: the placeholder unless the
     * panel is expanded, the filter button when anchored, the overflow button (or toolbar child 4
     * when it is absent), the search action, the toggle container, and the pin list button when
     * anchored. Null entries keep the positions fixed. When detached, the list is empty.
     */
    protected List<View> collectPanelViews() {
        List<View> allViews = new ArrayList<>();
        if (getActivity() != null && isAdded()) {
            View overflowBtn = MainActivity.findOverflowButton(getActivity());
            allViews.add(binding.slidingLayout.getPanelState() == PanelState.EXPANDED ? null :
                    binding.placeholderTv);
            allViews.add(binding.slidingLayout.getPanelState() == PanelState.ANCHORED ?
                    binding.filterFab : null);
            allViews.add(overflowBtn == null ? MainActivity.getToolbarChildView((Toolbar) getActivity()
                            .findViewById(R.id.toolbar), 4) :
                    overflowBtn);
            allViews.add(getActivity().findViewById(R.id.menu_search));
            allViews.add(binding.toggleCont);
            allViews.add(binding.slidingLayout.getPanelState() == PanelState.ANCHORED ?
                    binding.pinListFab : null);
        }
        return allViews;
    }

    @Override
    protected void onShare() {
        // The snapshot arrives asynchronously and goes to shareMapSnapshot, which builds the
        // intent off the main thread.
        map.snapshot(this::shareMapSnapshot);
    }

    @Override
    protected void onMapSetupExtra() {
        // The welcome tutorial is posted four seconds later on the main looper.
        // refreshAfterDataReady also calls this whenever no search text is set.
        new Handler(Looper.getMainLooper()).postDelayed(this::requestLocationPermission,
                4000L);
    }

    /**
     * Map tap on a place's action. selectFromList is used as the new visited state: true marks and
     * selects, false removes the marker and clears the date. The old date is read first for the
     * undo snackbar, and fromMap is true.
     */
    @Override
    protected void onPlaceSelected(final MapPlace mapItem, final boolean selectFromList) {
        GeoName item = cityViewModel.findCityByCode(mapItem.getId());
        if (item != null) {
            boolean isRemove = !selectFromList;
            Long previousVisitDate = item.getVisitDate();
            markCityVisited(item, selectFromList, null);
            if (isRemove) {
                removePlace(item, false);
            } else {
                selectPlace(item, false, false);
            }
            scheduleRemovalSnackbar(item, selectFromList, previousVisitDate, true);
        }
    }

    @Override
    protected void onPlaceVisited(final TravelPlace travelItem, final Long newDate) {
        if (travelItem != null) {
            //Mark place as visited at specified date.
            GeoName item = (GeoName) travelItem;
            item.setVisitDate(newDate);
            cityViewModel.updateCity(item);
        }
    }

    @Override
    protected ExpandableSearchAdapter createAdapter() {
        ExpandableSearchAdapter adapter = new CountryListAdapter(getContext(),
                this::onCityListItemClick, this::onCityListItemLongClick);
        adapter.setItemClickListener(this::showVisitDatePicker);
        adapter.setHeaderClickListener(this::addPlaceFromSearch);
        adapter.setFooterClickListener(this::showSearchHintTooltip);
        return adapter;
    }

    @Override
    protected void onBeforeMapInit() {
        binding.dlContentCont.setVisibility(View.VISIBLE);
        binding.dlStatusTv.setText(R.string.map_data_update_check);
        binding.dlProgressBar.setVisibility(View.VISIBLE);
        binding.dlProgressBar.setIndeterminate(true);

        binding.dlActionBtn.setVisibility(View.GONE);
        binding.slidingLayout.setVisibility(View.GONE);

        binding.dlActionBtn.setOnClickListener(this::onDownloadButtonClick);
        binding.recheckActionBtn.setOnClickListener(this::onRecheckDataClick);
        binding.contactActionBtn.setOnClickListener(this::onFeedbackClick);
    }

    @Override
    protected void configureSearchView() {
        super.configureSearchView();
        super.searchView.setQueryHint(getString(R.string.city_search_hint));
    }

    @Override
    protected void setupPanel(View panelView, Bundle savedInstanceState) {
        super.setupPanel(panelView, savedInstanceState);
        binding.filterStatusTv.setVisibility(View.VISIBLE);
        binding.filterStatusTv.setText(getString(R.string.list_desc,
                FilterTypes.getFilterListName(getContext(), placesFilterType)));

        //Init user's current location fab. Display user's current city location on map.
        final double lat = Prefs.getDoublePref("ULL");
        final double lng = Prefs.getDoublePref("ULG");
        final LatLng currentLocationLatLng = new LatLng(lat, lng);
        binding.locationFab.setOnClickListener(view -> onUserLocationClick(currentLocationLatLng, view));
    }

    @Override
    protected void onPanelSetup() {
        String contactMsg = getString(R.string.send_us_msg);
        String missingMsg = getString(R.string.city_missing_desc, contactMsg);
        SpannableString missingSpan = new SpannableString(missingMsg);
        ClickableSpan spanAction = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openFeedbackFragment(true);
            }
        };
        int startIndex = missingMsg.indexOf(contactMsg);
        if (startIndex >= 0) {
            missingSpan.setSpan(spanAction, startIndex, startIndex + contactMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        binding.missingTv.setMovementMethod(LinkMovementMethod.getInstance());
        binding.missingTv.setText(missingSpan, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void subscribeSuggestions() {
        disposables.add(suggestionSubject.debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .map(this::searchCities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::observeSuggestions, this::onSearchError));
    }

    @Override
    protected void subscribeNearby() {
        disposables.add(nearbySubject.debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .map(this::getCitiesInBounds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMapMarkers, CityMapFragment::logMapVisError));
    }

    @Override
    protected void loadAds() {
        nativeAdLoader = new QuickAdController(getActivity(), binding.adViewCont,
                binding.adView, "City_Map",
                view -> onUpgradeClick("City_Map", view));
        nativeAdLoader.requestNativeAds("ca-app-pub-0000000000000000/0000000000",
                Math.min(adLimit, 5), "City_Map");
        adHelper = new AltBannerAdHelper(getContext(), binding.listAdViewCont,
                binding.listAdView);
    }

    /**
     * Runs once the data is known to be complete. It forces the current filter to reload even when
     * it has not changed, so the list fills from the new rows.
     */
    protected void refreshAfterDataReady() {
        //Show the tutorial unless a search is active.
        if (TextUtils.isEmpty(super.searchQuery)) {
            onMapSetupExtra();
        }
        applyFilter(placesFilterType, true);
    }

    @Override
    protected boolean shouldShowPanel() {
        return cityViewModel.countRowsCity() >= 204857;
    }

    @Override
    protected MapPlace createMapPlace(final TravelPlace poiItem) {
        return new CityPlace((GeoName) poiItem);
    }

    @Override
    protected void initMapData() {
        checkDataContent(false);
    }

    /**
     * Sets the flag and the date together, so passing null clears any stored date. Visiting sets
     * the RecentPlaceMarked preference. The country count is recounted from the rows and stored;
     * the region count is updated only when the city has a region code, using the full region ISO
     * code as key.
     */
    protected void markCityVisited(TravelPlace travelItem, boolean visited, Long visitDate) {
        if (travelItem != null) {
            GeoName item = (GeoName) travelItem;
            item.setVisited(visited);
            item.setVisitDate(visitDate);
            cityViewModel.updateCity(item);
            // Country and region counts are recomputed when no date is passed or when the city is
            // marked visited, so dated saves such as undo also refresh the stored counts.
            if (visitDate == null || visited) {
                //Update the stored counts for the city's country and region.
                int countryCount = placeViewModel.countVisitedPlaces(item.getCountryCode());
                placeViewModel.toggleVisited(item.getCountryCode(), countryCount);
                if (!TextUtils.isEmpty(item.getRegionCode())) {
                    int regionCount = regionStats.countVisitedByCode(item.getCountryCode(), item.getRegionCode());
                    regionStats.setVisited(item.getFullRegionIsoCode(), regionCount);
                }
            }
            if (visited) {
                Prefs.putBooleanPref("RecentPlaceMarked", true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach. A context that implements MapListener is kept so
        // onDetach can notify it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (context instanceof BaseMapFragment.MapListener) {
            mapListener = (BaseMapFragment.MapListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Base configuration values are set ahead of the base view creation. A filter type of -1
        // becomes 0 (filter 0).
        analyticsPrefix = "City";
        adFreeSource = "City_Map";
        placesFilterType = placesFilterType == -1 ? 0 : placesFilterType;
        mapLocation = "LastCityMapLoc";
        // Assigned before the remote values are read, so it takes the field's value at this point,
        // which on first creation is the default 15.
        searchResultLimit = searchCap;
        com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Each remote read falls back to the same default as the field initialiser.
        searchCap = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_Search_Cap", 15);
        countryCap = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_SCountry_Cap", 30);
        visitCap = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_Vis_Cap", 30);
        adLimit = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_Ad_Limit", 4);
        listAdInterval = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_ListAd_Interval", 1);
        refAdInterval = RemoteConfigDefaults.readRemoteInt(remoteConfig, "CityMap_RefAd_Interval", 5);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        placeViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
        regionStats = new ViewModelProvider(this, viewModelFactory).get(CountryRegionViewModel.class);
        cityViewModel = new ViewModelProvider(this, viewModelFactory).get(CityViewModel.class);
        // Scoped to the activity when attached, otherwise to this fragment.
        assetStateSource = new ViewModelProvider(getActivity() != null ? getActivity() : this, viewModelFactory)
                .get(SiteViewModel.class);
        assetPackManager = getAssetPackManager();
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses the tooltip and drops the observers registered with this fragment as owner.
        // The references are nulled so later replacements start clean.
        super.onDestroy();
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
        }
        if (resultsSource != null) {
            resultsSource.removeObservers(this);
            resultsSource = null;
        }
        if (downloadStateSource != null) {
            downloadStateSource.removeObservers(this);
            downloadStateSource = null;
        }
        if (unpackStateSource != null) {
            unpackStateSource.removeObservers(this);
            unpackStateSource = null;
        }
        // Released only if onMapInit has run.
        if (clusterAlgorithm != null) {
            clusterAlgorithm.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mapListener != null) {
            mapListener.onMapDetached();
        }
        mapListener = null;
    }

    /**
     * A restored visited filter needs a forced refresh, because applyFilter ignores a filter equal
     * to the current one.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        if (placesFilterType == 2) {
            applyFilter(placesFilterType, true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search shows as soon as any rows exist, but share needs the full threshold. For example,
        // 1000 rows show search and hide share.
        super.onPrepareOptionsMenu(menu);
        int dataCount = cityViewModel.countRowsCity();
        if (super.searchMenuItem != null) {
            super.searchMenuItem.setVisible(dataCount > 0);
        }
        if (super.shareMenuItem != null) {
            super.shareMenuItem.setVisible(dataCount >= 204857);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "City_Map", getClass().getSimpleName());
    }

    @Override
    protected TravelPlace findPlace(String id, int placeType) {
        return cityViewModel.findCityByCode(id);
    }

    @Override
    protected void updateSearchBounds() {
        if (searchDebounceTimer != null) {
            searchDebounceTimer.cancel();
        }
        //Wait longer before refreshing when many cities are visited.
        long refreshDelay = cityDataCount > 200 ? 1000L : 500L;
        CountDownTimer refreshTimer = new CountDownTimer(refreshDelay, refreshDelay) {
            @Override
            public void onFinish() {
                // Clustering thresholds follow the current zoom before the new bounds are sent, so
                // the markers that load are clustered with settings for that zoom.
                clusterAlgorithm.setZoomThreshold(map.getCameraPosition().zoom);
                ((FlagClusterRenderer) clusterRenderer).updateMinClusterSize(map.getCameraPosition().zoom);
                ((FlagClusterRenderer) clusterRenderer).setClusterRadius(map.getCameraPosition().zoom);
                LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
                nearbySubject.onNext(latLngBounds);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        searchDebounceTimer = refreshTimer;
        refreshTimer.start();
    }

    @Override
    protected void onMapInit() {
        clusterAlgorithm = new AdaptiveClusterer(map.getCameraPosition().zoom);
        clusterManager.setRenderer(clusterRenderer);
        clusterManager.setAlgorithm(clusterAlgorithm);
    }

    @Override
    protected void onItemSelected(ClusterItem clusterItem) {
        MapPlace place = (CityPlace) clusterItem;
        TravelPlace storedPlace = cityViewModel.findCityByCode(place.getId());
        if (storedPlace != null) {
            place.setVisitDate(storedPlace.getVisitDate());
        }
        showInfoWindow(place);
        if (place.getExistingInfoWindow() != null) {
            infoWindowManager.show(place.getExistingInfoWindow(), true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("City", place.getDisplayName());
        AnalyticsLogger.logEventWithParams("City_Map_Marker_Click", params);
    }

    @Override
    protected void onFabClicked() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existingDialog = fragmentManager.findFragmentByTag("CityMap_FilterList");
        if (existingDialog != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingDialog);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        PlaceMapFilterDiFrag filterDialog = PlaceMapFilterDiFrag.newInstance(
                getString(R.string.filter_list_results), placesFilterType);
        filterDialog.setOnFilterSelectedListener(filterType -> selectFilter(filterType));
        filterDialog.show(fragmentManager, "CityMap_FilterList");
    }

    @Override
    protected void initClusterRenderer(Context context, GoogleMap googleMap, ClusterManager manager) {
        clusterRenderer = new FlagClusterRenderer(getContext(), map, clusterManager, infoWindowManager);
    }

    @Override
    protected void onTutorialRequested() {
        MapTutorial.showCityMapTutorial(getActivity(), collectPanelViews(), true);
    }

    @Override
    protected boolean isAdsEnabled() {
        return Prefs.isNewCityMapTutorialShown();
    }

    @Override
    protected void onPanelStateUpdated(PanelState newState) {
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
            tooltipPopup = null;
        }
        boolean panelExpanded = newState == PanelState.EXPANDED;
        listAdCounter = maybeShowAd(panelExpanded, listAdCounter, listAdInterval,
                2, false, true, "City_All_List");

        if (placesFilterType != 2) {
            adapter.setSearchEnabled(!panelExpanded);
        } else {
            //Allow search by default on visited list.
            adapter.setSearchEnabled(true);
        }
        adapter.setShowHelpIcon(false);
        binding.filterStatusTv.setVisibility(binding.filterFab.getVisibility());
    }

    @Override
    protected void onSearchResults(List items) {
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
            tooltipPopup = null;
        }
        adapter.setSearchEnabled(items.size() == 0);
        adapter.setShowHelpIcon(items.size() >= searchResultLimit);
        //Check if next result index should be counted for search ad.
        boolean requestAd = (searchResultCount + 1) % refAdInterval == 0;
        if (requestAd) {
            //Alternate the search ad position.
            searchAdCounter = searchAdCounter == 1 ? adLimit - 1 : 1;
        }
        searchResultCount = maybeShowAd(items.size() > 0, searchResultCount, listAdInterval,
                searchAdCounter, true, requestAd, "City_Search");
    }

    @Override
    protected void onSearchCollapsed() {
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
            tooltipPopup = null;
        }
    }

    @Override
    protected void updateAdVisibility(boolean isPanelVisible) {
        binding.dlContentCont.setVisibility(View.VISIBLE);
        binding.slidingLayout.setVisibility(View.GONE);
    }

    /**
     * Needs a context and an AssetPackManager; without the manager it shows a restart error and a
     * restart snackbar on MainActivity. Otherwise it resets the shared progress and asks for the
     * pack state, and onAssetPackStateResult decides whether to fetch.
     */
    protected void startAssetDownload() {
        if (getContext() == null) {
            return;
        }
        List<String> packList = Arrays.asList("city_asset_pack");
        if (getAssetPackManager() == null) {
            Logger2.tag("CityAsset").warn("AssetPackManager could not be initialised.");
            Map<String, String> params = new HashMap<>();
            params.put("reason", "notInitialised");
            AnalyticsLogger.logTrackedEventWithParams("City_Data_Dl_Failed", params);
            showDownloadError(R.string.error_please_restart);
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showRestartSnackbar(R.string.error_please_restart);
            }
            return;
        }
        // Cleared before querying so earlier progress values are not reused for this run.
        assetStateSource.resetProgress();
        assetPackManager.getPackStates(packList)
                .addOnCompleteListener(task -> onAssetPackStateResult(packList, task))
                .addOnFailureListener(CityMapFragment.this::onAssetPackStateError)
                .addOnCanceledListener(CityMapFragment.this::onAssetPackStateCancelled);
    }

}
