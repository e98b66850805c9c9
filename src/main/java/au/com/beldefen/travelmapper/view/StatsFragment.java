/*
 * Builds the travel statistics screen. On view creation it reads visit counts from several
 * injected view models and fills two summary progress bars, a continent pie chart, two horizontal
 * bar charts, and rows of progress bars that createCategoryRow and createCategoryRow's sibling
 * createItemRow append into containers of the binding. The model fields must be assigned in
 * onCreateView before the setup methods run, because those methods read them. Locked rows send
 * clicks to handlePurchase, which maps a code to a store product and has the host MainActivity
 * either buy it or show a pending dialog. The options menu shares a rendered image of the screen
 * or offers the ad-free upgrade, and the activity is held in portrait while the fragment is
 * attached.
 */
package au.com.beldefen.travelmapper.view;

import app.ads.QuickAdController;
import app.loader.AppUtils;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;
import app.park.SiteLabels;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.FlagLoader;
import text.TextFormatter;
import app.ui.binding.CategoryProgressBinding;
import app.ui.binding.LockedItemBinding;
import app.ui.binding.StatsFragmentBinding;
import app.viewmodel.AirportRepository;
import app.viewmodel.AirportViewModel;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.UnescoRepository;
import app.viewmodel.ViewModelFactory;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryVisitSummary;
import au.com.beldefen.travelmapper.model.NationalPark;

