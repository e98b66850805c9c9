/*
 * Serves national-park data from an AbstractTravelDao, kept both in the TravelItemViewModel base
 * and as repository2 for the park-specific calls. Every LiveData from the DAO passes through
 * wrapLive, which re-emits each list as a new copy. searchParks builds a parameterized SQL string
 * with buildSearchQuery and observes it through observeQuery. The US counts fold "National Park &
 * Preserve" into "National Park" and the historic and scenic trail categories into "National
 * Trail". getParkSummary turns those counts into per-type rows plus a remainder row.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.countryregion.AbstractTravelDao;
import app.loader.ParseUtils;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.SearchQuery2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NationalParkViewModel extends TravelItemViewModel {

    private final AbstractTravelDao repository2;

    private LiveData wrapLive(LiveData observe) 
    {
        // switchMap gives each emitted list a new MutableLiveData holding an ArrayList copy, so
        // changes to the copy a caller receives leave the list emitted by the DAO untouched.
        return Transformations.switchMap(observe, data ->
            copyToLiveData((List) data));
    }

    private static LiveData copyToLiveData(List data) 
    {
        List copy = new ArrayList(data);
        return new MutableLiveData(copy);
    }

    public NationalParkViewModel(AbstractTravelDao repository) 
    {
        super(repository);
        this.repository2 = repository;
    }

    public LiveData getParksLiveData(String code) {
        return wrapLive(repository2.observeByCode(code));
    }

    public LiveData searchParks(String query, String continent, String region, String countryCode, int limit) 
    {
        SearchQuery2 searchQuery2 = buildSearchQuery(query, continent, region, countryCode, limit);
        // The parameters become an Object array bound in order to the ? placeholders that
        // buildSearchQuery appended, with the limit last when present.
        LiveData wrapped = wrapLive(repository2.observeQuery(new SimpleSQLiteQuery(searchQuery2.getQuery(), searchQuery2.getParams().toArray())));
        return wrapped;
    }

    public LiveData getParksSorted() {
        return wrapLive(repository2.observeAll());
    }

    public List getAllParkNames() {
        return this.repository2.findAllOrdered();
    }

    public int countParksWith(String code) {
        return this.repository2.countTotalByCode(code);
    }

    public int countAllParks() {
        return this.repository2.countAll();
    }

    public int countParksIn(String continent) {
        return this.repository2.countFiltered(continent);
    }

    public int countParksByRegion(String continent) {
        return this.repository2.countMatching(continent);
    }

    public int countUsParks(String code) {
        // For "US" the count is the National Park figure from countParksOfType, preserves
        // included; any other code uses countFiltered.
        if (code.equals("US")) {
            return countParksOfType("National Park");
        }
        return this.repository2.countFiltered(code);
    }

    public List getParkSummary(String countryCode, List names) 
    {
        // The code is upper-cased in the English locale and trimmed, so "us " and "US" both
        // produce the US rows; any other code yields an empty list.
        String lowerCase = countryCode.toUpperCase(Locale.ENGLISH).trim();
        // These two country-wide counts are the visit and total figures from which the per-type
        // sums are later subtracted.
        int countByContinent = countParksIn(lowerCase);
        int totalCount = countParksByRegion(lowerCase);
        List arrayList2 = new ArrayList();
        if (lowerCase.equalsIgnoreCase("US")) 
        {
            int visitCount = 0;
            int allTotalCount = 0;

            for (String name : (List<String>) names) 
            {

                CountryGroup countryGroup = new CountryGroup();
                countryGroup.setCountryCode(lowerCase);
                countryGroup.setName(name);

                // countParks gives the visit count and countParksWith the total for one category
                // name.
                int visitCount2 = countParks(name);
                int totalCount2 = countParksWith(name);

                if (name.equals("National Park")) 
                {
                    // Preserves are added into the National Park row.
                    visitCount2 += countParks("National Park & Preserve");
                    totalCount2 += countParksWith("National Park & Preserve");
                } 
                else if (name.equals("National Trail")) 
                {
                    // Trails are counted by their historic and scenic categories only
                    visitCount2 = countParks("National Historic Trail") + countParks("National Scenic Trail");
                    // Here the "National Trail" name's own counts are replaced by the two category
                    // sums, whereas countParksOfType adds those sums to the name's own count.
                    totalCount2 = countParksWith("National Historic Trail") + countParksWith("National Scenic Trail");
                }
                countryGroup.setVisitCount(visitCount2);
                countryGroup.setTotalCount(totalCount2);

                visitCount += visitCount2;
                allTotalCount += totalCount2;

                arrayList2.add(countryGroup);
            }
            CountryGroup countryGroup2 = new CountryGroup();
            countryGroup2.setCountryCode(lowerCase);
            countryGroup2.setName(TravelMapperApp.getAppContext().getString(R.string.others));
            // The remainder row takes what the listed types do not cover; e.g. 12 visits in the
            // country with 9 across the listed rows gives 3 visits in the others row.
            countryGroup2.setVisitCount(countByContinent - visitCount);
            countryGroup2.setTotalCount(totalCount - allTotalCount);
            arrayList2.add(countryGroup2);
        }
        return arrayList2;
    }

    public int getParkCount() {
        return this.repository2.countRows();
    }

    public List getAllParkList() {
        return this.repository2.findVisible();
    }

    public List getParkNames() {
        return this.repository2.findAll();
    }

    public int countParksOfType(String code) 
    {
        // Two names are grouped: "National Park" adds "National Park & Preserve", and "National
        // Trail" adds the historic and scenic trail counts to its own; any other code returns its
        // single count.
        int count2 = this.repository2.countByCode(code);
        if (code.equals("National Park")) 
        {
            count2 += this.repository2.countByCode("National Park & Preserve");

        }
        else if (code.equals("National Trail")) 
        {
            count2 = count2 + this.repository2.countByCode("National Historic Trail") + this.repository2.countByCode("National Scenic Trail");
        }
        return count2;
    }

    public int countTotalParksOfType(String code) 
    {
        // Same grouping as countParksOfType, applied to the total counts instead.
        int count3 = this.repository2.countTotalByCode(code);
        if (code.equals("National Park")) 
        {
            count3 += this.repository2.countTotalByCode("National Park & Preserve");
        }
        else if (code.equals("National Trail")) 
        {
            count3 = count3 + this.repository2.countTotalByCode("National Historic Trail") + this.repository2.countTotalByCode("National Scenic Trail");
        }
        return count3;
    }

    public int countUsParksByRegion(String region) 
    {
        // "US" in any letter case returns the total National Park count, preserves included; other
        // values go to countMatching.
        if (region.equalsIgnoreCase("US")) 
        {
            return countTotalParksOfType("National Park");
        }
        return this.repository2.countMatching(region);
    }

    public List getParksByCountry(String countryCode) 
    {
        return this.repository2.findMatching(countryCode);
    }

    public LiveData getAllParksLive() 
    {
        return wrapLive(this.repository2.observeOrdered());
    }

    @Override
    public List getConfiguredCodes() 
    {
        return this.repository2.findPending();
    }

    private SearchQuery2 buildSearchQuery(String query, String continent, String region, String countryCode, int limit) {
        List arrayList = new ArrayList();
        // The select renames park columns to the shared result shape: code as id, nativeName as
        // altCode, and a fixed placeType of 3.
        StringBuilder sb = new StringBuilder("SELECT code as id, 3 as placeType, name, region," +
                " regionCodes as regionCode, country, countryCode, visited, visitDate," +
                " category, nativeName as altCode, url, lat, lng, freeEntry, stampLoc FROM nationalpark");
        String asciiNameQuery = query;
        // The ASCII form of the query is used for the asciiName matches, while the region clauses
        // further down still use the raw query.
        if (!TextUtils.isEmpty(query)) asciiNameQuery = ParseUtils.toAsciiName(query);

        if (!TextUtils.isEmpty(asciiNameQuery) && (!TextUtils.isEmpty(continent) || !TextUtils.isEmpty(region))) {
            // A name matches when it starts with the query or has a word starting with it after a
            // space; the continent and region filters below are ANDed onto that match.
            sb.append(" WHERE (asciiName LIKE ? OR asciiName LIKE ?)");
            arrayList.add(asciiNameQuery + "%");
            arrayList.add("% " + asciiNameQuery + "%");
            if (!TextUtils.isEmpty(continent) && !TextUtils.isEmpty(region)) {
                // With both continent and region set, a continent of 2 or more characters must
                // start the region or follow a "/" in it. Then the country code must match
                // exactly, or, without a code, a region of 4 or more characters must start the
                // country name.
                if (continent.length() >= 2) {
                    sb.append(" AND (region LIKE ? OR region LIKE ?)");
                    arrayList.add(continent + "%");
                    arrayList.add("/" + continent + "%");
                }
                if (countryCode != null) {
                    sb.append(" AND UPPER(countryCode) = ?");
                    arrayList.add(countryCode.toUpperCase());
                } else if (region.length() >= 4) {
                    sb.append(" AND country LIKE ?");
                    arrayList.add(region + "%");
                }
            } else if (!TextUtils.isEmpty(continent) || !TextUtils.isEmpty(region)) {
                String min = TextUtils.isEmpty(region) ? continent : region;
                // With only one of continent or region set, min is whichever one is set. A country
                // code widens the filter to a region prefix, a "/"-prefixed continent or the code;
                // without a code, a region of 2 or more characters is also tried as a country
                // prefix.
                if (countryCode != null && !TextUtils.isEmpty(min)) {
                    sb.append(" AND (region LIKE ? OR region LIKE ? OR UPPER(countryCode) = ?)");
                    arrayList.add(min + "%");
                    arrayList.add("/" + continent + "%");
                    arrayList.add(countryCode.toUpperCase());
                } else if (!TextUtils.isEmpty(region) && min.length() >= 2) {
                    sb.append(" AND (region LIKE ? OR region LIKE ? OR country LIKE ?)");
                    arrayList.add(min + "%");
                    arrayList.add("/" + continent + "%");
                    arrayList.add(min + "%");
                }
            }
        } else if (!TextUtils.isEmpty(asciiNameQuery)) {
            // With a query but no continent or region, the extra tests are ORed with the name
            // match, so they widen the results rather than narrow them.
            sb.append(" WHERE (asciiName LIKE ? OR asciiName LIKE ?)");
            arrayList.add(asciiNameQuery + "%");
            arrayList.add("% " + asciiNameQuery + "%");
            if (countryCode != null) {
                // A 2-character country code adds an exact code match, while a longer value is
                // compared to the lowercased region and to region segments before or after a "/".
                // Without a code, queries of 4 or more characters also match region and country
                // prefixes.
                if (countryCode.length() == 2) {
                    sb.append(" OR UPPER(countryCode) = ?");
                    arrayList.add(countryCode.toUpperCase());
                } else {
                    sb.append(" OR LOWER(region) = ? OR region LIKE ? OR region LIKE ?");
                    arrayList.add(countryCode.toLowerCase());
                    arrayList.add(query + "/%");
                    arrayList.add("%/" + query + "%");
                }
            } else if (asciiNameQuery.length() >= 4) {
                sb.append(" OR region LIKE ? OR region LIKE ? OR country LIKE ?");
                arrayList.add(query + "%");
                arrayList.add("%/" + query + "%");
                arrayList.add(asciiNameQuery + "%");
            }
        }
        // An empty query adds no WHERE clause, so the whole table is read, capped by LIMIT only
        // when limit is positive.
        if (limit > 0) {
            sb.append(" LIMIT ?");
            arrayList.add(limit);
        }
        return new SearchQuery2(sb.toString(), arrayList);
    }

    public int countParks(String code) 
    {
        return this.repository2.countByCode(code);
    }

    public int getTotalParks() {
        return this.repository2.countVisible();
    }

    public int getVisitedParks() {
        return this.repository2.countPending();
    }

}
