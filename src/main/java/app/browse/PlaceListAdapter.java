/*
 * Shows places grouped under country headers in an expandable search list that mixes cities,
 * UNESCO sites and national parks. Results arrive one place type at a time through onDataUpdated.
 * It keeps the latest list for each type, rebuilds the children as cities, then UNESCO sites, then
 * parks, keeps only groups whose country code appears among them, sorts those by name and
 * regroups. The shared searchType field picks the layout and grouping: -1 is the mixed view with
 * per-type visit counts, 3 is a park view with purchase prompts or completion rows, and other
 * values use completion rows. setData, setSearchData and clearData empty the per-type lists so old
 * results do not merge into a new load.
 */
package app.browse;

import app.ui.binding.DateVisitedBinding;
import app.ui.binding.PlaceHintBinding;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.PlacesVisitedTracker;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.StampPlace;
import au.com.beldefen.travelmapper.model.search.TerritoryResult;

import app.support.FlagUrlHelper;
import app.park.SiteLabels;
import app.placetypes.PlaceType;
import app.purchase.NpProductCatalog;
import app.loader.Prefs;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlaceListAdapter extends ExpandableSearchAdapter {

    /**
     * Latest results per place type; onDataUpdated replaces one of these lists at a time and
     * concatenates all three into children.
     */
    private List cities;
    private List parks;
    private List unescoSites;
    /**
     * Read once from remote config at construction, so a later config change only reaches adapters
     * created afterwards.
     */
    private final boolean showPrice;

    public PlaceListAdapter(Context context, View.OnClickListener headerListener, View.OnClickListener childListener) {

        super(context, headerListener, childListener);
        // -1 selects the mixed layout in bindGroupHeader and country grouping in
        // groupChildrenByCountry.
        searchType = -1; // set default

        cities = new ArrayList<>();
        parks = new ArrayList<>();
        unescoSites = new ArrayList<>();
        showPrice = FirebaseRemoteConfig.getInstance().getBoolean("Addon_Show_Price");
    }

    /**
     * Files each child under its primary country code and, as a side effect, recounts visits on
     * tracker groups; clearing their visit maps first stops repeated regrouping from doubling the
     * counts.
     */
    private Map groupByCountry(Map placeCountries, List children) {

        for (CountryGroup group : (List<CountryGroup>) groups) {
            if (group instanceof PlacesVisitedTracker) {
                PlacesVisitedTracker tracker = (PlacesVisitedTracker)group;
                if (tracker.getPlacesVisitedMap() != null)
                    tracker.getPlacesVisitedMap().clear();
            }
        }

        for (SearchPlace place : (List<SearchPlace>)children) {

            String code = place.getCountryCode();
            // Multi-country places carry a comma list and only the first code counts, e.g. "FR,ES"
            // is filed under FR.
            if (code.length() > 2) {
                code = code.split(",", -1)[0];
            }

            // A visited place adds one, under its place type, to every group whose code matches
            // ignoring case.
            if (place.isVisited()) {
                for (CountryGroup group : (List<CountryGroup>) groups) {
                    if (group.getCountryCode().equalsIgnoreCase(code)) {
                        if (group instanceof PlacesVisitedTracker)
                            ((PlacesVisitedTracker)group).updatePlacesVisited(place.getPlaceType(), 1);
                    }
                }
            }
            // Places whose code is empty get no group.
            if (!TextUtils.isEmpty(code)) {
                if (!placeCountries.containsKey(code)) {
                    placeCountries.put(code, new ArrayList());
                }
                ((List)placeCountries.get(code)).add(place);
            }
        }
        return placeCountries;
    }

    /**
     * Plain String order, which is case-sensitive, so lowercase initials sort after all uppercase
     * ones.
     */
    private static int compareByName(CountryGroup a, CountryGroup b) {
        return a.getName().compareTo(b.getName());
    }

    /**
     * Header for a country whose park data pack is not bought: a per-country hint that shows the
     * price only when showPrice is on and a price is known, or a pending notice while a purchase
     * awaits completion; other countries get an empty hint.
     */
    private void bindDataPackRow(PlaceHintBinding viewHolder, CountryGroup group, int index) {
        viewHolder.mapIv.setVisibility(View.VISIBLE);
        viewHolder.mapIv.setImageResource(R.drawable.ic_web_black_32dp);
        String countryCode = group.getCountryCode();
        String priceText = NpProductCatalog.getPrice(NpProductCatalog.getNPStoreProductType(countryCode));
        // priceText becomes empty rather than null so the format strings below still receive an
        // argument.
        if (!showPrice || TextUtils.isEmpty(priceText))
            priceText = "";
        else
            priceText = context.getString(R.string.addon_price, priceText);
        // The pending flag is a preference keyed per country code.
        boolean isPending = Prefs.getBooleanPref(NpProductCatalog.getNPAddonPendingPrefKey(countryCode));

        if (countryCode.equalsIgnoreCase("GB")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_british_isles_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_british_isles_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("IE")) {
            // Ireland shows only the short British Isles text and never the pending notice.
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_british_isles_short, priceText));
        } else if (countryCode.equalsIgnoreCase("DE")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_germany_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_germany_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("ES")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_spain_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_spain_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("IT")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_italy_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_italy_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("FR")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_france_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_france_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("CA")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_canada_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_canada_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("MX")) {
            viewHolder.hintTv.setText(context.getString(R.string.np_data_pack_mexico_title,
                    isPending ? context.getString(R.string.purchase_pending_info):
                    context.getString(R.string.np_data_pack_mexico_desc, priceText)));
        } else if (countryCode.equalsIgnoreCase("US") && index == 0) {
            String message = isPending ?
                    context.getString(R.string.purchase_pending_info) :
                    context.getString(R.string.np_addon_usa_short_desc);
            viewHolder.hintTv.setText(String.format("%s%s", context.getString(R.string.np_addon_usa_title), message));
        } else
            viewHolder.hintTv.setText("");

        viewHolder.statsTv.setText("");


        viewHolder.mapIv.setImageResource(R.drawable.ic_shopping_cart_grey_32dp);
        viewHolder.flagIv.setImageResource(R.drawable.ic_lock_black_24dp);
        viewHolder.emptyView.setVisibility(View.GONE);

        bindGroupTexts(viewHolder, group);
    }

    /**
     * Shows visited over total, a floored percentage and the child count.
     */
    private void bindCompletionRow(PlaceHintBinding viewHolder, CountryGroup group, int index, int childrenTotal) {

        double completion = group.getVisitCount();

        // A total of zero gives 0 instead of dividing by zero; e.g. 7 of 9 visited gives 77.78,
        // floored to 77.
        double percent = group.getTotalCount() == 0 ? 0 :
                Math.floor((completion / group.getTotalCount()) * 100);

        viewHolder.hintTv.setText(context.getString(R.string.places_complete_percent,
                group.getVisitCount(), group.getTotalCount(), percent));
        // The singular label is used only for exactly one child.
        viewHolder.statsTv.setText(String.format("%d %s", childrenTotal,
                childrenTotal == 1? context.getString(R.string.site): context.getString(R.string.sites)));

        viewHolder.emptyView.setVisibility(View.GONE);
        super.bindGroupHeader(viewHolder, group, index);
    }

    /**
     * Empties the per-type lists before the superclass reload so a later onDataUpdated cannot
     * merge results left from the previous load.
     */
    @Override
    public void setData(List groups, List children, int type, int scope) {
        cities.clear();
        parks.clear();
        unescoSites.clear();

        super.setData(groups, children, type, scope);
    }

    @Override
    public void onDataUpdated(List groups, List children, int type, int scope) {
        // The first update adopts the incoming list itself; later ones append only groups not
        // already present, judged by the groups' equals.
        if (this.groups == null)
            this.groups = groups;
        else {
            for (CountryGroup groupSrc : (List<CountryGroup>)groups){
                if (!this.groups.contains(groupSrc))
                    this.groups.add(groupSrc);
            }
        }

        // Apply type filter (1: cities, 3: national parks, 2: UNESCO sites)
        if (children.size() > 0) {
            // The type is read from the first child alone, so every child in one update must share
            // a place type.
            int classType = ((SearchPlace)children.get(0)).getPlaceType();
            if (classType == 1)
                cities = new ArrayList<>(children);
            else if (classType == 3)
                parks = new ArrayList<>(children);
            else if (classType == 2)
                unescoSites = new ArrayList<>(children);
        } else {
            // An empty update clears the list for the requested type so an emptied category
            // vanishes from the merged children.
            if (type == 1)
                cities.clear();
            else if (type == 3)
                parks.clear();
            else if (type == 2)
                unescoSites.clear();
        }

        this.children.clear();
        this.children.addAll(cities);
        this.children.addAll(unescoSites);
        this.children.addAll(parks);

        // Re-order
        // Keep only countries that have places
        List tmpGroups = new ArrayList();
        List filtered = new ArrayList();
        // Collects the distinct primary codes with the same first-of-comma rule as groupByCountry.
        for (SearchPlace place : (List<SearchPlace>)this.children) {
            String code = place.getCountryCode();
            if (code.length() > 2) {
                code = code.split(",", -1)[0];
            }
            if (!TextUtils.isEmpty(code) && !filtered.contains(code))
                filtered.add(code);
        }
        for (CountryGroup group : (List<CountryGroup>)this.groups) {
            // This match is case-sensitive, unlike the case-insensitive match in groupByCountry.
            if (filtered.contains(group.getCountryCode()))
                tmpGroups.add(group);
        }
        Collections.sort(tmpGroups, (o1, o2) -> compareByName((CountryGroup)o1, (CountryGroup)o2));
        this.groups = tmpGroups;

        // searchType resets to the mixed layout before regrouping, since groupChildrenByCountry
        // and the bind methods branch on it.
        searchType = -1; // set default
        searchScope = scope;
        regroupChildren(this.children);
        notifyDataSetChanged();
    }

    @Override
    protected void bindGroupHeader(PlaceHintBinding viewHolder, CountryGroup group, int index) {
        final int childrenTotal = getChildrenCount(index);

        viewHolder.mapIv.setVisibility(View.GONE);
        viewHolder.mapIv.setImageResource(R.drawable.ic_search_map_grey_32dp);

        // The mixed view lists visit counts per place type from the tracker map, joined by "/",
        // singular for a count of 1, e.g. counts 2 and 1 give "2 <plural>/1 <singular>".
        if (searchType == -1 && group instanceof PlacesVisitedTracker) {
            PlacesVisitedTracker tracker = (PlacesVisitedTracker)group;
            StringBuilder placeVisited = new StringBuilder();
            SparseIntArray map = tracker.getPlacesVisitedMap();
            for (int i = 0; i < map.size(); i++) {
                int key = map.keyAt(i);
                // get the object by the key.
                int value = map.get(key);
                if (i > 0)
                    placeVisited.append("/");
                placeVisited.append(value).append(" ").append(value == 1 ? PlaceType.getName(context, key): PlaceType.getPluralName(context, key));
            }
            viewHolder.hintTv.setText(placeVisited.toString());
            viewHolder.statsTv.setText(String.format("%d %s", childrenTotal,
                    childrenTotal == 1? context.getString(R.string.place): context.getString(R.string.places)));
            viewHolder.mapIv.setVisibility(View.VISIBLE);

            viewHolder.emptyView.setVisibility(View.VISIBLE);

            super.bindGroupHeader(viewHolder, group, index);
        } else if (searchType == 3) {
            // A park header shows the purchase prompt until the country's addon is bought, then
            // completion; in both cases the name is replaced by a designation label.
            if (!NpProductCatalog.isNPAddonPurchased("tm_data_np_nt_am", group.getCountryCode()))
                bindDataPackRow(viewHolder, group, index);
            else {
                bindCompletionRow(viewHolder, group, index, childrenTotal);
            }
            viewHolder.nameTv.setText(SiteLabels.getDesignationLabel(context, group.getName()));
        } else {
            bindCompletionRow(viewHolder, group, index, childrenTotal);
        }
    }

    /**
     * Starts from the superclass binding, then adds type icons, name suffixes, the locate button
     * and a flag.
     */
    @Override
    protected void bindChildView(ChildHolder holder, DateVisitedBinding binding, SearchPlace data) {
        super.bindChildView(holder, binding, data);

        // Both icons are hidden first because recycled rows keep the previous item's icons.
        binding.iconOneIv.setVisibility(View.GONE);
        binding.iconTwoIv.setVisibility(View.GONE);
        // Set cities and national park icons
        if (searchType == -1) {
            // In the mixed view type 3 gets a landscape icon, type 2 a UNESCO icon and any other
            // type the airport icon.
            int airportIconId = data.getPlaceType() == 3 ? R.drawable.ic_landscape_black_16dp : R.drawable.ic_airport_black_16dp;
            int imageId = data.getPlaceType() == 2 ? R.drawable.unesco_black_14dp : airportIconId;
            binding.iconOneIv.setVisibility(View.VISIBLE);
            binding.iconOneIv.setImageResource(imageId);

        } else if (data.getPlaceType() == 3) {
            // Every type-3 child outside the mixed view must be a StampPlace, or this cast throws.
            StampPlace np = (StampPlace)data;
            // Only US parks show the dollar icon for paid entry and the second icon when a stamp
            // location exists.
            if (np.getCountryCode().equalsIgnoreCase("US")) {
                binding.iconOneIv.setVisibility(np.isFreeEntry() ? View.GONE: View.VISIBLE);
                binding.iconOneIv.setImageResource(R.drawable.ic_dollar_16dp);
                binding.iconTwoIv.setVisibility(TextUtils.isEmpty(np.getStampLoc()) ? View.GONE: View.VISIBLE);
            }
        }

        if (data.getPlaceType() == 1) {
            // A city's alt code is appended only when it has exactly three characters, e.g. "Name
            // (ABC)".
            String name = (!TextUtils.isEmpty(data.getAltCode()) && data.getAltCode().length() == 3) ?
                    String.format("%s (%s)", data.getName(), data.getAltCode()) :
                    data.getName();
            binding.nameTv.setText(name);
        } else if (data.getPlaceType() == 3) {
            // Parks outside ENGLISH_COUNTRY_CODES show the alt code on a second line. Other parks
            // keep the name set by the superclass.
            if (!SiteLabels.ENGLISH_COUNTRY_CODES.contains(data.getCountryCode().toUpperCase(Locale.ENGLISH).trim())) {
                boolean isValidId = !TextUtils.isEmpty(data.getAltCode());
                String name = isValidId ?
                        String.format("%s\n(%s)", data.getName(), data.getAltCode()) :
                        data.getName();
                binding.nameTv.setText(name);
            }
        }

        // Coordinates of exactly 0,0 count as missing, hiding the locate button but keeping its
        // space.
        binding.findIv.setVisibility(data.getLat() == 0 && data.getLng() == 0 ? View.INVISIBLE : View.VISIBLE);

        String countryCode = data.getCountryCode().toUpperCase(Locale.ENGLISH).trim();
        String fullCode = data.getCountryCode().toUpperCase(Locale.ENGLISH).trim();
        String regionCode = data.getRegionCode();
        // The flag code is the first code of a comma list, or the region code for a US place not
        // named United States that has a two-letter region, otherwise the country code.
        if (fullCode.length() > 2) {
            fullCode = fullCode.split(",", -1)[0];
        } else if (countryCode.equalsIgnoreCase("US") && !data.getCountry().equalsIgnoreCase("United States") &&
                !TextUtils.isEmpty(data.getRegionCode()) && data.getRegionCode().length() == 2) {
            fullCode = data.getRegionCode();
        } else if (data.getPlaceType() == 1) {
            // For cities the country prefix is removed from the region code, e.g. country US and
            // region US-CA leave CA.
            regionCode = regionCode.replaceAll(fullCode+"-","");
        } else if (data.getPlaceType() == 3 && !TextUtils.isEmpty(data.getRegionCode()) &&
                (SiteLabels.FRENCH_COUNTRY_CODES.contains(countryCode))
                && (data.getRegionCode().length() == 2)) {
            // Parks in the French country set that have a two-letter region code use the region as
            // the flag code.
            fullCode = data.getRegionCode();
        }

        if (TextUtils.isEmpty(fullCode)) {
            binding.flagIv.setVisibility(View.INVISIBLE);
        } else {
            binding.flagIv.setVisibility(View.VISIBLE);

            // Tries the flag URL first, then a bundled raw resource named after the lower-cased
            // code, with an underscore suffix for DO, then a broken-image drawable.
            String imageUrl = FlagUrlHelper.getFlagUrl(null, regionCode, fullCode);
            Glide.with(context).load(Uri.parse(imageUrl))
                    .error(Glide.with(context)
                            .load(Uri.parse(String.format("%s://%s/raw/%s%s", ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    context.getPackageName(), fullCode.toLowerCase(Locale.ROOT),
                                    fullCode.equalsIgnoreCase("DO") ? "_" : "")))
                            .error(R.drawable.ic_broken_image_32dp))
                    .into(binding.flagIv);
        }
    }

    @Override
    public void clearData() {
        // groups is emptied rather than nulled, so the next onDataUpdated appends into this same
        // list.
        cities.clear();
        parks.clear();
        unescoSites.clear();
        groups.clear();
    }

    @Override
    protected Map groupChildrenByCountry(List children) {

        if (searchType == 3) {
            // Scope 2 groups parks by category instead of by country
            if (searchScope != 2) {
                return groupByCountry(new HashMap(), children);
            } else {
                Map placeCountries = new HashMap();
                for (SearchPlace place : (List<SearchPlace>)children) {
                    // A missing category counts as National Park, and the preserve and the two
                    // trail categories fold into broader names before the lookup.
                    String code = place.getCategory() == null ? "National Park" : place.getCategory();
                    if (code.equals("National Park & Preserve"))
                        code = "National Park";
                    else if (code.equals("National Scenic Trail") || code.equals("National Historic Trail"))
                        code = "National Trail";
                    // US categories outside the known US park types collect under the localized
                    // Others label; non-US parks group by their country code.
                    String cat = place.getCountryCode().equalsIgnoreCase("US") ?
                            (NationalPark.TYPES_NATIONAL_PARK_US.contains(code) ?
                            code : context.getString(R.string.others)) :
                            place.getCountryCode();
                    if (!placeCountries.containsKey(cat)) {
                        placeCountries.put(cat, new ArrayList());
                    }
                    ((List)placeCountries.get(cat)).add(place);
                }
                return placeCountries;
            }
        } else if (searchType == -1) {
            return groupByCountry(new HashMap(), children);
        }
        // Other search types use the superclass grouping.
        return super.groupChildrenByCountry(children);
    }

    @Override
    protected String countryKeyOf(CountryGroup g) {
        if (searchType == 3) {
            // In park searches a territory group keys by its country code and any other group by
            // its name.
            return (g instanceof TerritoryResult) ? g.getCountryCode() : g.getName();
        }
        return super.countryKeyOf(g);
    }

    @Override
    public void setSearchData(List children, int searchType, int scope, String query) {
        // Cleared for the same reason as in setData, so search results do not mix with earlier
        // per-type lists.
        cities.clear();
        parks.clear();
        unescoSites.clear();

        super.setSearchData(children, searchType, scope, query);
    }
}
