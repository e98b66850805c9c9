/*
 * Feeds an Android expandable list with continent groups and country rows, for a plain country
 * view or a named country list that may be custom or read-only. replaceData and setCountryList
 * both end in refresh, which regroups the current countries into per-continent buckets, rebuilds
 * the flattened child index and redraws. getGroupView and getChildView reuse recycled views
 * through holder tags, which click listeners read back to find the bound continent or country.
 * Row, check box, map-icon and wiki-icon taps go to caller-supplied listeners, always with the row
 * or header view rather than the tapped icon.
 */
package app.browse;

import app.ui.binding.MapStatsBinding;
import app.ui.binding.VisaItemBinding;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import region.RegionMapping;
import logging.Logger2;
import app.support.FlagLoader;
import text.TextFormatter;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.Passport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryListAdapter2 extends BaseExpandableListAdapter {

  /**
   * Stays null until setCountryList runs; while null, rows act as a plain, editable-state list and
   * the visa column is shown.
   */
  private CountryList countryList;
  private Context context;
  private List<Continent> continents;
  private List<Country> countries;
  private Map<String, List<Country>> countriesByContinent;
  /**
   * Flat list whose indices findCountryPosition returns; it is separate from the grouped data and
   * is only reseeded when empty or by replaceData.
   */
  private List<Country> allCountries;
  /**
   * Cache of country code to index in allCountries; only replaceData clears it.
   */
  private Map<String, Integer> codePositions;
  /**
   * Flattened positions in which each group header also takes a slot; keys are codes, or names for
   * "NotAvailable" entries.
   */
  private Map<String, Integer> childPositions;
  private View.OnClickListener rowClickListener;

  private View.OnClickListener headerClickListener;
  private View.OnClickListener footerClickListener;
  private SimpleDateFormat dateFormat;
  private CountrySelectListener countrySelectListener;

  private Passport passport;

  /**
   * Both start false, so header map buttons and row edit controls stay hidden until the setters
   * enable them.
   */
  private boolean headerButtonsVisible, editable;

  public CountryListAdapter2(Context context, List<Continent> continents, Map<String, List<Country>> countriesByContinent, List<Country> countryList, View.OnClickListener rowClickListener) {
    this.context = context;
    this.continents = continents;
    this.countries = new ArrayList<>();

    this.countriesByContinent = countriesByContinent;
    this.allCountries = new ArrayList<>(countryList);
    this.codePositions = new HashMap<>();
    this.rowClickListener = rowClickListener;
    this.childPositions = new HashMap<>();

    dateFormat = new SimpleDateFormat("dd MMM yyyy");

    headerButtonsVisible = false;
    editable = false;
  }


  /**
   * A visited row shows the "visited on" label with its stored date, or the current time when no
   * date is stored; an unvisited row hides the date container.
   */
  private void bindVisitDate(Country country, VisaItemBinding views, boolean visited ) {
    if (visited) {
      long date = System.currentTimeMillis();
      if (country.getVisitDate() != null) date = country.getVisitDate().getTime();
      views.dateTv.setText(String.format("%s %s", context.getString(R.string.visited_on), dateFormat.format(date)));
    }

    views.dateCont.setVisibility(visited ? View.VISIBLE : View.GONE);
  }

  /**
   * Toggles the check box for a row tap so the whole row acts like the box. The new state is the
   * inverse of the box's current state, and read-only lists ignore the tap entirely.
   */
  private void onRowClick(CountryRowHolder holder, VisaItemBinding views, View parent, View view) {
    boolean newState = !views.visitedCb.isChecked();

    if (countryList != null && countryList.isReadOnlyList()) {
      return;
    }

    // The listener is detached so the programmatic check does not also fire onRowCheckChanged;
    // rowClickListener then runs exactly once below.
    views.visitedCb.setOnCheckedChangeListener(null);
    views.visitedCb.setChecked(newState);
    views.visitedCb.setOnCheckedChangeListener((v,b) -> onRowCheckChanged(parent, v, b));

    rowClickListener.onClick(parent);
  }

  /**
   * The check state is ignored; the listener receives the row view, whose tag holds the
   * CountryRowHolder.
   */
  private void onRowCheckChanged(View parent, CompoundButton view, boolean checked) {
    rowClickListener.onClick(parent);
  }

  private void notifyCountryClicked(Country country, View view) {
    if (countrySelectListener != null) {
      countrySelectListener.onCountrySelected(country);
    }
  }

  /**
   * Used by the row map icon, so headerClickListener receives a row view here but a header view
   * from onGroupActionClick.
   */
  private void onHeaderButtonClick(View parent, View view) {
    if (headerClickListener != null) {
      headerClickListener.onClick(parent);
    }
  }

  private void onGroupActionClick(View parent, View view) {
    if (headerClickListener != null) {
      headerClickListener.onClick(parent);
    }
  }

  private void onChildCheckChanged(View parent, CompoundButton view, boolean checked) {
    rowClickListener.onClick(parent);
  }

  /**
   * Used by the row wiki icon.
   */
  private void onFooterClick(View parent, View view) {
    if (footerClickListener != null) {
      footerClickListener.onClick(parent);
    }
  }

  /**
   * Builds an empty bucket for every continent name, so later lookups by continent name find a
   * list. Territories go to "Territories/Non-Sovereign" and "NotAvailable" codes go to "Others"
   * when those groups exist. Otherwise region is tried, then subregion: region "Americas" with
   * subregion "South America" lands in "South America" if only that group exists. Countries that
   * match no group are dropped.
   */
  private void groupCountriesByRegion() {
    Map<String, List<Country>> map = new HashMap<>();

    for (Continent continent : continents) {
      map.put(continent.getName(), new ArrayList<>());
    }

    for (Country country : countries) {
        if (country.isTerritory() && map.containsKey("Territories/Non-Sovereign")) {
            List<Country> countryList = map.get("Territories/Non-Sovereign");
            if (countryList != null) {
                countryList.add(country);
            }
        } else if (country.getCode().equals("NotAvailable") && map.containsKey("Others")) {
            List<Country> countryList = map.get("Others");
            if (countryList != null) {
                countryList.add(country);
            }
        } else {
            // Group by region; fall back to the subregion when the region has no group.
            List<Country> countryList = map.get(country.getRegion());
            if (countryList != null) {
                countryList.add(country);
            } else {
                countryList = map.get(country.getSubregion());
                if (countryList != null) {
                    countryList.add(country);
                }
            }
        }
    }

    // The old map is cleared before being replaced, so the map handed to the constructor is
    // emptied the first time this runs.
    countriesByContinent.clear();
    countriesByContinent = map;
  }

  /**
   * Example: group A with two children and group B with one gives A's children 1 and 2, B's header
   * 3, and B's child 4. A repeated key keeps the later position.
   */
  private void indexChildPositions() {
    int position = 0;

    for (Continent continent : continents) {
      position += 1;
      List<Country> children = countriesByContinent.get(continent.getName());
      for (Country country : children) {
        // Entries without a real code are keyed by their name.
        boolean isOthersRegion = country.getCode().equals("NotAvailable");
        String key = isOthersRegion ? country.getName() : country.getCode();
        childPositions.put(key, position);
        position += 1;
      }
    }
  }

  /**
   * Both public callers clear childPositions first, so the index is rebuilt on every refresh.
   */
  private void refresh(List<Country> countries, Passport info) {
    if (allCountries.size() == 0) {
      allCountries = new ArrayList<>(countries);
    }

    this.passport = info;
    this.countries = countries;
    groupCountriesByRegion();

    if (childPositions.size() == 0) {
      indexChildPositions();
    }

    notifyDataSetChanged();
  }

  public void setEditable(boolean v) {
    editable = v;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    Continent continent = continents.get(groupPosition);
    return countriesByContinent.get(continent.getName()).get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // The id is unique only within a group, which matches hasStableIds returning false.
    return childPosition;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
    Country country = (Country) getChild(groupPosition, childPosition);
    VisaItemBinding views;
    CountryRowHolder holder;

    // The row click lambda captures this view and its holder once; because holder.country is
    // rebound on every call, recycled rows report their current country.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.row_country, viewGroup, false);
      views = VisaItemBinding.bind(view);

      holder = new CountryRowHolder();
      holder.views = views;

      CountryRowHolder rowHolder = holder;
      VisaItemBinding rowViews = views;
      View rowView = view;
      views.rootLayout.setOnClickListener(v -> onRowClick(rowHolder, rowViews, rowView, v));
      view.setTag(holder);
    } else {
      holder = (CountryRowHolder) view.getTag();
      views = holder.views;
    }

    holder.country = country;

    boolean isCustomList = countryList != null && countryList.isCustomList();
    boolean isReadOnly = countryList != null && countryList.isReadOnlyList();
    boolean isTarget = false;

    // Per-list states are keyed by list name, and a missing or false entry means the country is
    // not in the list.
    if (isCustomList && country.getListStates() != null) {
      Boolean targetList = (Boolean) country.getListStates().get(countryList.getName());
      if (targetList != null && targetList) {
        isTarget = true;
      }
    }

    String lang = Locale.getDefault().getLanguage();
    views.nameTv.setText(country.getTranslatedName(lang));

    boolean visited = country.isVisited();
    // Read-only custom lists never show a visit date.
    if (isCustomList && isReadOnly) {
      visited = false;
    }
    
    bindVisitDate(country, views, visited);
    views.dateCont.setOnClickListener(v -> notifyCountryClicked(country, v));

    Integer visaResourceID = passport == null ? null : passport.getVisaStatus(country.getCode());

    // The visa column is shown unless the current list is named "Countries Visited"; with no list
    // it is shown.
    boolean isDestlist = countryList != null && countryList.getName().equals("Countries Visited") ? false : true;
    if (visaResourceID != null && isDestlist) {
      // visa_days formats the destination value into the string, custom_visa_status shows that
      // value as raw text, and any other id is a string resource. A missing resource blanks the
      // text and logs the error.
      if (visaResourceID == R.string.visa_days) {
        views.visaTv.setText(context.getString(R.string.visa_days, passport.getDestinations().get(country.getCode())));
      } else if (visaResourceID == R.string.custom_visa_status) {
        views.visaTv.setText((CharSequence) passport.getDestinations().get(country.getCode()));
      } else {
        try {
          views.visaTv.setText(visaResourceID);
        } catch (Resources.NotFoundException e) {
          views.visaTv.setText("");
          Logger2.error(e, "Failed parse status str resId: %d", visaResourceID);
        }
      }

      views.visaTv.setTextColor(ContextCompat.getColor(context, passport.isVisaRequired(country.getCode()) ? R.color.map_color_others : R.color.map_color_europe));
    } else {
      views.visaTv.setText("");
    }

    // Edit controls only appear in editable mode, and never for territories, "NotAvailable" or
    // "XK".
    boolean showControls = editable &&
        !country.isTerritory() &&
        !country.getCode().equals("NotAvailable") &&
        !country.getCode().equals("XK");

    // Map icon cases: controls shown for a code outside RegionMapping.codes make it visible;
    // otherwise a wiki link makes it gone; otherwise it is invisible and keeps its space. Example:
    // editable, code in codes and a wiki link gives a gone map icon and a visible wiki icon.
    boolean hasWiki = !TextUtils.isEmpty(country.getWiki()) && (!showControls || RegionMapping.codes.contains(country.getCode()));

    View itemView = view;
    views.mapIv.setVisibility(
      showControls && !RegionMapping.codes.contains(country.getCode()) ? View.VISIBLE :
       hasWiki ? View.GONE :
      View.INVISIBLE);
    views.mapIv.setOnClickListener(v -> onHeaderButtonClick(itemView, v));

    boolean hideWiki = showControls && !isReadOnly && !RegionMapping.codes.contains(country.getCode());
    views.wikiIv.setVisibility(hideWiki || !hasWiki ? View.GONE : View.VISIBLE);
    views.wikiIv.setOnClickListener(v -> onFooterClick(itemView, v));

    // Read-only lists hide the check box.
    views.visitedCb.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
    // Detached so that checking during binding does not fire rowClickListener for a recycled row.
    views.visitedCb.setOnCheckedChangeListener(null);

    // Custom lists check membership; other lists check visited.
    boolean checkBoxState = isCustomList ? isTarget : country.isVisited();
    views.visitedCb.setChecked(checkBoxState);
    views.visitedCb.setOnCheckedChangeListener((v,b) -> onChildCheckChanged(itemView, v, b));
    FlagLoader.loadFlag(context, views.flagIv, country.getCode(), country.getFlag());

    return view;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    Continent continent = continents.get(groupPosition);
    // Same lookup as getChild, so it needs the same per-continent entry.
    int childCount = countriesByContinent.get(continent.getName()).size();
    return childCount;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return continents.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return continents.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
    Continent continent = (Continent) getGroup(groupPosition);
    MapStatsBinding views;
    ContinentHeaderHolder holder;

    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.row_continent_header, viewGroup, false);
      views = MapStatsBinding.bind(view);
      holder = new ContinentHeaderHolder();
      holder.views = views;
      view.setTag(holder);
    } else {
      holder = (ContinentHeaderHolder) view.getTag();
      views = holder.views;
    }

    holder.continent = continent;

    boolean isCustomList = countryList != null && countryList.isCustomList();
    boolean isReadOnly = countryList != null && countryList.isReadOnlyList();
    boolean showCounts = countryList != null &&
        (countryList.getName().equals("Countries Not Visited")
        || countryList.getName().equals("Countries Visited"));

    // Wraps the index into the color table; example: six colors and group 7 gives color 1. Only
    // this color lookup uses the changed value.
    if (groupPosition >= TravelMapperApp.mapColors.length) {
      groupPosition = groupPosition % TravelMapperApp.mapColors.length;
    }


    
    Integer color = null;
    
    // Custom and read-only lists paint every header with the list's own color, falling back to one
    // fixed color when parsing returns null.
    if (countryList != null && (isCustomList || isReadOnly)) {
         color = countryList.parseListColor();
         if (color == null) {
             color = ContextCompat.getColor(context, R.color.map_color_oceania); // Fallback
         }
    } else {
         int colorResId = TravelMapperApp.mapColors[groupPosition];
         color = ContextCompat.getColor(context, colorResId);
    }

    // This local shadows the countryList field; the field is reached as this.countryList below.
    List<Country> countryList = countriesByContinent.get(continent.getName());
    int total = 0;
    double visited = 0;

    if (countryList != null) {
      total = countryList.size();
      for (Country country : countryList) {
        // Counts list members for custom lists, or visited countries otherwise.
        boolean isTarget = isCustomList ? country.getCustomListState(this.countryList.getName()) : country.isVisited();
        if (isTarget) {
          visited += 1;
        }
      }
    }

    int resid = R.drawable.ic_arrow_down_black_24dp;
    if (isExpanded) {
      resid = R.drawable.ic_arrow_up_black_24dp;
    }

    views.iconIv.setImageResource(resid);
    views.nameTv.setText(TextFormatter.format(context, continent.getName()));
    views.colorTv.setBackgroundColor(color);

    double percentage = 0.0;

    // The share is floored: 2 of 3 gives 66.67, shown as "(2/3) - 66%".
    if (total != 0) {
      double f = visited / total * 100.0;
      percentage = Math.floor(f);
    }

    String label;
    // Read-only lists and the two named lists show only the count, such as "(3)".
    if (isReadOnly || showCounts) {
      label = String.format("(%d)", countryList.size());
    } else {
      label = String.format("(%.0f/%d) - %.0f%%", visited, countryList.size(), percentage);
    }
    views.statsTv.setText(label);

    // No header button for the 'Territories/Non-Sovereign' and 'Others' groups
    views.mapIv.setVisibility(headerButtonsVisible && !continent.getName().equals("Territories/Non-Sovereign") && !continent.getName().equals("Others") ? View.VISIBLE : View.GONE);
    View headerView = view;
    views.mapIv.setOnClickListener(v -> onGroupActionClick(headerView, v));
    // Wiki icons are always hidden on headers.
    views.wikiIv.setVisibility(View.GONE);

    return view;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Returns the index in continents, or -1 when no name matches.
   */
  public int findGroupPosition(String targetName) {
    int position = 0;

    for (Continent continent : continents) {
      if (continent.getName().equals(targetName)) {
        return position;
      }

      position += 1;
    }

    return -1;
  }

  /**
   * A found index is cached. A missing code caches nothing, returns null and is scanned again on
   * the next call.
   */
  public Integer findCountryPosition(String code) {
    if (codePositions.get(code) == null) {
      int position = 0;

      for (Country country : allCountries) {
        if (country.getCode().equals(code)) {
          codePositions.put(code, position);
          break;
        }

        position += 1;
      }
    }

    return codePositions.get(code);
  }

  /**
   * Returns the flattened position from indexChildPositions, or null; for "NotAvailable" entries
   * the key is the name.
   */
  public Integer getChildPosition(String code) {
    return childPositions.get(code);
  }

  /**
   * Copies allCountries and clears both position caches; refresh then rebuilds child positions,
   * and code positions refill on demand.
   */
  public void replaceData(List<Continent> continents, List<Country> countries, List<Country> allCountries, Passport info) {
    this.continents = continents;
    this.allCountries.clear();
    this.allCountries = new ArrayList<>(allCountries);
    this.childPositions.clear();
    this.codePositions.clear();

    refresh(countries, info);
  }

  /**
   * Switches the list mode that the bind methods read, then refreshes; cached code positions are
   * kept.
   */
  public void setCountryList(List<Country> countries, CountryList countryList,  Passport passport) {
    this.countryList = countryList;
    this.countries = countries;
    this.childPositions.clear();
    refresh(countries, passport);
  }

  public void setHeaderClickListener(View.OnClickListener fn) {
    this.headerClickListener = fn;
  }

  public void setCountrySelectListener(CountrySelectListener listener) {
    this.countrySelectListener = listener;
  }

  public void setFooterClickListener(View.OnClickListener fn) {
    this.footerClickListener = fn;
  }

  public void setHeaderButtonsVisible(boolean v) {
    headerButtonsVisible = v;
  }

  /**
   * Set as the header view's tag, so a header click listener can read the continent.
   */
  public static class ContinentHeaderHolder {
    public Continent continent;
    MapStatsBinding views;
  }

  public static class CountryRowHolder {
    public Country country;
    public VisaItemBinding views;
  }

  /**
   * Called when a row's visit-date container is tapped.
   */
  public interface CountrySelectListener {
    public void onCountrySelected(Country country);
  }
}