import com.android.billingclient.api.Purchase;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class StatsFragment extends Fragment {

    /**
     * Set by AndroidSupportInjection in onAttach; every ViewModelProvider in this class is built
     * with it, so a model lookup before onAttach would get a null factory.
     */
    @Inject
    ViewModelFactory factory;

    /**
     * Assigned in onCreateView before any section is built; the continent charts, the states
     * chart, the city rows and the national park rows all call findCountry or count methods on it.
     */
    private CountryViewModel summaryModel;
    /**
     * Supplies the visited-region summaries and per-country region counts for the states chart,
     * and the region totals used as the maximum of each city row.
     */
    private CountryRegionViewModel mapModel;
    /**
     * Supplies the per-country city summaries and city counts for the cities section.
     */
    private CityViewModel countryModel;

    /**
     * Created only when the ad-free flag is unset, so it stays null for upgraded users; onDestroy
     * releases it.
     */
    private QuickAdController adView;

    /**
     * Holds the views of the inflated stats layout; every setup method writes into it, and
     * shareStats renders its statsCont view.
     */
    private StatsFragmentBinding binding;

    /**
     * Passes a null code, so the row is never clickable, and lock false, so the bar, count and
     * percent are always shown.
     */
    private View createProgressRow(String name,int progress,int max,@ColorInt Integer color){
        return createCategoryRow(null, name, progress, max, color, false);
    }
    /**
     * When lock is true the bar's max, count text and animation are skipped, the percent is hidden
     * and a lock image shown; a click then starts a purchase for code, but only when code is
     * non-empty. A null color keeps the bar's tint from the layout.
     */
    private View createCategoryRow(@Nullable String code,String name,int progress,int max,@Nullable @ColorInt Integer color, boolean lock){

        // Floored, not rounded: 2 of 3 gives 66.67, stored as 66 and shown as "66%". A zero max
        // leaves 0, so the division never runs.
        double percent = 0;
        if (max != 0) {
            percent = Math.floor((double) progress / (double) max * 100);
        }

        // Inflated without a parent, so layout params are set by hand here and the caller attaches
        // the row with addView.
        View cat_row = LayoutInflater.from(getContext()).inflate(R.layout.layout_cat_horibar, null);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        cat_row.setLayoutParams(params);

        CategoryProgressBinding progressBinding = CategoryProgressBinding.bind(cat_row);
        // A size-0 UNSPECIFIED spec lets the detached row measure to its natural size, and laying
        // it out at that size gives it real bounds before its views are filled.
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cat_row.measure(measureSpecWidth,measureSpecWidth);
        cat_row.layout(0, 0, cat_row.getMeasuredWidth(), cat_row.getMeasuredHeight());

        progressBinding.categoryText.setText(name);
        if (!lock) {
            if (color != null) {
                progressBinding.progressBar.setProgressTintList(ColorStateList.valueOf(color));
            }
            // The max is set before the animation because a ProgressBar clamps progress to its
            // current max; with the default max of 100, a target of 150 out of 200 would stop at
            // 100.
            progressBinding.progressBar.setMax(max);
            progressBinding.totalProgressText.setText(String.format("%d/%d", progress, max));
            // Animates the bar's progress property through its setter from its current value to
            // the target over one second.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBinding.progressBar, "progress", progress);
            animation.setDuration(1000);
            animation.start();
            progressBinding.percentText.setText(String.format("%.0f%%", percent));
        }
        // Applied on both paths, so a locked row shows only the name and the lock image.
        progressBinding.percentText.setVisibility(lock ? View.GONE : View.VISIBLE);
        progressBinding.imageView.setVisibility(lock ? View.VISIBLE : View.GONE);

        if (lock && !TextUtils.isEmpty(code)) {
            progressBinding.container.setOnClickListener(view -> onCategoryClick(code, view));
        }
        return cat_row;

    }
    /**
     * Unlike createCategoryRow, the progress text and side label arrive ready-made from the
     * caller, and a locked row always gets a click listener that offers the purchase keyed by the
     * country's code. country must be non-null, since its code is read for the flag first.
     */
    private View createItemRow(Country country,int progress,int max,String progressText,String label,boolean lock){

        View row = LayoutInflater.from(getContext()).inflate(R.layout.layout_horibar, null);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        LockedItemBinding progressBinding = LockedItemBinding.bind(row);
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        row.measure(measureSpecWidth,measureSpecWidth);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        FlagLoader.loadFlag(getContext(),progressBinding.imageView, country.getCode(), null);
        if (!lock) {
            progressBinding.totalProgressBar.setMax(max);
            progressBinding.totalProgressText.setText(progressText);

            ObjectAnimator totalAnimation = ObjectAnimator.ofInt(progressBinding.totalProgressBar, "progress", progress);
            totalAnimation.setDuration(1000);
            totalAnimation.start();
        }
        // The label is set even on a locked row but then hidden, so locked rows show only the
        // flag, bar and lock image.
        progressBinding.totalCountText.setText(label);
        progressBinding.totalCountText.setVisibility(lock ? View.GONE : View.VISIBLE);
        progressBinding.lockImage.setVisibility(lock ? View.VISIBLE : View.GONE);

        if (lock) {
            progressBinding.container.setOnClickListener(view -> onItemClick(country, view));
        }
        return row;
    }



    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so factory is already set when any later lifecycle
        // step creates view models.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);

        if(getActivity() != null) {
            // Held in portrait for as long as the fragment is attached; onDetach releases the
            // lock.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stats, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call the menu callbacks below are not invoked, so the share and ad-free
        // items would not appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        binding = StatsFragmentBinding.bind(view);

        //Load models
        summaryModel = new ViewModelProvider(this, factory).get(CountryViewModel.class);
        // Each provider is scoped to this fragment. The continent model is only needed locally for
        // the continent list, while the other three are kept in fields for the setup methods.
        AirportViewModel continentModel = new ViewModelProvider(this, factory).get(AirportViewModel.class);
        mapModel = new ViewModelProvider(this,factory).get(CountryRegionViewModel.class);
        countryModel = new ViewModelProvider(this,factory).get(CityViewModel.class);

        //Set world progress
        final int visitedCountryCount = summaryModel == null ? 0 : summaryModel.countAllCountries();
        // A null model falls back to zero counts, which the percent guard below turns into 0%.
        final int totalCountries = summaryModel == null ? 0 : summaryModel.countTerritories();
        double worldPercent = 0;
        if (totalCountries != 0) {
            // For example, 25 visited of 195 gives 12.82, floored to 12, and the text reads
            // "25/195\n(12%)".
            worldPercent = Math.floor((double) visitedCountryCount / (double) totalCountries * 100);
        }

        // Max before the animation, for the same clamping reason as in createCategoryRow.
        binding.worldProgress.setMax(totalCountries);
        binding.worldProgressStats.setText(String.format("%d/%d\n(%.0f%%)", visitedCountryCount, totalCountries, worldPercent));
        ObjectAnimator worldAnimation = ObjectAnimator.ofInt(binding.worldProgress, "progress",visitedCountryCount);
        worldAnimation.setDuration(1000);
        worldAnimation.start();

        final int visitedCityCount = summaryModel == null ? 0 : summaryModel.countAllCities();
        final int totalCities = summaryModel == null ? 0 : summaryModel.countAllAirports();
        // Same floored percent as the world bar, with countAllCities as the progress and
        // countAllAirports as the max; a zero max yields 0.
        double individuals = totalCities == 0 ? 0 : Math.floor((double)visitedCityCount/(double)totalCities*100);
        binding.territoryProgress.setMax(totalCities);
        binding.territoryProgressStats.setText(String.format("%d/%d\n(%.0f%%)", visitedCityCount, totalCities, individuals));
        ObjectAnimator territoryAnimation = ObjectAnimator.ofInt(binding.territoryProgress, "progress",visitedCityCount);
        territoryAnimation.setDuration(1000);
        territoryAnimation.start();

        //Glance at world
        List<Continent> continentList = continentModel.getAllContinents();
        // The same continent list feeds both the pie and the continent bar chart, so they list
        // continents in the same order.
        setupContinentPie(binding.worldPieChart,continentList);

        // Each section is built first, then its link gets a text and a handler that navigates
        // through MainActivity.
        binding.worldMapLink.setText(String.format("↪ %s", getString(R.string.go_to_world_map)));
        binding.worldMapLink.setOnClickListener(this::openWorldMap);

        //Continent
        setupContinentChart(binding.continentStatsChart,continentList);
        binding.continentMapLink.setText(String.format("↪ %s", getString(R.string.go_to_continent_map)));
        binding.continentMapLink.setOnClickListener(this::openContinentMap);

        //States
        setupStatesChart(binding.countryStatsChart);
        binding.countryMapLink.setText(String.format("↪ %s", getString(R.string.go_to_states_map)));
        binding.countryMapLink.setOnClickListener(this::openStatesMap);

        //Cities
        setupCities();
        binding.cityMapLink.setText(String.format("↪ %s", getString(R.string.go_to_city_map)));
        binding.cityMapLink.setOnClickListener(this::openCityMap);

        //Airports
        setupAirports();
        binding.airportMapLink.setText(String.format("↪ %s", getString(R.string.go_to_airports_map)));
        binding.airportMapLink.setOnClickListener(this::openAirportMap);

        //Unesco
        setupUnesco();
        binding.unescoMapLink.setText(String.format("↪ %s", getString(R.string.go_to_unesco_map)));
        binding.unescoMapLink.setOnClickListener(this::openUnescoMap);

        //US national park sites
        setupNationalParkSites();

        //National Parks
        setupNationalParks();
        binding.nationalParksMapLink.setText(String.format("↪ %s", getString(R.string.go_to_national_parks_map)));
        binding.nationalParksMapLink.setOnClickListener(this::openNationalParksMap);

        // The flag is read from preferences, which handlePurchase also writes; ads are requested
        // only while it is false.
        boolean upgraded = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
        if (!upgraded) {
            adView = new QuickAdController(getActivity(),binding.adViewCont, binding.adView,"Travel_Stats",this::onUpgradeClick);
            // Remote default of 3, capped by Math.min at 5, so a configured 8 requests 5 ads.
            int perPage = RemoteConfigDefaults.readDefaultRemoteInt("Travel_Stats_Ad_Limit",3);
            adView.requestNativeAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", Math.min(perPage,5),"Travel_Stats");
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Only a controller that was created is released, and dropping the reference afterwards
        // keeps a second release from reaching destroyed ads.
        if (adView != null) {
            adView.destroyAds();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(getActivity() != null) {
            // Restores the free orientation that onAttach replaced with portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both handled items return true so the host does not also process them.
        if (item.getItemId() == R.id.menu_share) {
            shareStats();
            return true;
        } else if (item.getItemId() == R.id.ad_free) {
            // The flag is reread at click time, so a purchase finished after the view was built is
            // honoured.
            boolean isAdFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            // The dialog opens only when not ad-free and the host is MainActivity; every other
            // case falls to the toast, which needs a context.
            if (!isAdFree && getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).showAddonDialog("tm_upgrade_ad_free", "Stats");
            } else if (getContext() != null) {
                messages.MessageDialogs.makeToast(getContext(),R.string.already_ad_free).show();
            }
            return true;
        }
        // Items this fragment does not own go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null when the menu lacks the item, so visibility is set only when
        // found; the item is hidden once the ad-free flag is true.
        MenuItem item = menu.findItem(R.id.ad_free);
        if (item != null) {
            boolean isAdFree = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            item.setVisible(!isAdFree);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to the screen counts as another view.
        AnalyticsLogger.logScreenView(getActivity(),"Stats",getClass().getSimpleName());
    }

    /**
     * The sku is a code passed from a locked row, for example a country code, and NpProductCatalog
     * maps it to a store product id.
     */
    private void handlePurchase(String sku) {
        String productId = NpProductCatalog.getNPStoreProductType(sku);
        // An empty mapping or a missing host counts as failure: an event named after the sku is
        // logged and, given a context, a long toast shown.
        if(TextUtils.isEmpty(productId) || getActivity() == null) {
            AnalyticsLogger.logEvent2(sku+"_Purchase_Failed_NA");
            if (getContext() != null) {
                messages.MessageDialogs.makeToast(getContext(), R.string.failed_purchase_msg, Toast.LENGTH_LONG).show();
            }
        } else {
            // The host is cast to MainActivity to look up any existing purchase of the mapped
            // product.
            Purchase purchase = ((MainActivity)getActivity()).findPurchase(productId);
            // Both flags are rewritten from the purchase's state: no purchase sets both false,
            // PURCHASED sets only the purchased flag, PENDING only the pending flag.
            Prefs.putBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(productId), purchase != null && purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED);
            Prefs.putBooleanPref(NpProductCatalog.getProductPendingSharedPrefKey(productId), purchase != null && purchase.getPurchaseState()==Purchase.PurchaseState.PENDING);
            // Only a pending purchase shows the pending dialog; any other state, including none,
            // goes on to startPurchase.
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                ((MainActivity)getActivity()).showPendingPurchaseDialog(productId);
            } else {
                ((MainActivity)getActivity()).startPurchase(productId);
            }
        }
    }

    private void shareStats() {
        AnalyticsLogger.logEvent2("Share_Statistics");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_stats_text, getString(R.string.download_app_text,"https://play.google.com/store/apps/details?id=au.com.beldefen.travelmapper")));
        // saveView renders the stats container to an image, and the value it returns is sent as
        // the stream; the read-permission flag lets the chosen app open it.
        share.putExtra(Intent.EXTRA_STREAM, ShareImages.saveView(getContext(), binding.statsCont,"Travelmapperapp_Travel_Stats"));
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_stats)));
    }

    /**
     * view is unused; the code goes straight through, for example "US" from the park-site rows.
     */
    private void onCategoryClick(String sku, View view) {
        handlePurchase(sku);
    }

    /**
     * The country's code is used as the sku, so each country maps to its own product.
     */
    private void onItemClick(Country country, View view) {
        handlePurchase(country.getCode());
    }

    /**
     * Sorts by floored visit percent, highest first; a zero total counts as 0%. With 3 of 4 (75)
     * and 1 of 2 (50), Double.compare(50, 75) is negative, so the 75% summary sorts ahead.
     */
    private static int compareByPercent(CountryVisitSummary first,CountryVisitSummary second) {
        double firstPercent = first.getTotalCount() == 0 ? 0 : Math.floor((double)first.getVisitCount()/(double)first.getTotalCount()*100);
        double secondPercent = second.getTotalCount() == 0 ? 0 : Math.floor((double)second.getVisitCount()/(double)second.getTotalCount()*100);
        //Order in descending order
        return Double.compare(secondPercent, firstPercent);
    }


    /**
     * Each open method logs "Stats_Map_Nav" with its section as the type value before navigating,
     * and does nothing when the host is missing or not MainActivity.
     */
    private void openWorldMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","World");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showWorldMap();
        }
    }
    private void openContinentMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","Continent");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showContinentMap();
        }
    }
    private void openStatesMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","Country States");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showCountryMap();
        }
    }
    private void openCityMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","City");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showCityMap();
        }
    }
    private void openAirportMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","Airport");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showPlaces();
        }
    }
    /**
     * Unlike the airport link, it calls showPlacesFiltered with a null first argument and a fixed
     * filter value, passed as it stands.
     */
    private void openUnescoMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","UNESCO");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav",params);
            ((MainActivity) getActivity()).showPlacesFiltered(null,5);
        }
    }
    private void openNationalParksMap(View view) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Map<String, String> params = new HashMap<>();
            params.put("type","National Parks");
            AnalyticsLogger.logEventWithParams("Stats_Map_Nav", params);
            ((MainActivity) getActivity()).showPlacesFiltered(null,7);
        }
    }

    /**
     * Given to the ad controller as its upgrade callback; it starts the ad-free product directly,
     * without handlePurchase's mapping or pending check.
     */
    private void onUpgradeClick(View view) {
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).startPurchase("tm_upgrade_ad_free");
        }
    }

    /**
     * Fills the airport summary line, then appends one unlocked progress row per size level to
     * airportCatsCont.
     */
    private void setupAirports() {

        AirportRepository airportModel = new ViewModelProvider(this,factory).get(AirportRepository.class);
        int all = airportModel.countVisited();

        List<Country> groupCountries = new ArrayList<>();
        // The returned list's size is the country count in the summary line.
        List<Country> countries = airportModel.loadCodes(groupCountries);


        // Singular only for exactly one; zero takes the plural. Both words are lowercased before
        // being inserted after their numbers.
        String airportLabel = getString(all == 1 ? R.string.airport : R.string.airports);
        String countriesLabel = getString(countries.size() == 1 ? R.string.country : R.string.countries);
        binding.airportCountTv.setText(getString(R.string.visited_x_in_y,all+" "+airportLabel.toLowerCase(),countries.size()+" "+countriesLabel.toLowerCase()));

        int[] color = new int[]{Color.rgb(255, 208, 140), Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)};
        int index = 0;
        // countByType gives the visited count and countByRank the total for each level, in
        // SIZE_LEVELS order.
        for (int bindingType : SiteLabels.SIZE_LEVELS) {
            int traveled = airportModel.countByType(bindingType);

            int total = airportModel.countByRank(bindingType);
            // The ternary equals index % length, so colors cycle: a fourth level (index 3) reuses
            // the first of the three colors.
            int colorIdx = index < color.length ? index : index % color.length;
            binding.airportCatsCont.addView(createProgressRow(SiteLabels.getSizeLabel(getContext(), bindingType),traveled, total, color[colorIdx]));
            index++;
        }
    }

    //Category, group by continent
    private void setupContinentChart(HorizontalBarChart chart,List<Continent> pointList) {

        List<String> list = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        int index = 0;
        // Per continent, countStatesIn gives the visited count and countParksIn the total; 3 of 7
        // gives the label "<name> (3/7)" and a bar at floor(42.86) = 42.
        for (Continent continent : pointList) {
            int traveledStates = summaryModel.countStatesIn(continent.getName());
            int states = summaryModel.countParksIn(continent.getName());
            String continentText = TextFormatter.localize(getContext(), continent.getName()) + " (" + traveledStates + "/" + states + ")";
            list.add(continentText);
            double percent = 0;
            if (states != 0) {
                percent = Math.floor((double) traveledStates / (double) states * 100);
            }
            // The x value is the position in list, which CategoryLabelFormatter uses to look the
            // label up again, so entries and labels must be added together and in the same order.
            BarEntry entry = new BarEntry(index++, Double.valueOf(percent).floatValue());
            entries.add(entry);
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new CategoryLabelFormatter(list));
        // One axis label per continent, matching the one bar each gets.
        xAxis.setLabelCount(pointList.size());

        AxisBase axisLeft = chart.getAxisLeft();
        // A fixed 0–100 range makes bars comparable as percentages, and a full bar spans the
        // chart.
        axisLeft.setAxisMaximum(100f);
        axisLeft.setAxisMinimum(0f);

        // Only the left axis carries the range; the right one is hidden entirely.
        YAxis yr = chart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);

        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        dataSet.setValueTextSize(14f);

        BarData barData = new BarData(dataSet);
        barData.setValueFormatter(new PercentValueFormatter());
        chart.setData(barData);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawBarShadow(true);
        chart.setDescription(null);
        chart.setDrawValueAboveBar(true);
        // Extra right offset leaves room for value text drawn past a full-length bar.
        chart.setExtraOffsets(0, 0, 40, 0);
        chart.getLegend().setEnabled(false);
        chart.animateY(1000);
    }
    private void setupStatesChart(HorizontalBarChart chart) {
        // The list is sorted in place by compareByPercent, so later loops see the highest
        // percentages first.
        List<CountryVisitSummary> visitSummaryList = mapModel.getVisitedRegions();
        List<Country> countries = new ArrayList<>();

        //Sort on the fly;
        Collections.sort(visitSummaryList, StatsFragment::compareByPercent);

        int totalStates = 0;
        int countryCount = 0;
        List<String> countryList = new ArrayList<>();
        for (CountryVisitSummary visitSummary : visitSummaryList) {
            // Summaries with no visits or no regions are ignored everywhere below.
            if (visitSummary.getVisitCount() > 0 && visitSummary.getTotalCount() > 0) {
                // Only the first ten qualifying summaries with more than one region are charted,
                // the top ten by percent after sorting; single-region countries still count toward
                // the totals.
                if (countryCount < 10 && visitSummary.getTotalCount() > 1) {
                    countries.add(summaryModel.findCountry(visitSummary.getCountryCode()));
                    countryCount++;
                }
                // Keeps each code once, so its size is the number of distinct visited countries.
                if (!countryList.contains(visitSummary.getCountryCode())) {
                    countryList.add(visitSummary.getCountryCode());
                }
                // Sums visited regions over every qualifying summary, charted or not.
                totalStates += visitSummary.getVisitCount();
            }
        }
        Collections.reverse(countryList);
        if (countries.size() > 0) {
            binding.statesCountTv.setVisibility(View.VISIBLE);
            // The summary text gets the visited region total, the distinct country count and the
            // number of charted countries.
            binding.statesCountTv.setText(getString(R.string.visited_states_countries,totalStates,countryList.size(),countries.size()));
            chart.setVisibility(View.VISIBLE);
            binding.countryStatsTv.setVisibility(View.GONE);
            // The cast binds before the multiplication, so the row height is truncated to whole
            // pixels first; 48.5 becomes 48, and four rows give 192.
            int pixel = (int)getResources().getDimension(R.dimen.c_row_height)*countries.size();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pixel);
            chart.setLayoutParams(lp);

            List<String> list = new ArrayList<>();
            List<BarEntry> entries = new ArrayList<>();
            int index = 0;
            for (Country country : countries) {
                // Bar values are recomputed from mapModel counts rather than taken from the
                // summary, with a zero count guarded to 0%.
                int travelledStates = mapModel.countRegionsByName(country.getCode());
                int statesCount = mapModel.countRegionsByCode(country.getCode());
                String continentText = country.getTranslatedName(Locale.getDefault().getLanguage()) + " (" + travelledStates + "/" + statesCount + ")";
                list.add(continentText);
                double percent = statesCount == 0 ? 0 : Math.floor((double) travelledStates / (double) statesCount * 100);
                BarEntry entry = new BarEntry(index++, Double.valueOf(percent).floatValue());
                entries.add(entry);
            }

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setValueFormatter(new CategoryLabelFormatter(list));
            // Granularity 1 keeps labels on whole indexes, so each bar gets one label and no index
            // repeats.
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            xAxis.setLabelCount(list.size(), false);

            AxisBase axisLeft = chart.getAxisLeft();
            axisLeft.setAxisMaximum(100f);
            axisLeft.setAxisMinimum(0f);

            YAxis yr = chart.getAxisRight();
            yr.setDrawAxisLine(false);
            yr.setDrawGridLines(false);
            yr.setEnabled(false);

            BarDataSet dataSet = new BarDataSet(entries, null);
            dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            dataSet.setValueTextSize(14f);

            BarData barData = new BarData(dataSet);
            barData.setValueFormatter(new PercentValueFormatter());
            chart.setData(barData);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setDrawBarShadow(true);
            chart.setDescription(null);
            chart.setDrawValueAboveBar(true);
            chart.setExtraOffsets(0, 0, 40, 0);
            chart.getLegend().setEnabled(false);
            chart.animateY(1000);
        } else {
            // With no qualifying country the chart and its count are hidden and countryStatsTv is
            // shown instead.
            binding.statesCountTv.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            binding.countryStatsTv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Appends a row for each of up to five countries with city visits, then writes the city total
     * and, only when rows exist, the favourites phrase.
     */
    private void setupCities() {



        List<CountryVisitSummary> visitSummaryList = countryModel.getAllCityList();
        List<Country> countries = new ArrayList<>();

        int count = 0;
        for (CountryVisitSummary visitSummary : visitSummaryList) {
            // The cap is checked before each summary, so the loop stops once five have been taken,
            // in the order getAllCityList returns.
            if (count >= 5) {
                break;
            }

            if (visitSummary.getVisitCount() > 0) {
                countries.add(summaryModel.findCountry(visitSummary.getCountryCode()));
                count++;
            }
        }

        if (countries.size() > 0) {
            for (Country country : countries) {
                int totalStates = countryModel.countLikeByName(country.getCode());
                int states = mapModel.countRegionsByCode(country.getCode());
                int cities = countryModel.countCitiesByCode(country.getCode());

                String stateLabel = getString(cities == 1 ? R.string.city : R.string.cities);
                // Progress runs from countLikeByName to the region count, and the label shows the
                // city count with its singular or plural word.
                binding.favCountryCont.addView(createItemRow(country, totalStates, states, getString(R.string.states_complete, totalStates, states), cities+" "+stateLabel.toLowerCase(), false));
            }
        }

        // The favourites phrase is passed only when at least one row was added; otherwise the text
        // carries just the city total.
        int totalCities = countryModel.countCities();
        binding.citiesCountTv.setText(getString(R.string.visited_cities_favs,totalCities,countries.size() == 0 ? "" : getString(R.string.your_fav_countries)));
    }

    /**
     * Fills the park summary line, then adds one country row per code in SiteLabels.COUNTRY_CODES.
     */
    private void setupNationalParks() {

        NationalParkViewModel airsc = new ViewModelProvider(this,factory).get(NationalParkViewModel.class);
        int total = airsc.getVisitedParks();

        List<Country> groupCountries = new ArrayList<>();
        // The returned list's size is the country count in the summary line.
        List<Country> countries = airsc.loadCodes(groupCountries);

        CharSequence parkLabel = getString(total == 1 ? R.string.national_park : R.string.national_parks);
        String countryLabel = getString(countries.size() == 1 ? R.string.country : R.string.countries);
        binding.nparksCountTv.setText(getString(R.string.visited_x_in_y,total+" "+parkLabel,countries.size()+" "+countryLabel.toLowerCase()));

        for (String countryCode : SiteLabels.COUNTRY_CODES) {
            // Codes that findCountry does not resolve are skipped, so no row is built for them.
            Country nationalParksCountry = summaryModel.findCountry(countryCode);
            if (nationalParksCountry != null) {
                // A row is locked unless that country's park add-on is purchased; a locked row's
                // click offers the purchase by that country's code.
                boolean isUpgraded = NpProductCatalog.isNPAddonPurchased("tm_data_np_nt_am",countryCode);

                int visited = airsc.countUsParks(countryCode);
                int total2 = airsc.countUsParksByRegion(countryCode);
                // For example, 12 of 63 gives floor(19.05) = 19, so the label reads "19%" and the
                // progress text "12/63" followed by the parks word.
                double percent = total2 == 0 ? 0 : Math.floor((double)visited/(double)total2*100);
                binding.nparksCont.addView(createItemRow(nationalParksCountry,visited,total2, String.format("%d/%d %s",visited,total2,getString(R.string.parks)), String.format("%.0f%%",percent), !isUpgraded));
            }
        }
    }
    /**
     * Fills the park-site line, then adds one category row per designation, locked or unlocked
     * together.
     */
    private void setupNationalParkSites() {
        NationalParkViewModel airsc = new ViewModelProvider(this,factory).get(NationalParkViewModel.class);

        int count = airsc.getVisitedParks();
        CharSequence siteLabel = getString(count == 1 ? R.string.national_park_site : R.string.national_park_sites);
        // A flag emoji takes the place of a country count in the summary text.
        binding.npsCountTv.setText(getString(R.string.visited_x_in_y, count+" "+siteLabel,AppUtils.flagEmoji("USA","US")));
        int[] color = new int[]{Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(245, 199, 0), Color.rgb(106, 167, 134), Color.rgb(53, 194, 209), Color.rgb(217, 184, 162), Color.rgb(149, 165, 124), Color.rgb(191, 134, 134)};
        int index = 0;

        // One check of the US add-on decides the lock for every row below.
        boolean upgraded = NpProductCatalog.isNPAddonPurchased("tm_data_np_nt_am","US");
        for (String nationalParkSiteCat : NationalPark.NATIONAL_PARK_SITE_CATS) {
            int progress = airsc.countParksOfType(nationalParkSiteCat);
            int max = airsc.countTotalParksOfType(nationalParkSiteCat);
            int colorIdx = index < color.length ? index : index % color.length;
            // "US" is the code, so locked rows are clickable and route to handlePurchase("US").
            binding.npsCatsCont.addView(createCategoryRow("US",SiteLabels.getDesignationLabel(getContext(), nationalParkSiteCat), progress, max, color[colorIdx], !upgraded));
            index++;
        }


    }
    /**
     * UNESCO summary line plus one unlocked progress row per code in SiteLabels.CATEGORY_CODES.
     */
    private void setupUnesco() {


        // For each category code below, countByCountry gives the visited count and countByName the
        // total.
        UnescoRepository airsc = new ViewModelProvider(this,factory).get(UnescoRepository.class);
        int total = airsc.countVisited();

        List<Country> groupCountries = new ArrayList<>();
        List<Country> countries = airsc.loadCodes(groupCountries);

        CharSequence siteLabel = getString(total == 1 ? R.string.unesco_site_short : R.string.unesco_sites_short);
        String countriesLabel = getString(countries.size() == 1 ? R.string.country : R.string.countries);
        binding.unescoCountTv.setText(getString(R.string.visited_x_in_y,total+" "+siteLabel,countries.size()+" "+countriesLabel.toLowerCase()));

        int[] color = new int[]{Color.rgb(217, 184, 162), Color.rgb(149, 165, 124), Color.rgb(191, 134, 134)};
        int index = 0;
        for (String unescoSite : SiteLabels.CATEGORY_CODES) {
            int visited = airsc.countByCountry(unescoSite);
            int total2 = airsc.countByName(unescoSite);
            // Colors cycle as in setupAirports: a fourth category would reuse the first color.
            int colorIdx = index < color.length ? index : index % color.length;
            binding.unescoCatsCont.addView(createProgressRow(SiteLabels.getCategoryLabel(getContext(), unescoSite), visited, total2, color[colorIdx]));
            index++;

        }



    }
    //Category
    private void setupContinentPie(PieChart chart, List<Continent> points) {
        // Collects one slice per continent with visits and a running total of visits over all
        // continents.
        List<PieEntry> pies = new ArrayList<>();
        int ttl = 0;
        int index = 0;
        for (Continent continent : points) {
            int total = summaryModel.countStatesIn(continent.getName());
            // Only continents with visits get a slice
            if (total > 0) {
                // The slice's data object is its slice index, which advances only when a slice is
                // added.
                PieEntry pie = new PieEntry(total, TextFormatter.localize(getContext(), continent.getName()), index++);
                pies.add(pie);
            }
            // Added for every continent, so ttl is positive exactly when some continent has a
            // visit.
            ttl += total;
        }

        PieDataSet pieDataSet = new PieDataSet(pies, null);
        PieData pieData = new PieData(pieDataSet);
        // Slice values are visit counts, so they print as whole numbers.
        pieData.setValueFormatter(new IntegerValueFormatter());

        chart.setData(pieData);
        chart.getDescription().setEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.getLegend().setWordWrapEnabled(true);
        // With no visits the pie is empty and the legend is hidden.
        chart.getLegend().setEnabled(ttl > 0);

        List<Integer> colors = new ArrayList<>();
        // The int array is boxed into a List because setColors is given a List here.
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTextColor(Color.WHITE);
        chart.animateXY(1000, 1000);
    }


    /**
     * The cast truncates toward zero, so 3.9 shows "3"; pie values are whole counts, so nothing is
     * lost.
     */
    private static class IntegerValueFormatter extends ValueFormatter {

        public IntegerValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            return String.format("%d", (int) value);
        }
    }
    private static class PercentValueFormatter extends ValueFormatter {

        private final DecimalFormat mFormat;

        public PercentValueFormatter() {
            // The pattern has no fraction digits, so values round to whole numbers with thousands
            // grouped; the bars are already floored, so 66.0 prints "66%".
            this.mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + "%";
        }
    }
    /**
     * Maps an x-axis index back to its bar's label, shortening labels with many words.
     */
    private static class CategoryLabelFormatter extends ValueFormatter {

        private final List<String> labels;
        private final boolean shortenLabels;

        public CategoryLabelFormatter(List<String> labels) {
            this.labels = labels;
            Locale deLocal = new Locale("de");

            // German labels keep at most 3 words; every other language keeps 4.
            this.shortenLabels = Locale.getDefault().getLanguage().equals(deLocal.getLanguage()); //German labels are cut after fewer words
        }

        @Override
        public String getFormattedValue(float value) {
            // value is the bar index; the cast truncates, and the index must fall inside labels.
            String label = labels.get((int)value);
            String[] words = label.split(" ");
            // Labels over the limit keep max-1 whole words plus the next word with "..." appended,
            // which drops the trailing count; for example "Democratic Republic of the Congo
            // (2/26)" becomes "Democratic Republic of the..." with the limit of 4.
            if (words.length > (shortenLabels ? 3 : 4)) {
                StringBuilder shortenLabel = new StringBuilder();
                int max = shortenLabels ? 3 : 4;
                for (int i = 0; i < words.length; i++) {
                    if (i==(max-1)) {
                        shortenLabel.append(words[i].trim()).append("...");
                        break;
                    }
                    shortenLabel.append(words[i].trim()).append(" ");
                }
                label = shortenLabel.toString();
            }
            return label;

        }
    }


}
