/*
 * Gives typed access to every view of the statistics screen: counters, category containers, map
 * links, bar and pie charts, progress bars and the ad views. The static bind method resolves each
 * required child of a root ConstraintLayout by resource ID, one at a time in a fixed order, and
 * hands the results to the private constructor, which only stores them in final fields. The first
 * ID that cannot be found ends the lookup and is reported by its resource name in a
 * NullPointerException, so a caller gets either a binding whose looked-up views are all non-null
 * or no binding at all. The nested ad container is wrapped in its own NativeAdItemBinding during
 * the same pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdView;

/** Binds the views of the stats layout. */
public final class StatsFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, while the same object is also public as
     * statsRoot.
     */
    private final ConstraintLayout rootView;

    /** The bottom container of the ad. */
    public final FrameLayout adBottomCont;

    /** The banner ad view. */
    public final AdView adView;

    /** Binding of the ad view container. */
    public final NativeAdItemBinding adViewCont;

    /** The linear layout which lists airport categories. */
    public final LinearLayout airportCatsCont;

    /** The total number of airports. */
    public final TextView airportCountTv;

    /** The link to the airport map. */
    public final TextView airportMapLink;

    /** The number of cities. */
    public final TextView citiesCountTv;

    /** The link to the city map. */
    public final TextView cityMapLink;

    /** The link to the continent map. */
    public final TextView continentMapLink;

    /** The chart of continent stats. */
    public final HorizontalBarChart continentStatsChart;

    /** The link to the country map. */
    public final TextView countryMapLink;

    /** The chart of country stats. */
    public final HorizontalBarChart countryStatsChart;

    /** The container of the country stats. */
    public final FrameLayout countryStatsCont;

    /** The country stats text. */
    public final TextView countryStatsTv;

    /** The container of favourite countries. */
    public final LinearLayout favCountryCont;

    /** The root layout. */
    public final ConstraintLayout statsRoot;

    /** The link to the national parks map. */
    public final TextView nationalParksMapLink;

    /** The container of national parks. */
    public final LinearLayout nparksCont;

    /** The total number of national parks. */
    public final TextView nparksCountTv;

    /** The linear layout which lists nps categories. */
    public final LinearLayout npsCatsCont;

    /** The nps count. */
    public final TextView npsCountTv;

    /** The placeholder text view. */
    public final TextView placeholderTv;

    /** The guideline for the progress views. */
    public final Guideline progressGuideline;

    /** The number of states. */
    public final TextView statesCountTv;

    /** The view which contains the stats. */
    public final ConstraintLayout statsCont;

    /** The scrollview which wraps the stats. */
    public final ScrollView statsSv;

    /** The description of territory progress. */
    public final TextView territoryDesc;

    /** The territory progress bar. */
    public final ProgressBar territoryProgress;

    /** The territory progress stats. */
    public final TextView territoryProgressStats;

    /** The container of unesco categories. */
    public final LinearLayout unescoCatsCont;

    /** The total number of unesco sites. */
    public final TextView unescoCountTv;

    /** The link to the UNESCO map. */
    public final TextView unescoMapLink;

    /** The view which contains the world stats. */
    public final ConstraintLayout worldCont;

    /** The description of world progress. */
    public final TextView worldDesc;

    /** The link to the world map. */
    public final TextView worldMapLink;

    /** The world pie chart. */
    public final PieChart worldPieChart;

    /** The world progress bar. */
    public final ProgressBar worldProgress;

    /** The world progress stats. */
    public final TextView worldProgressStats;

    /**
     * Private, so bind is the only way to build an instance; it performs no checks of its own and
     * relies on bind having rejected every missing view.
     */
    private StatsFragmentBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            FrameLayout adBottomCont,
            AdView adView,
            NativeAdItemBinding adViewCont,
            LinearLayout airportCatsCont,
            TextView airportCountTv,
            TextView airportMapLink,
            TextView citiesCountTv,
            TextView cityMapLink,
            TextView continentMapLink,
            HorizontalBarChart continentStatsChart,
            TextView countryMapLink,
            HorizontalBarChart countryStatsChart,
            FrameLayout countryStatsCont,
            TextView countryStatsTv,
            LinearLayout favCountryCont,
            ConstraintLayout rootView0,
            TextView nationalParksMapLink,
            LinearLayout nparksCont,
            TextView nparksCountTv,
            LinearLayout npsCatsCont,
            TextView npsCountTv,
            TextView placeholderTv,
            Guideline progressGuideline,
            TextView statesCountTv,
            ConstraintLayout statsCont,
            ScrollView statsSv,
            TextView territoryDesc,
            ProgressBar territoryProgress,
            TextView territoryProgressStats,
            LinearLayout unescoCatsCont,
            TextView unescoCountTv,
            TextView unescoMapLink,
            ConstraintLayout worldCont,
            TextView worldDesc,
            TextView worldMapLink,
            PieChart worldPieChart,
            ProgressBar worldProgress,
            TextView worldProgressStats) {
        // Each argument is copied into its field once, and because the fields are final, a binding
        // never points at a different view later.
        this.rootView = rootView;
        this.adBottomCont = adBottomCont;
        this.adView = adView;
        // Stores the nested binding, so callers reach the ad container's children through
        // adViewCont instead of through a View field.
        this.adViewCont = adViewCont;
        this.airportCatsCont = airportCatsCont;
        this.airportCountTv = airportCountTv;
        this.airportMapLink = airportMapLink;
        this.citiesCountTv = citiesCountTv;
        this.cityMapLink = cityMapLink;
        this.continentMapLink = continentMapLink;
        this.continentStatsChart = continentStatsChart;
        this.countryMapLink = countryMapLink;
        this.countryStatsChart = countryStatsChart;
        this.countryStatsCont = countryStatsCont;
        this.countryStatsTv = countryStatsTv;
        this.favCountryCont = favCountryCont;
        // The root layout parameter is named rootView0 but is stored in statsRoot, the public
        // field for the root.
        this.statsRoot = rootView0;
        this.nationalParksMapLink = nationalParksMapLink;
        this.nparksCont = nparksCont;
        this.nparksCountTv = nparksCountTv;
        this.npsCatsCont = npsCatsCont;
        this.npsCountTv = npsCountTv;
        this.placeholderTv = placeholderTv;
        this.progressGuideline = progressGuideline;
        this.statesCountTv = statesCountTv;
        this.statsCont = statsCont;
        this.statsSv = statsSv;
        this.territoryDesc = territoryDesc;
        this.territoryProgress = territoryProgress;
        this.territoryProgressStats = territoryProgressStats;
        this.unescoCatsCont = unescoCatsCont;
        this.unescoCountTv = unescoCountTv;
        this.unescoMapLink = unescoMapLink;
        this.worldCont = worldCont;
        this.worldDesc = worldDesc;
        this.worldMapLink = worldMapLink;
        this.worldPieChart = worldPieChart;
        this.worldProgress = worldProgress;
        this.worldProgressStats = worldProgressStats;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind; no lookup happens here.
        return rootView;
    }

    /**
     * Expects the already inflated root of the stats layout and inflates nothing itself. It fails
     * with NullPointerException for the first missing ID, or with ClassCastException when the root
     * is not a ConstraintLayout or a found view differs in type from its field.
     */
    @androidx.annotation.NonNull
    public static StatsFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labeled block so that the code after the block can still read the
        // last ID tried.
        int id;
        // Every null check breaks out of this block with id set to the ID just tried; the block
        // always ends by returning, so control reaches the throw below only through a break.
        missingId:
        {
            // Each step sets id before its lookup, which keeps the reported name in step with the
            // view that failed. When several IDs are missing at once, the order of the lookups
            // decides which one is reported.
            id = R.id.ad_bottom_cont;
            FrameLayout adBottomCont = ViewBindings.findChildViewById(rootView, id);
            if (adBottomCont == null) {
                // Breaking here skips every later lookup, so only this missing ID is reported even
                // if others are also absent.
                break missingId;
            }

            id = R.id.ad_view;
            // findChildViewById is generic, so the type comes from this assignment; a view that
            // has this ID but is not an AdView fails here with ClassCastException, not with the
            // missing-ID error.
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.ad_view_cont;
            // Kept as a plain View because only the binding built from it is stored; the null
            // check comes first, so the nested bind is never handed null from here.
            View adViewCont = ViewBindings.findChildViewById(rootView, id);
            if (adViewCont == null) {
                break missingId;
            }
            // Runs in the middle of the lookup sequence, so anything it throws stops bind before
            // airport_cats_cont and the later IDs are checked.
            NativeAdItemBinding adViewContBinding = NativeAdItemBinding.bind(adViewCont);

            id = R.id.airport_cats_cont;
            LinearLayout airportCatsCont = ViewBindings.findChildViewById(rootView, id);
            if (airportCatsCont == null) {
                break missingId;
            }

            id = R.id.airport_count_tv;
            TextView airportCountTv = ViewBindings.findChildViewById(rootView, id);
            if (airportCountTv == null) {
                break missingId;
            }

            id = R.id.airport_map_link;
            TextView airportMapLink = ViewBindings.findChildViewById(rootView, id);
            if (airportMapLink == null) {
                break missingId;
            }

            id = R.id.cities_count_tv;
            TextView citiesCountTv = ViewBindings.findChildViewById(rootView, id);
            if (citiesCountTv == null) {
                break missingId;
            }

            id = R.id.city_map_link;
            TextView cityMapLink = ViewBindings.findChildViewById(rootView, id);
            if (cityMapLink == null) {
                break missingId;
            }

            id = R.id.continent_map_link;
            TextView continentMapLink = ViewBindings.findChildViewById(rootView, id);
            if (continentMapLink == null) {
                break missingId;
            }

            id = R.id.continent_stats_chart;
            HorizontalBarChart continentStatsChart = ViewBindings.findChildViewById(rootView, id);
            if (continentStatsChart == null) {
                break missingId;
            }

            id = R.id.country_map_link;
            TextView countryMapLink = ViewBindings.findChildViewById(rootView, id);
            if (countryMapLink == null) {
                break missingId;
            }

            id = R.id.country_stats_chart;
            HorizontalBarChart countryStatsChart = ViewBindings.findChildViewById(rootView, id);
            if (countryStatsChart == null) {
                break missingId;
            }

            id = R.id.country_stats_cont;
            FrameLayout countryStatsCont = ViewBindings.findChildViewById(rootView, id);
            if (countryStatsCont == null) {
                break missingId;
            }

            id = R.id.country_stats_tv;
            TextView countryStatsTv = ViewBindings.findChildViewById(rootView, id);
            if (countryStatsTv == null) {
                break missingId;
            }

            id = R.id.fav_country_cont;
            LinearLayout favCountryCont = ViewBindings.findChildViewById(rootView, id);
            if (favCountryCont == null) {
                break missingId;
            }

            // The root is cast again and later stored as statsRoot; it is the same object as the
            // first constructor argument. The cast runs only after favCountryCont has been found,
            // so a root of the wrong type is detected only once every earlier ID is present.
            ConstraintLayout rootView0 = (ConstraintLayout) rootView;

            id = R.id.national_parks_map_link;
            TextView nationalParksMapLink = ViewBindings.findChildViewById(rootView, id);
            if (nationalParksMapLink == null) {
                break missingId;
            }

            id = R.id.nparks_cont;
            LinearLayout nparksCont = ViewBindings.findChildViewById(rootView, id);
            if (nparksCont == null) {
                break missingId;
            }

            id = R.id.nparks_count_tv;
            TextView nparksCountTv = ViewBindings.findChildViewById(rootView, id);
            if (nparksCountTv == null) {
                break missingId;
            }

            id = R.id.nps_cats_cont;
            LinearLayout npsCatsCont = ViewBindings.findChildViewById(rootView, id);
            if (npsCatsCont == null) {
                break missingId;
            }

            id = R.id.nps_count_tv;
            TextView npsCountTv = ViewBindings.findChildViewById(rootView, id);
            if (npsCountTv == null) {
                break missingId;
            }

            id = R.id.placeholder_tv;
            TextView placeholderTv = ViewBindings.findChildViewById(rootView, id);
            if (placeholderTv == null) {
                break missingId;
            }

            id = R.id.progress_guideline;
            // A Guideline is a ConstraintLayout helper, yet it is found by ID like any other child
            // and is just as required.
            Guideline progressGuideline = ViewBindings.findChildViewById(rootView, id);
            if (progressGuideline == null) {
                break missingId;
            }

            id = R.id.states_count_tv;
            TextView statesCountTv = ViewBindings.findChildViewById(rootView, id);
            if (statesCountTv == null) {
                break missingId;
            }

            id = R.id.stats_cont;
            ConstraintLayout statsCont = ViewBindings.findChildViewById(rootView, id);
            if (statsCont == null) {
                break missingId;
            }

            id = R.id.stats_sv;
            // Each lookup starts from rootView, not from statsSv or statsCont, so a view can move
            // between these containers without this method changing.
            ScrollView statsSv = ViewBindings.findChildViewById(rootView, id);
            if (statsSv == null) {
                break missingId;
            }

            id = R.id.territory_desc;
            TextView territoryDesc = ViewBindings.findChildViewById(rootView, id);
            if (territoryDesc == null) {
                break missingId;
            }

            id = R.id.territory_progress;
            ProgressBar territoryProgress = ViewBindings.findChildViewById(rootView, id);
            if (territoryProgress == null) {
                break missingId;
            }

            id = R.id.territory_progress_stats;
            TextView territoryProgressStats = ViewBindings.findChildViewById(rootView, id);
            if (territoryProgressStats == null) {
                break missingId;
            }

            id = R.id.unesco_cats_cont;
            LinearLayout unescoCatsCont = ViewBindings.findChildViewById(rootView, id);
            if (unescoCatsCont == null) {
                break missingId;
            }

            id = R.id.unesco_count_tv;
            TextView unescoCountTv = ViewBindings.findChildViewById(rootView, id);
            if (unescoCountTv == null) {
                break missingId;
            }

            id = R.id.unesco_map_link;
            TextView unescoMapLink = ViewBindings.findChildViewById(rootView, id);
            if (unescoMapLink == null) {
                break missingId;
            }

            id = R.id.world_cont;
            ConstraintLayout worldCont = ViewBindings.findChildViewById(rootView, id);
            if (worldCont == null) {
                break missingId;
            }

            id = R.id.world_desc;
            TextView worldDesc = ViewBindings.findChildViewById(rootView, id);
            if (worldDesc == null) {
                break missingId;
            }

            id = R.id.world_map_link;
            TextView worldMapLink = ViewBindings.findChildViewById(rootView, id);
            if (worldMapLink == null) {
                break missingId;
            }

            id = R.id.world_pie_chart;
            PieChart worldPieChart = ViewBindings.findChildViewById(rootView, id);
            if (worldPieChart == null) {
                break missingId;
            }

            id = R.id.world_progress;
            ProgressBar worldProgress = ViewBindings.findChildViewById(rootView, id);
            if (worldProgress == null) {
                break missingId;
            }

            id = R.id.world_progress_stats;
            TextView worldProgressStats = ViewBindings.findChildViewById(rootView, id);
            if (worldProgressStats == null) {
                break missingId;
            }

            // The root is passed twice, once as the value getRoot returns and once, as rootView0,
            // for statsRoot. Arguments must follow the constructor's parameter order exactly: many
            // neighbouring parameters share a type such as TextView, and a swap would still
            // compile.
            return new StatsFragmentBinding(
                    (ConstraintLayout) rootView,
                    adBottomCont,
                    adView,
                    adViewContBinding,
                    airportCatsCont,
                    airportCountTv,
                    airportMapLink,
                    citiesCountTv,
                    cityMapLink,
                    continentMapLink,
                    continentStatsChart,
                    countryMapLink,
                    countryStatsChart,
                    countryStatsCont,
                    countryStatsTv,
                    favCountryCont,
                    rootView0,
                    nationalParksMapLink,
                    nparksCont,
                    nparksCountTv,
                    npsCatsCont,
                    npsCountTv,
                    placeholderTv,
                    progressGuideline,
                    statesCountTv,
                    statsCont,
                    statsSv,
                    territoryDesc,
                    territoryProgress,
                    territoryProgressStats,
                    unescoCatsCont,
                    unescoCountTv,
                    unescoMapLink,
                    worldCont,
                    worldDesc,
                    worldMapLink,
                    worldPieChart,
                    worldProgress,
                    worldProgressStats);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its
        // package:type/entry name, so a missing world_pie_chart gives a message ending in
        // id/world_pie_chart.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
