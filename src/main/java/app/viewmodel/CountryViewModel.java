/*
 * Wraps a CountryDao for the country screens. Most methods pass straight through to it, while the
 * rest build search cursors and LiveData, filter countries by visited state or passport visa
 * status, mark visits, and turn search hits into display rows. Every text search first picks its
 * DAO query by the default locale's language. English, or any language missing from
 * LocaleHelper.supportedLanguages, uses the code or name query; other languages use the translated
 * query with the language passed along. Visit changes load a Country with findCountry, edit it and
 * write it back through saveCountry, whose result is the DAO update count.
 */
package app.viewmodel;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.support.LocaleHelper;
import constants.Constants;
import converters.DateConverter;
import app.countryregion.CountryDao;
import app.loader.Prefs;
import app.purchase.NpProductCatalog;
import sync.VisitInfo;
import util.CodeResolver;

import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.Passport;
import au.com.beldefen.travelmapper.model.search.PlacesVisitedTracker;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.SearchQuery;
import au.com.beldefen.travelmapper.model.search.TerritoryResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryViewModel extends ViewModel {
    /**
     * The only state: all data comes from this DAO, set once by the constructor.
     */
    private CountryDao repository;

    public CountryViewModel(CountryDao repository) {
        this.repository = repository;
    }

    public List getRegions() {
        return this.repository.getRegions();
    }

    public List getAllPlaces() {
        return this.repository.getAllNames();
    }

    public int countParksIn(String continent) {
        return this.repository.countParksIn(continent);
    }

    public int countAllParks() {
        return this.repository.countAllParks();
    }

    public int countStatesIn(String continent) {
        return this.repository.countStatesIn(continent);
    }

    public int countAllCountries() {
        return this.repository.countAllCountries();
    }

    public int countAirportsIn(String subContinent) {
        return this.repository.countAirportsIn(subContinent);
    }

    public int countAllAirports() {
        return this.repository.countAllAirports();
    }

    public int countCitiesIn(String subContinent) {
        return this.repository.countCitiesIn(subContinent);
    }

    public int countAllCities() {
        return this.repository.countAllCities();
    }

    public int countTerritories() {
        return this.repository.countTerritories();
    }

    public List getAllCountries() {
        return this.repository.getAll();
    }

    public List getStates() {
        return this.repository.getAllSorted();
    }

    public List getCountryNames() {
        return this.repository.findAll();
    }

    // Visited cities, airports and national parks of the given country
    public int countVisitedPlaces(String countryCode) {
        // Three COUNT queries bind the same code and their results are added; e.g. 2 visited
        // cities, 1 airport and 0 parks give 3.
        return this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM city WHERE countryCode = ? AND visited = 1",
                new String[]{countryCode}))
                + this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM airport WHERE countryCode = ?  AND visited = 1",
                new String[]{countryCode}))
                + this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM nationalpark WHERE countryCode = ?  AND visited = 1",
                new String[]{countryCode}));
    }

    public boolean hasVisited(String code) {
        return this.repository.countVisited(code) > 0;
    }

    public List toTerritoryList(List list) {
        // Codes are deduplicated first so each country gives one row; codes with no Country row
        // are dropped, and the name is translated into the default locale's language.
        List distinctCountryCodes = getDistinctCountryCodes(list);
        ArrayList arrayList = new ArrayList();
        for (String code : (List<String>) distinctCountryCodes) {
            Country country = findCountry(code);
            if (country != null) {
                TerritoryResult territoryResult = new TerritoryResult();
                territoryResult.setCountryCode(code);
                territoryResult.setName(country.getTranslatedName(Locale.getDefault().getLanguage()));
                territoryResult.setTerritory(country.isTerritory());
                arrayList.add(territoryResult);
            }
        }
        return arrayList;
    }

    public List toCountryList(List list) {
        ArrayList arrayList = new ArrayList();
        // Unlike toTerritoryList, the codes are used as given, so a repeated code yields a
        // repeated row.
        for (String code : (List<String>) list) {
            Country country = findCountry(code);
            if (country != null) {
                TerritoryResult territoryResult = new TerritoryResult();
                territoryResult.setCountryCode(code);
                territoryResult.setName(country.getTranslatedName(Locale.getDefault().getLanguage()));
                territoryResult.setTerritory(country.isTerritory());
                arrayList.add(territoryResult);
            }
        }
        return arrayList;
    }

    public List toSearchResults(List list) {
        // Same path as toTerritoryList, but builds PlacesVisitedTracker rows that carry only the
        // code and the translated name.
        List distinctCountryCodes = getDistinctCountryCodes(list);
        ArrayList arrayList = new ArrayList();
        for (String code : (List<String>) distinctCountryCodes) {
            Country country = findCountry(code);
            if (country != null) {
                PlacesVisitedTracker placesVisitedTracker = new PlacesVisitedTracker();
                placesVisitedTracker.setCountryCode(code);
                placesVisitedTracker.setName(country.getTranslatedName(Locale.getDefault().getLanguage()));
                arrayList.add(placesVisitedTracker);
            }
        }
        return arrayList;
    }

    public LiveData getCountryLiveData(String continent) {
        return this.repository.observeByCode(continent);
    }

    public LiveData getCityLiveData(String subContinent) {
        return this.repository.observeByName(subContinent);
    }

    public Cursor getCountryCursor(String query) {
        Cursor cursor;
        String language = Locale.getDefault().getLanguage();
        // English or an unsupported language searches by the lowercased query; other languages
        // pass the language and the raw query to queryCursor.
        if (language.equals(new Locale("en").getLanguage()) || !LocaleHelper.supportedLanguages.contains(language)) {
            String lowerName = query.toLowerCase();
            if (lowerName.equals("scotland") || lowerName.equals("england") || lowerName.equals("wales")) {
                // Scotland, England and Wales are searched under the single code GB instead of
                // their own names.
                lowerName = "GB";
            }
            cursor = this.repository.queryByCode(lowerName);
        } else {
            cursor = this.repository.queryCursor(language, query);
        }
        // Few matches: append the map shortcut rows
        if (cursor.getCount() <= 2) {
            // The four rows go after the results in the order -100 to -103, so a search with 2
            // matches returns 6 rows and one with 0 matches returns just the four.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited", "listStates", "translations"});
            matrixCursor.addRow(new Object[]{"-100", "_citymap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-101", "_placesmap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-102", "_statesmap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-103", "_continentmap_", "", "", 0, "", ""});
            return new MergeCursor(new Cursor[]{cursor, matrixCursor});
        }
        // Prepend an ad row unless the ad-free upgrade was purchased
        if (cursor.getCount() <= 3 || Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            return cursor;
        }
        // The ad row goes before the results and uses the same seven columns as the shortcut rows.
        MatrixCursor adRow = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited", "listStates", "translations"});
        adRow.addRow(new Object[]{"-1", "ad", "", "", 0, "", ""});
        return new MergeCursor(new Cursor[]{adRow, cursor});
    }

    /**
     * withAd asks for an ad row, which is skipped when there are no results so an empty search stays
     * empty. This ad cursor has five columns, not seven.
     */
    public Cursor getCountryCursorWithAd(String query, boolean withAd) {
        Cursor cursor;
        String language = Locale.getDefault().getLanguage();
        if (language.equals(new Locale("en").getLanguage()) || !LocaleHelper.supportedLanguages.contains(language)) {
            // English or an unsupported language normalizes the query with CodeResolver and
            // upper-cases it; other languages pass the language and the upper-cased query.
            cursor = this.repository.queryByName(CodeResolver.normalize(query).toUpperCase());
        } else {
            cursor = this.repository.queryBetween(language, query.toUpperCase());
        }
        if (!withAd || cursor.getCount() <= 0) {
            return cursor;
        }
        // Here too the ad row comes first, ahead of the query results.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited"});
        matrixCursor.addRow(new Object[]{"-1", "ad", "", "", 0});
        return new MergeCursor(new Cursor[]{matrixCursor, cursor});
    }

    /**
     * A null passport returns every country. Otherwise, countries with no or empty destination
     * entry are left out. visaRequired=true keeps entries whose value, lowercased in English, is in
     * destinationNames; visaRequired=false keeps the rest.
     */
    public List listCountriesByDestination(Passport passport, boolean visaRequired) {
        List<Country> all = this.repository.getAll();
        if (passport == null) {
            return all;
        }
        ArrayList arrayList = new ArrayList();
        for (Country country : all) {
            String status = (String) passport.getDestinations().get(country.getCode());
            if (status != null && !status.isEmpty()) {
                boolean required = Constants.VISA_REQUIRED_STATUSES.contains(status.toLowerCase(Locale.ENGLISH));
                // The two branches add a country exactly when required equals visaRequired; e.g.
                // visaRequired=false with a status outside VISA_REQUIRED_STATUSES adds it, while
                // the same status with visaRequired=true skips it.
                if (visaRequired || required) {
                    if (visaRequired && required) {
                        arrayList.add(country);
                    }
                } else {
                    arrayList.add(country);
                }
            }
        }
        return arrayList;
    }

    public LiveData searchLive(String query, CountryList countryList, Passport passport) {
        LiveData liveData;
        // With no query, the two named visited lists read the visited flag straight from the DAO;
        // other lists observe all countries, visa-filtered only for a read-only list with a
        // passport.
        if (TextUtils.isEmpty(query)) {
            if (countryList != null && countryList.getName().equals("Countries Not Visited")) {
                return this.repository.observeByFlag(false);
            }
            if (countryList != null && countryList.getName().equals("Countries Visited")) {
                return this.repository.observeByFlag(true);
            }
            LiveData observeAll = this.repository.observeAll();
            return (countryList == null || !countryList.isReadOnlyList() || passport == null) ? observeAll : switchByReadOnlyList(observeAll, countryList, passport);
        }
        String language = Locale.getDefault().getLanguage();
        if (language.equals(new Locale("en").getLanguage()) || !LocaleHelper.supportedLanguages.contains(language)) {
            liveData = this.repository.observeByContinent(CodeResolver.normalize(query));
        } else {
            liveData = this.repository.observeSearch(language, query);
        }
        // With a query, the "Countries Visited" and "Countries Not Visited" lists filter the
        // search by visited flag, read-only lists with a passport filter by visa status, and
        // everything else returns the search unfiltered.
        return (countryList == null || !(countryList.getName().equals("Countries Visited") || countryList.getName().equals("Countries Not Visited"))) ? (countryList == null || !countryList.isReadOnlyList() || passport == null) ? liveData : switchByReadOnlyList(liveData, countryList, passport) : switchByVisited(liveData, countryList.getName().equals("Countries Visited"));
    }

    private LiveData switchByVisited(LiveData liveData, boolean visited) {
        // switchMap runs the filter again on every emission of the source, so the filtered result
        // follows changes to the source LiveData.
        return Transformations.switchMap(liveData, list -> filterByVisited(visited, (List) list));
    }

    private LiveData switchByReadOnlyList(LiveData liveData, CountryList countryList, Passport passport) {
        // The passport and list are captured here, so using a different list or passport needs a
        // new call to searchLive.
        return Transformations.switchMap(liveData, list -> filterByVisa(passport, countryList, (List) list));
    }

    private static LiveData filterByVisa(Passport passport, CountryList countryList, List list) {
        // Only the list names "Visa Free" and "Visa Required" keep anything; for any other name
        // the result is empty. Countries with no or empty destination entry are skipped before
        // isVisaRequired is asked, and the result is a MutableLiveData already holding the list.
        boolean visaFree = countryList.getName().equals("Visa Free");
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Country country = (Country) it.next();
            if (!TextUtils.isEmpty((CharSequence) passport.getDestinations().get(country.getCode()))) {
                boolean isVisaRequired = passport.isVisaRequired(country.getCode());
                if (visaFree && !isVisaRequired) {
                    arrayList.add(country);
                } else if (countryList.getName().equals("Visa Required") && isVisaRequired) {
                    arrayList.add(country);
                }
            }
        }
        return new MutableLiveData(arrayList);
    }

    /**
     * visitedPlaces > 0 on an unvisited country marks it visited now. visitedPlaces == 0 on a
     * visited country unmarks it only inside the undo window. Every other combination changes
     * nothing and returns 0. The return value is the DAO update count.
     */
    public int toggleVisited(String code, int visitedPlaces) {
        boolean hasVisited = hasVisited(code);
        int updated = 0;
        if (visitedPlaces <= 0 || hasVisited) {
            if (visitedPlaces == 0 && hasVisited) {
                Country country = findCountry(code);
                // Only undo a visit marked within the last 30 seconds
                if (country != null && country.getVisitDate() != null && System.currentTimeMillis() - country.getVisitDate().getTime() <= 30000) {
                    // E.g. a visit marked 20 seconds ago gives 20000 ms, within 30000, and is
                    // cleared; one marked 45 seconds ago stays visited and 0 is returned.
                    country.setVisited(false);
                    country.setVisitDate(null);
                    updated = saveCountry(country);
                }
            }
        } else {
            Country country = findCountry(code);
            if (country != null) {
                country.setVisited(true);
                // Storing the current time here is what opens the 30-second undo window checked
                // above.
                country.setVisitDate(new Date());
                updated = saveCountry(country);
            }
        }
        return updated;
    }

    public int updateCountry(String nameOrCode, VisitInfo visitInfo) {
        Country country;
        // Null or empty nameOrCode, or null visitInfo, returns 0 without touching the DAO. Strings
        // longer than 2 characters are taken as names and must match exactly one country; 2
        // characters or fewer are looked up as codes, as given.
        if (!(nameOrCode == null || nameOrCode.isEmpty() || visitInfo == null)) {
            if (nameOrCode.length() > 2) {
                List matches = findCountriesByName(nameOrCode);
                country = matches.size() == 1 ? (Country) matches.get(0) : null;
            } else {
                country = findCountry(nameOrCode);
            }
            if (country != null) {
                country.setVisited(visitInfo.isVisited());
                // When VisitInfo has no Date, its timestamp is converted through DateConverter
                // instead.
                country.setVisitDate(visitInfo.getVisitDate() == null ? DateConverter.toDate(Long.valueOf(visitInfo.getVisitDateTimeStamp())) : visitInfo.getVisitDate());
                country.setListStates(visitInfo.getListStates());
                return saveCountry(country);
            }
        }
        return 0;
    }

    public List getPlaces() {
        return this.repository.getVisible();
    }

    public List getPlacesByName(String listName) {
        return this.repository.findByName(listName);
    }

    public List getPlacesByCode(String code) {
        return this.repository.findByCode(code);
    }

    public List getStatesByName(String subContinent) {
        return this.repository.findSubContinentsByContinent(subContinent);
    }

    public int saveCountry(Country country) {
        // The DAO update result is returned unchanged, and toggleVisited and updateCountry report
        // it as their count.
        return this.repository.update(country);
    }

    public Country findCountry(String code) {
        return this.repository.findCountryByCode(code);
    }

    public Country findSingleCountry(String name) {
        // The name is lowercased for the lookup, and only a unique match is returned; zero or
        // several matches give null.
        List matches = this.repository.findBySubContinent(name.toLowerCase());
        if (matches.size() == 1) {
            return (Country) matches.get(0);
        }
        return null;
    }

    public String resolveCountryCode(String query) {
        // When CodeResolver finds nothing, a 2-character query is upper-cased and tried as a code
        // (e.g. "fr" becomes "FR"), and a query of 4 or more characters must name exactly one
        // country; 3-character queries keep the resolver's result.
        String code = CodeResolver.resolve(query);
        if (TextUtils.isEmpty(code)) {
            if (query.length() == 2) {
                Country country = findCountry(query.toUpperCase());
                if (country != null) {
                    code = country.getCode();
                }
            } else if (query.length() >= 4) {
                Country country = findSingleCountry(query);
                if (country != null) {
                    code = country.getCode();
                }
            }
        }
        return code;
    }

    public List filterByList(List list) {
        return this.repository.insertAll(list);
    }

    public List findCountriesByName(String name) {
        // The name is lowercased before the lookup, as findSingleCountry also does.
        return this.repository.findByContinentName(name.toLowerCase());
    }

    private static LiveData filterByVisited(boolean visited, List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Country country = (Country) it.next();
            // Keeps only the countries whose visited flag equals the requested one, wrapped in a
            // MutableLiveData that already holds the list.
            if (visited == country.isVisited()) {
                arrayList.add(country);
            }
        }
        return new MutableLiveData(arrayList);
    }

    public List getDistinctCountryCodes(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String countryCode = ((SearchPlace) it.next()).getCountryCode();
            // A code longer than 2 characters is treated as a comma-separated list and only its
            // first entry is kept, e.g. "US,CA" becomes "US"; empty codes are dropped and
            // first-seen order is kept.
            if (countryCode.length() > 2) {
                countryCode = countryCode.split(",", -1)[0];
            }
            if (!TextUtils.isEmpty(countryCode) && !arrayList.contains(countryCode)) {
                arrayList.add(countryCode);
            }
        }
        return arrayList;
    }

    /**
     * parts holds 2 or 3 parts. The last part is the country term and the middle one of three is
     * the region. The code lookup needs a term of at least 2 characters and a single match. If the
     * first part is blank, the region, or failing that the country term, becomes the name and the
     * term is cleared, but the code found from it is kept. E.g. {"Paris", "France"} gives name
     * "Paris", no region, term "France".
     */
    public SearchQuery parseSearchQuery(String query, String[] parts) {
        String code;
        String region = null;
        // With anything other than 2 parts, the third part is read as the country term.
        String country = (parts.length == 2 ? parts[1] : parts[2]).trim();
        if (country.length() < 2) {
            code = null;
        } else {
            Country match = findSingleCountry(country);
            code = match != null ? match.getCode() : null;
        }
        if (parts.length == 3) {
            region = parts[1].trim();
        }
        String name = parts[0].trim();
        if (TextUtils.isEmpty(name)) {
            // E.g. {" ", "Texas", "USA"} gives name "Texas", region "Texas" and no country term,
            // with the code still looked up from "USA".
            if (!TextUtils.isEmpty(region)) {
                name = region;
            } else {
                name = country;
            }
            country = null;
        }
        return new SearchQuery(query, name, region, country, code);
    }

    public List findPlacesByName(String continent) {
        return this.repository.findByContinent(continent);
    }
}
