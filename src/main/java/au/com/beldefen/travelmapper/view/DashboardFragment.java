/*
 * Builds the dashboard screen as a stack of horizontal RecyclerViews, each filled with MapItem
 * tiles made from string and drawable resources, preferences, the signed-in Firebase user and view
 * models. Each row gets a MapItemAdapter whose click listener reads the tapped tile's MapItem from
 * the view tag and switches on its id to call a MainActivity method. onCreateView starts a
 * one-time user location fetch, inflates the layout and builds five rows; onViewCreated then
 * builds the country row. The places and profile tiles stay in fields so setItemLoading and
 * refreshPrivacyItem can later change single tiles by position. Ads are created by loadAd and
 * refreshAds and released in disposeAd or onDestroy; the screen is held in portrait from onAttach
 * to onDetach.
 */
package au.com.beldefen.travelmapper.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.MapItem;
import au.com.beldefen.travelmapper.model.UserLocation;

import app.support.AnalyticsLogger;
import app.support.FlagUrlHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.loader.AppUtils;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;

import app.ads.ConsentManager;
import app.ads.QuickAdController;

import app.browse.MapItemAdapter;
import app.ui.binding.DashboardBinding;
import messages.MessageDialogs;
import region.RegionMapping;
import location.LocationSource;
import app.purchase.NpProductCatalog;
import text.TextFormatter;
import ui.SpaceItemDecoration;
import app.viewmodel.AirportViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.ViewModelFactory;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class DashboardFragment extends Fragment {
    /**
     * Filled by AndroidSupportInjection in onAttach; every ViewModelProvider in the setup methods
     * uses it, so no row can be built before the fragment is attached.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Supplies the Single that requestUserLocation subscribes to.
     */
    @Inject
    LocationSource locationProvider;

    /**
     * Set in onCreateView; the scroll listeners, loadAd and onViewCreated read views from it, so
     * it must exist before any of them run.
     */
    private DashboardBinding binding;

    /**
     * Last value handed to handleLocation; together with the location-checked preference, a
     * non-null value lets requestUserLocation skip a new fetch. It lives only as long as this
     * fragment instance.
     */
    private UserLocation userLocation;

    /**
     * Created in onCreateView just before requestUserLocation, which adds its subscription here in
     * onSubscribe; cleared in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * The places and profile lists and adapters are kept in fields because setItemLoading and
     * refreshPrivacyItem update one of their tiles by position after setup.
     */
    private RecyclerView placesList;
    private MapItemAdapter placesAdapter;
    private RecyclerView profileList;
    private MapItemAdapter profileAdapter;

    /**
     * Raw lists handed to the places and profile adapters; a tile's index here is the position
     * passed to the adapter's setItem.
     */
    private List placeItems;
    private List profileItems;

    /**
     * Created by loadAd and set back to null by disposeAd or onDestroy after destroyAds.
     */
    private QuickAdController adView;
    /**
     * Read from Remote Config in onCreate; onUpgradeClick uses it to choose between the add-on
     * dialog and a direct purchase.
     */
    private boolean showQuickAdPopup = false;

    /**
     * Fills the account row in a fixed order: profile, passport, addons, language, notifications,
     * delete_account only when signed in, then a hidden privacy tile. The user read here is
     * captured by the adapter's click listener, so clicks act on the user as it was when the row
     * was built.
     */
    private void setupProfileSection(DashboardBinding binding) {
        profileList = binding.accountRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        profileList.setLayoutManager(lm);
        profileList.addItemDecoration(new SpaceItemDecoration(20));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        profileItems = new ArrayList();

        // User profile
        MapItem pi = new MapItem();
        pi.setId("profile");
        // Signed out shows the create_profile string; signed in shows the display name, a newline,
        // then the logout string followed by a question mark.
        pi.setTitle(user == null ? getString(R.string.create_profile) : user.getDisplayName() +
                "\n" + getString(R.string.logout) + "?");
        // A signed-in tile carries the avatar URL under "avatar" instead of a drawable icon.
        if (user != null) {
            pi.setData(new HashMap() {
                {
                    put("avatar", FlagUrlHelper.getPhotoUrl(user));
                }
            });
        } else {
            pi.setIcon(R.drawable.ic_profile_black_32dp);
        }

        profileItems.add(pi);

        // Ends up true only when the UserPassport preference is non-empty and CountryViewModel
        // finds a country for it.
        boolean passportLinked;

        // User passport
        String pUrl = Prefs.getStringPref("UserPassport");
        MapItem pp = new MapItem();
        pp.setId("passport");
        if (TextUtils.isEmpty(pUrl)) {
            passportLinked = false;
        } else {
            // Scoped to this fragment, so it returns the same CountryViewModel instance that
            // setupCountryList uses.
            CountryViewModel countryModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
            Country childCt = countryModel.findCountry(pUrl);
            if (childCt == null) {
                passportLinked = false;
            } else {
                passportLinked = true;
                // Title joins the passport_of string, the country name and the AppUtils.flagEmoji
                // result for the country code, separated by spaces; data keeps the flag under
                // "passport" and the code under "country".
                pp.setTitle(getString(R.string.passport_of) + " " + childCt.getName() + " " + AppUtils.flagEmoji("", childCt.getCode()));
                pp.setData(new HashMap() {
                    {
                        put("passport", childCt.getFlag());
                        put("country", childCt.getCode());
                    }
                });
            }
        }

        // Covers both an empty preference and a stored code that no longer matches a country, so a
        // stale code shows the set_passport prompt.
        if (!passportLinked) {
            pp.setTitle(getString(R.string.set_passport));
            pp.setIcon(R.drawable.passport_icon);
        }
        profileItems.add(pp);

        // Addons
        MapItem addons = new MapItem();
        addons.setId("addons");
        addons.setTitle(getString(R.string.addons));
        addons.setIcon(R.drawable.ic_addon_black_32dp);
        profileItems.add(addons);

        // Languages
        MapItem locale = new MapItem();
        locale.setId("language");
        locale.setTitle(getString(R.string.change_language));
        locale.setIcon(R.drawable.ic_language_black_32dp);
        profileItems.add(locale);

        // Notifications
        MapItem notif = new MapItem();
        notif.setId("notifications");
        notif.setTitle(getString(R.string.manage_notifications));
        notif.setIcon(R.drawable.ic_notification_grey_32dp);
        profileItems.add(notif);

        // Delete account
        if (user != null) {
            MapItem del = new MapItem();
            del.setId("delete_account");
            del.setTitle(getString(R.string.delete_account));
            del.setIcon(R.drawable.ic_delete_forever_black_32dp);
            profileItems.add(del);
        }

        // Privacy options, hidden until consent requires them
        MapItem priv = new MapItem();
        priv.setId("privacy");
        priv.setTitle("Privacy");
        priv.setIcon(R.drawable.ic_privacy_black_32dp);
        priv.setVisible(false);
        profileItems.add(priv);

        profileAdapter = createProfileAdapter(profileItems, user);
        profileList.setHasFixedSize(true);
        profileList.setAdapter(profileAdapter);
    }

    /**
     * One tile per continent from AirportViewModel, with the continent code as id and the
     * translated name as title; an empty continent list gives an empty row. Clicks pass both to
     * showContinentByName.
     */
    private void setupExploreList(DashboardBinding binding) {
        AirportViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(AirportViewModel.class);
        List<Continent> continents = viewModel.getAllContinents();

        RecyclerView continentList = binding.continentRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        continentList.setLayoutManager(lm);
        continentList.addItemDecoration(new SpaceItemDecoration(20));

        List items = new ArrayList();
        for (Continent c : continents) {
            MapItem ci = new MapItem();
            ci.setId(c.getCode());
            ci.setTitle(TextFormatter.translate(getContext(), c.getName()));
            ci.setIcon(R.drawable.ic_map_black_32dp);
            items.add(ci);
        }

        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onExploreItemClick(view));
        continentList.setHasFixedSize(true);
        continentList.setAdapter(mapAdapter);
    }

    /**
     * Builds the country row: the device country from preferences (falling back to "US" when
     * unset), then the passport country, then five fixed codes, each added once. For UserCountry
     * "FR" and passport "DE" the order is FR, DE, US, GB, ES. Codes with no country, territories
     * and codes in RegionMapping.codes are then dropped, and a search tile is added last.
     */
    private void setupCountryList(DashboardBinding binding) {
        String userPassport = Prefs.getStringPref("UserPassport");
        String deviceCountryCode = Prefs.getStringPrefOrDefault("UserCountry", "US");
        String[] defaultCountries = new String[] {"US", "GB", "DE", "FR", "ES"};

        // Same fragment-scoped instance as the one used in setupProfileSection.
        CountryViewModel countryModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
        RecyclerView countryList = binding.countryRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        countryList.setLayoutManager(lm);
        countryList.addItemDecoration(new SpaceItemDecoration(20));

        List<String> countries = new ArrayList<>();
        List items = new ArrayList();

        // Add country where user is from to top
        if (deviceCountryCode != null) {
            countries.add(deviceCountryCode);
        }

        // Add passport country to top if not added
        if (userPassport != null && !countries.contains(userPassport)) {
            countries.add(userPassport);
        }

        // Add some default countries to top if they're not already added
        for (String c : defaultCountries) {
            if (!countries.contains(c)) {
                countries.add(c);
            }
        }

        // Build list items
        for (String ctCode : countries) {
            Country ct = countryModel.findCountry(ctCode);
            // A code is dropped when findCountry returns null, when the country is a territory, or
            // when it is one of RegionMapping.codes, so the row can hold fewer tiles than codes.
            if (ct != null && !ct.isTerritory() && !RegionMapping.codes.contains(ctCode)) {
                MapItem ci = new MapItem();
                ci.setId(ct.getCode());
                // The title uses the device locale's language code, for example "de" for a German
                // device.
                ci.setTitle(ct.getTranslatedName(Locale.getDefault().getLanguage()));
                ci.setData(new HashMap() {
                    {
                        put("flag", ct.getFlag());
                    }
                });
                items.add(ci);
            }
        }


        // Find country button
        MapItem find = new MapItem();
        find.setTitle(getString(R.string.find_country));
        find.setIcon(R.drawable.ic_search_map_black_32dp);
        items.add(find);

        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onCountryItemClick(view));
        countryList.setHasFixedSize(true);
        countryList.setAdapter(mapAdapter);

        // Updates the edge arrows only when a scroll settles. The left arrow hides when item 0 is
        // fully visible and the right arrow hides when the last item is; for 8 tiles with items 4
        // to 7 fully visible, the left arrow shows and the right one hides. When no item is fully
        // visible the layout manager returns NO_POSITION (-1), so both arrows show.
        countryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePos = lm.findFirstCompletelyVisibleItemPosition();

                    if (firstVisiblePos == 0) {
                        binding.cArrowLeftIv.setVisibility(View.GONE);
                    } else {
                        binding.cArrowLeftIv.setVisibility(View.VISIBLE);
                    }

                    int lastVisiblePos = lm.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePos == mapAdapter.getItemCount() - 1) {
                        binding.cArrowRightIv.setVisibility(View.GONE);
                    } else {
                        binding.cArrowRightIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Four fixed tiles in the order email, rating, instagram, facebook; their ids are the cases
     * that onFeedbackItemClick switches on.
     */
    private void setupFeedbackList(DashboardBinding binding) {
        RecyclerView feedbackList = binding.feedbackRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        feedbackList.setLayoutManager(lm);
        feedbackList.addItemDecoration(new SpaceItemDecoration(20));

        List items = new ArrayList();

        MapItem ci = new MapItem();
        ci.setId("email");
        ci.setTitle(getString(R.string.write_us));
        ci.setIcon(R.drawable.ic_rate_review_black_32dp);
        items.add(ci);

        ci = new MapItem();
        ci.setId("rating");
        ci.setTitle(getString(R.string.rate_us));
        ci.setIcon(R.drawable.ic_star_rate_black_32dp);
        items.add(ci);

        ci = new MapItem();
        ci.setId("instagram");
        ci.setTitle(getString(R.string.follow_us));
        ci.setIcon(R.drawable.ic_instagram_32dp);
        items.add(ci);

        ci = new MapItem();
        ci.setId("facebook");
        ci.setTitle(getString(R.string.like_us));
        ci.setIcon(R.drawable.ic_fb_like_32dp);
        items.add(ci);

        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onFeedbackItemClick(view));
        feedbackList.setHasFixedSize(true);
        feedbackList.setAdapter(mapAdapter);
    }

    /**
     * Six tiles whose ids are the cases in onPlacesItemClick; setItemLoading later finds one by
     * the same id in placeItems.
     */
    private void setupPlacesList(DashboardBinding binding) {
        placesList = binding.placesRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        placesList.setLayoutManager(lm);
        placesList.addItemDecoration(new SpaceItemDecoration(20));

        placeItems = new ArrayList();

        // Cities
        MapItem cl = new MapItem();
        cl.setId("city");
        cl.setTitle(getString(R.string.cities));
        cl.setIcon(R.drawable.ic_city_black_32dp);
        placeItems.add(cl);

        // Airports
        MapItem al = new MapItem();
        al.setId("airport");
        al.setTitle(getString(R.string.airports));
        al.setIcon(R.drawable.ic_airport_black_32dp);
        placeItems.add(al);

        // UNESCO Sites
        MapItem ul = new MapItem();
        ul.setId("unesco");
        ul.setTitle(getString(R.string.unesco_sites_short));
        ul.setIcon(R.drawable.ic_unesco_black_32dp);
        placeItems.add(ul);

        // National Parks
        MapItem pl = new MapItem();
        pl.setId("national_park");
        pl.setTitle(getString(R.string.national_parks));
        pl.setIcon(R.drawable.ic_landscape_black_32dp);
        placeItems.add(pl);

        // Places Visited
        MapItem vl = new MapItem();
        vl.setId("places_visited");
        vl.setTitle(getString(R.string.places_visited));
        vl.setIcon(R.drawable.ic_find_marker_32dp);
        placeItems.add(vl);

        // Cities Visited
        cl = new MapItem();
        cl.setId("cities_visited");
        cl.setTitle(getString(R.string.cities_visited));
        cl.setIcon(R.drawable.ic_city_black_32dp);
        // The "color" key is left out when the fragment has no context, so the adapter can find
        // the map without it.
        cl.setData(new HashMap() {
            {
                if (getContext() != null) {
                    put("color", ContextCompat.getColor(getContext(), R.color.map_color_europe));
                }
            }
        });
        placeItems.add(cl);

        placesAdapter = createPlacesAdapter(placeItems);
        placesList.setHasFixedSize(true);
        placesList.setAdapter(placesAdapter);
    }

    /**
     * Builds the world row: a countries visited tile with no id, stats, visa free, flags, visa
     * required, up to two custom lists, then new_list. The id-less first tile is how
     * onTravelItemClick chooses showWorldMap.
     */
    private void setupTravelList(DashboardBinding binding) {
        RecyclerView travelList = binding.worldRv;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        travelList.setLayoutManager(lm);
        travelList.addItemDecoration(new SpaceItemDecoration(20));

        List items = new ArrayList();

        // Add countries visited
        MapItem map = new MapItem();
        map.setTitle(getString(R.string.countries_visited));
        map.setIcon(R.drawable.ic_world_black_32dp);
        map.setData(new HashMap() {
            {
                if (getContext() != null) {
                    put("color", ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
            }
        });
        items.add(map);

        // Stats
        MapItem stats = new MapItem();
        stats.setId("stats");
        stats.setTitle(getString(R.string.stats_title));
        stats.setIcon(R.drawable.ic_stats_black_32dp);
        items.add(stats);

        // Visa free
        MapItem vfMap = new MapItem();
        vfMap.setId("visa_free");
        vfMap.setTitle(getString(R.string.visa_free));
        vfMap.setIcon(R.drawable.ic_been_visa_black_32dp);
        vfMap.setData(new HashMap() {
            {
                if (getContext() != null) {
                    put("color", ContextCompat.getColor(getContext(), R.color.map_color_europe));
                }
            }
        });
        items.add(vfMap);

        // Create Flag Collection
        MapItem flag = new MapItem();
        flag.setId("flags");
        flag.setTitle(getString(R.string.flag_collection));
        flag.setIcon(R.drawable.ic_flag_black_32dp);
        items.add(flag);

        // Visa required
        MapItem vrMap = new MapItem();
        vrMap.setId("visa_req");
        vrMap.setTitle(getString(R.string.visa_required));
        vrMap.setIcon(R.drawable.ic_doc_req_black_32dp);
        vrMap.setData(new HashMap() {
            {
                if (getContext() != null) {
                    put("color", ContextCompat.getColor(getContext(), R.color.map_color_others));
                }
            }
        });
        items.add(vrMap);

        // Custom lists
        CustomListViewModel listModel = new ViewModelProvider(this, viewModelFactory).get(CustomListViewModel.class);
        // Only the first two lists returned are shown; each has the id "custom_list", so the
        // tile's "listName" data tells them apart on click.
        List<CountryList> customLists = listModel.getListsByFlag(true);
        if (!customLists.isEmpty()) {
            int i = 0;
            for (CountryList rm : customLists) {
                // The counter stops the loop after two tiles; for five lists, two are added and
                // the loop breaks on the third.
                if (i < 2) {
                    MapItem c = new MapItem();
                    c.setId("custom_list");
                    c.setTitle(rm.getName());
                    c.setIcon(R.drawable.ic_map_black_32dp);
                    c.setData(new HashMap() {
                        {
                            put("listName", rm.getName());
                            put("color", rm.parseListColor());
                        }
                    });
                    items.add(c);
                    i += 1;
                } else {
                    break;
                }
            }
        }

        // New list
        MapItem cl = new MapItem();
        cl.setId("new_list");
        cl.setTitle(getString(R.string.create_travel_map));
        cl.setIcon(R.drawable.ic_list_add_black_32dp);
        items.add(cl);

        MapItemAdapter mapAdapter = createTravelAdapter(items);
        travelList.setHasFixedSize(true);
        travelList.setAdapter(mapAdapter);

        // Same arrow logic as the country row, but for the world row's arrows and adapter.
        travelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePos = lm.findFirstCompletelyVisibleItemPosition();

                    if (firstVisiblePos == 0) {
                        binding.wArrowLeftIv.setVisibility(View.GONE);
                    } else {
                        binding.wArrowLeftIv.setVisibility(View.VISIBLE);
                    }

                    int lastVisiblePos = lm.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePos == mapAdapter.getItemCount() - 1) {
                        binding.wArrowRightIv.setVisibility(View.GONE);
                    } else {
                        binding.wArrowRightIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Fetches user country information and update variables.
     * Note: It skips the request when location data is already available.
     */
    private void requestUserLocation() {
        // Skips when the UserLocationAvailable preference is true, or when the location was
        // already checked and this instance holds a result. A new fragment instance starts with
        // userLocation null, so with only the checked flag set it fetches again.
        if (Prefs.getBooleanPref("UserLocationAvailable")
                || (
                Prefs.isLocationChecked()
                && userLocation != null
        )) {
            logging.Logger2.tag("Location").debug("Skipped checking user location as data already available.");
        } else {
            // The fetch runs on the io scheduler and results come back on the main thread, after
            // onCreateView has returned; the country row built in onViewCreated therefore reads
            // whatever UserCountry held before this fetch.
            locationProvider.fetchLocation()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.SingleObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            // Added to the CompositeDisposable so onDestroy can cancel a pending
                            // fetch before handleLocation runs on a destroyed view.
                            disposables.add(disposable);
                        }

                        // Called from onSuccess; only a result with a non-null country code is
                        // logged and saved to preferences, while userLocation is assigned either
                        // way.
                        public void handleLocation(UserLocation result) {
                            if (result != null && result.getCountryCode() != null) {
                                Map<String, String> params = new HashMap<>();
                                // Analytics country uses the code when non-empty, else the country
                                // name, else "N/A"; a result with code "" and country "Spain" logs
                                // "Spain".
                                String ct = TextUtils.isEmpty(result.getCountryCode()) ? TextUtils.isEmpty(result.getCountry()) ? "N/A" : result.getCountry() : result.getCountryCode();
                                params.put("Country", ct);
                                String city = !TextUtils.isEmpty(result.getCity()) ? result.getCity() : "N/A";
                                params.put("City", city);
                                AnalyticsLogger.logEventWithParams("Current_Location_Fetched", params);

                                // The stored values are read by setupCountryList on a later build
                                // and by other screens through the same preference keys.
                                Prefs.putStringPref("UserCountry", result.getCountryCode());
                                Prefs.putStringPref("UserCity", result.getCity());
                                Prefs.putDoublePref("ULL", result.getLat());
                                Prefs.putDoublePref("ULG", result.getLng());

                                // For USA map - set coordinates
                                String lastCity = Prefs.getStringPref("LastCityMapLoc");
                                // Stores a fixed string under LastCityMapLoc only when none is
                                // saved yet and the country code is "US", so a saved location is
                                // never overwritten here.
                                if (TextUtils.isEmpty(lastCity) && !TextUtils.isEmpty(result.getCountryCode()) && result.getCountryCode().equals("US")) {
                                    Prefs.putStringPref("LastCityMapLoc", "38.0,-97.0");
                                }

                                logging.Logger2.tag("Location").debug("Successfully fetched data on location: %s, %s", result.getCity(), result.getCountryCode());
                            } else {
                                logging.Logger2.tag("Location").debug("Fetched data on location but no result was returned.");
                            }

                            userLocation = result;
                        }

                        @Override
                        public void onError(Throwable error) {
                            // An UnknownHostException is logged only as a warning because it
                            // points to no network; any other error is logged with its stack.
                            if (error instanceof UnknownHostException) {
                                logging.Logger2.tag("Location").warn("Failed to fetch data on location, check internet connection - %s", error.getMessage());
                            } else {
                                logging.Logger2.tag("Location").error(error, "Failed to fetch data on location.");
                            }
                        }

                        @Override
                        public void onSuccess(Object value) {
                            // The observer is raw, so the value arrives as Object and is cast to
                            // UserLocation before handling.
                            handleLocation((UserLocation) value);
                        }
                    });

            // Mark the location as requested
            Prefs.setLocationChecked(true);
        }
    }

    /**
     * The user passed in is captured by the listener, which passes it to onProfileSectionClick on
     * every tap.
     */
    private MapItemAdapter createProfileAdapter(List items, FirebaseUser user) {
        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onProfileSectionClick(user, view));
        return mapAdapter;
    }

    private MapItemAdapter createPlacesAdapter(List items) {
        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onPlacesItemClick(view));
        return mapAdapter;
    }

    private MapItemAdapter createTravelAdapter(List items) {
        MapItemAdapter mapAdapter = new MapItemAdapter(getContext(), items);
        mapAdapter.setItemClickListener(view -> onTravelItemClick(view));
        return mapAdapter;
    }

    private void onExploreItemClick(View view) {
        // The adapter's click listener receives a view whose tag is the MapItemViewHolder; its
        // item is the tile's MapItem.
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        // Every click handler does nothing when the fragment is detached or hosted by anything
        // other than MainActivity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showContinentByName(mi.getId(), mi.getTitle());
        }
    }

    private void onCountryItemClick(View view) {
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // The search tile has no id, so it opens the full country map with a null code and
            // true.
            String cItem = mi.getId();
            ((MainActivity) getActivity()).showCountryMapFull(cItem, cItem == null);
        }
    }

    private void onFeedbackItemClick(View view) {
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // Ids not listed here do nothing.
            switch (mi.getId()) {
                case "email":
                    ((MainActivity) getActivity()).sendEmail();
                    break;
                case "rating":
                    ((MainActivity) getActivity()).rateApp();
                    break;
                case "facebook":
                    ((MainActivity) getActivity()).openFacebookPage(true);
                    break;
                case "instagram":
                    ((MainActivity) getActivity()).openInstagram(true);
                    break;
            }
        }
    }

    /**
     * Logs the dismissal, has ConsentManager log its state, then sends one analytics event. The
     * params hold the consent status, the error code only when an error came back, the purpose
     * consents, and a "reason" summary of four flags, such as "GDPR: true | Ads: true | Personal
     * false | Limited: false".
     */
    private void onPrivacyOptionsDismissed(consent.ConsentFormError error) {
        if (error != null) {
            logging.Logger2.tag("Consent").debug("Consent form dismissed: %s", error.getMessage());
        } else {
            logging.Logger2.tag("Consent").debug("Consent form dismissed: %s", "without an error");
        }

        ConsentManager.getInstance(getActivity()).logConsentState(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(ConsentManager.getInstance(getActivity()).getConsentStatus()));
        if (error != null) {
            params.put("errorCode", String.valueOf(error.getErrorCode()));
        }
        params.put("purpose", ConsentManager.getPurposeConsents(getActivity()));
        params.put(
                "reason",
                String.format(
                        "GDPR: %s | Ads: %s | Personal %s | Limited: %s",
                        ConsentManager.isGdprApplies(getActivity()), ConsentManager.canShowAds(getActivity()),
                        ConsentManager.isPersonalisedConsent(getActivity()), ConsentManager.isLimitedAds(getActivity())
                )
        );
        AnalyticsLogger.logEventWithParams("Privacy_Options_Dismissed", params);
    }

    /**
     * Dispatches by tile id; the delete branch needs the user captured when the row was built and
     * passes that user's email.
     */
    private void onProfileSectionClick(final FirebaseUser user, View view) {
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (mi.getId().equals("profile")) {
                ((MainActivity) getActivity()).openAccountDrawer(true);
            } else if (mi.getId().equals("passport")) {
                ((MainActivity) getActivity()).showPassportList(false, true);
            } else if (mi.getId().equals("addons")) {
                ((MainActivity) getActivity()).showAddons();
            } else if (mi.getId().equals("language")) {
                ((MainActivity) getActivity()).showLanguageDialog();
            } else if (mi.getId().equals("notifications")) {
                ((MainActivity) getActivity()).showNotificationSettings();
            } else if (mi.getId().equals("delete_account") && user != null) {
                ((MainActivity) getActivity()).requestAccountDeletion(user.getEmail());
            } else if (mi.getId().equals("privacy")) {
                // The dismissal callback receives the form error, or null, and hands it to
                // onPrivacyOptionsDismissed.
                consent.ConsentForms.showPrivacyOptionsForm(getActivity(), error -> onPrivacyOptionsDismissed(error));
            }
        }
    }

    private void onPlacesItemClick(View view) {
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // The filtered views pass a null first argument and a fixed integer for each tile; ids
            // not listed do nothing.
            switch (mi.getId()) {
                case "city":
                    ((MainActivity) getActivity()).showCityMap();
                    break;

                case "airport":
                    ((MainActivity) getActivity()).showPlaces();
                    break;

                case "unesco":
                    ((MainActivity) getActivity()).showPlacesFiltered(null, 5);
                    break;

                case "national_park":
                    ((MainActivity) getActivity()).showPlacesFiltered(null, 7);
                    break;

                case "places_visited":
                    ((MainActivity) getActivity()).showPlacesFiltered(null, 3);
                    break;

                case "cities_visited":
                    ((MainActivity) getActivity()).showCityMapFiltered(null, 2);
                    break;
            }
        }
    }

    private void onTravelItemClick(View view) {
        MapItemAdapter.MapItemViewHolder holder = (MapItemAdapter.MapItemViewHolder) view.getTag();
        MapItem mi = holder.item;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // The countries visited tile is the only travel tile without an id, so an empty id
            // opens the plain world map.
            if (TextUtils.isEmpty(mi.getId())) {
                ((MainActivity) getActivity()).showWorldMap();
            } else if (mi.getId().equals("visa_free")) {
                ((MainActivity) getActivity()).showWorldMapFor(null, "Visa Free");
            } else if (mi.getId().equals("visa_req")) {
                ((MainActivity) getActivity()).showWorldMapFor(null, "Visa Required");
            } else if (mi.getId().equals("custom_list") && mi.getData() != null) {
                String listName = (String) mi.getData().get("listName");
                ((MainActivity) getActivity()).showWorldMapFor(null, listName);
            } else if (mi.getId().equals("new_list")) {
                ((MainActivity) getActivity()).showWorldMapFor(null, "New List");
            } else if (mi.getId().equals("stats")) {
                ((MainActivity) getActivity()).showStats();
            } else if (mi.getId().equals("flags")) {
                ((MainActivity) getActivity()).showFlags();
            }
        }
    }

    /**
     * With the popup flag on, it opens the add-on dialog with the source suffixed "_Quick", for
     * example "Dashboard_Quick"; otherwise it starts the purchase directly.
     */
    private void onUpgradeClick(String src, View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (showQuickAdPopup) {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free", src + "_Quick");
            } else {
                ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
            }
        }
    }

    /**
     * Finds the privacy tile's index by a linear scan over profileItems, counting the tiles before
     * it, and sets its visibility from ConsentManager. The update is skipped when the tile is not
     * found or while RecyclerView is computing a layout, because changing adapter items during a
     * layout pass raises an IllegalStateException. A skipped update is not retried here.
     */
    private void refreshPrivacyItem() {
        if (getActivity() != null) {
            MapItem pi = null;
            int position = 0;
            for (MapItem it : (List<MapItem>) profileItems) {
                if (it.getId().equals("privacy")) {
                    pi = it;
                    break;
                } else {
                    position += 1;
                }
            }

            if (!profileList.isComputingLayout() && pi != null && position >= 0 && position < profileItems.size()) {
                pi.setVisible(ConsentManager.getInstance(getActivity()).isPrivacyOptionsRequired());
                profileAdapter.setItem(position, pi);
            }
        }
    }

    /**
     * Public so the host can release ads; destroyAds runs once per controller because the field is
     * cleared after it.
     */
    public void disposeAd() {
        if (adView != null) {
            adView.destroyAds();
            adView = null;
        }
    }

    // Loads one ad when only is set, otherwise up to the configured limit (at most 5)
    public void loadAd(boolean only) {
        // Needs the binding from onCreateView, so it only works once the view exists. The upgrade
        // callback routes taps to onUpgradeClick with source "Dashboard".
        if (getActivity() != null) {
            adView = new QuickAdController(
                    getActivity(), binding.adViewCont, binding.adView, "Dashboard", view -> onUpgradeClick("Dashboard", view)
            );

            // Load ad
            int limit = RemoteConfigDefaults.readDefaultRemoteInt("Dashboard_Ad_Limit", 2);
            // The Remote Config value defaults to 2; a configured 8 still requests 5, and only
            // requests 1 whatever the limit.
            adView.requestNativeAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", only ? 1 : Math.min(limit, 5), "Dashboard");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before any lifecycle
        // code that uses them.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (getActivity() != null) {
            // Locks the host activity to portrait while this fragment is attached; onDetach lets
            // it rotate again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so a Remote Config change takes effect when the
        // dashboard is next created.
        showQuickAdPopup = FirebaseRemoteConfig.getInstance().getBoolean("QuickAdView_Popup");
        // Empty lists until the setup methods replace them with the lists given to the adapters.
        placeItems = new ArrayList<>();
        profileItems = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dashboard, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Must be created before requestUserLocation, whose onSubscribe adds the subscription to
        // it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Check user country data
        requestUserLocation();

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        binding = DashboardBinding.bind(view);
        // Each setup method builds its own row independently, and the binding is set just above;
        // the country row is built later, in onViewCreated.
        setupTravelList(binding);
        setupPlacesList(binding);
        setupExploreList(binding);
        setupProfileSection(binding);
        setupFeedbackList(binding);
        return view;
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // Clearing disposes the pending location fetch, so its result is not applied after the
            // fragment is gone.
            disposables.clear();
        }
        if (adView != null) {
            adView.destroyAds();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // Undoes the portrait lock set in onAttach.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If ad free was already bought, or the host is not MainActivity, it shows the
        // already_ad_free message; otherwise it opens the add-on dialog with source "Flags". The
        // tap is reported as handled either way.
        if (item.getItemId() == R.id.ad_free) {
            boolean isAdFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            if (isAdFree || !(getActivity() instanceof MainActivity)) {
                if (getContext() != null) {
                    MessageDialogs.makeMessage(getContext(), R.string.already_ad_free).show();
                }
            } else {
                ((MainActivity) getActivity()).showAddonDialog("tm_upgrade_ad_free", "Flags");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.ad_free);
        if (item != null) {
            // Hides the ad free menu entry once the purchase preference is true.
            item.setVisible(!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view each time the dashboard resumes, not only on creation.
        AnalyticsLogger.logScreenView(getActivity(), "Dashboard", getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set the binding, which this row's views and scroll listener
        // read.
        setupCountryList(binding);
    }

    // Loads ads unless ad free was purchased, then refreshes the privacy item
    public void refreshAds(boolean only) {
        if (getActivity() != null) {
            boolean isAdFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            if (!isAdFree) {
                loadAd(only);
            }
        }
        // Runs even when ads are skipped or the fragment is detached, because refreshPrivacyItem
        // does its own activity check.
        refreshPrivacyItem();
    }

    /**
     * Finds a places tile by id and sets its loading flag through the adapter; for example
     * setItemLoading("airport", true) finds index 1 and updates position 1. An id with no tile
     * changes nothing.
     */
    public void setItemLoading(String itemId, boolean mode) {
        MapItem pi = null;
        int position = 0;
        for (MapItem it : (List<MapItem>) placeItems) {
            if (it.getId().equals(itemId)) {
                pi = it;
                break;
            } else {
                position += 1;
            }
        }

        // Skipped during a layout pass for the same reason as in refreshPrivacyItem.
        if (!placesList.isComputingLayout() && pi != null && position >= 0 && position < placeItems.size()) {
            pi.setLoadingData(mode);
            placesAdapter.setItem(position, pi);
        }
    }
}
