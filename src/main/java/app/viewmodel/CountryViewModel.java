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

/**
 * Wraps CountryDao for the country screens. The search cursors and LiveData use a code or
 * normalized lookup when the device language is English or not in SupportedLanguages, and a
 * translated lookup otherwise.
 */
public class CountryViewModel extends ViewModel {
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

    public int countParksIn(String str) {
        return this.repository.countParksIn(str);
    }

    public int countAllParks() {
        return this.repository.countAllParks();
    }

    public int countStatesIn(String str) {
        return this.repository.countStatesIn(str);
    }

    public int countAllCountries() {
        return this.repository.countAllCountries();
    }

    public int countAirportsIn(String str) {
        return this.repository.countAirportsIn(str);
    }

    public int countAllAirports() {
        return this.repository.countAllAirports();
    }

    public int countCitiesIn(String str) {
        return this.repository.countCitiesIn(str);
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
    public int countVisitedPlaces(String str) {
        // All three counts bind the same code as a parameter. A table with no matching rows adds 0
        // to the sum.
        return this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM city WHERE countryCode = ? AND visited = 1",
                new String[]{str}))
                + this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM airport WHERE countryCode = ?  AND visited = 1",
                new String[]{str}))
                + this.repository.countByQuery(new SimpleSQLiteQuery("SELECT COUNT(*) FROM nationalpark WHERE countryCode = ?  AND visited = 1",
                new String[]{str}));
    }

    public boolean hasVisited(String str) {
        return this.repository.countVisited(str) > 0;
    }

    /**
     * One result per distinct country code, in first-seen order. Codes with no matching Country
     * are dropped. Names use the device language.
     */
    public List toTerritoryList(List list) {
        List distinctCountryCodes = getDistinctCountryCodes(list);
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) distinctCountryCodes) {
            Country findCountry = findCountry(str);
            if (findCountry != null) {
                TerritoryResult territoryResult = new TerritoryResult();
                territoryResult.setCountryCode(str);
                territoryResult.setName(findCountry.getTranslatedName(Locale.getDefault().getLanguage()));
                territoryResult.setTerritory(findCountry.isTerritory());
                arrayList.add(territoryResult);
            }
        }
        return arrayList;
    }

    /**
     * Unlike toTerritoryList, this does not remove duplicates, so a repeated code gives repeated
     * results.
     */
    public List toCountryList(List list) {
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) list) {
            Country findCountry = findCountry(str);
            if (findCountry != null) {
                TerritoryResult territoryResult = new TerritoryResult();
                territoryResult.setCountryCode(str);
                territoryResult.setName(findCountry.getTranslatedName(Locale.getDefault().getLanguage()));
                territoryResult.setTerritory(findCountry.isTerritory());
                arrayList.add(territoryResult);
            }
        }
        return arrayList;
    }

    /**
     * Same filtering as toTerritoryList, but it builds PlacesVisitedTracker entries and carries no
     * territory flag.
     */
    public List toSearchResults(List list) {
        List distinctCountryCodes = getDistinctCountryCodes(list);
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) distinctCountryCodes) {
            Country findCountry = findCountry(str);
            if (findCountry != null) {
                PlacesVisitedTracker placesVisitedTracker = new PlacesVisitedTracker();
                placesVisitedTracker.setCountryCode(str);
                placesVisitedTracker.setName(findCountry.getTranslatedName(Locale.getDefault().getLanguage()));
                arrayList.add(placesVisitedTracker);
            }
        }
        return arrayList;
    }

    public LiveData getCountryLiveData(String str) {
        return this.repository.observeByCode(str);
    }

    public LiveData getCityLiveData(String str) {
        return this.repository.observeByName(str);
    }

    /**
     * Input is lowercased for the code lookup. "scotland", "england" and "wales" are replaced by
     * "GB" first, and any other text is passed through as lowercased.
     */
    public Cursor getCountryCursor(String str) {
        Cursor queryByCode;
        String language = Locale.getDefault().getLanguage();
        if (language.equals(new Locale("en").getLanguage()) || !LocaleHelper.supportedLanguages.contains(language)) {
            String lowerCase = str.toLowerCase();
            if (lowerCase.equals("scotland") || lowerCase.equals("england") || lowerCase.equals("wales")) {
                lowerCase = "GB";
            }
            queryByCode = this.repository.queryByCode(lowerCase);
        } else {
            queryByCode = this.repository.queryCursor(language, str);
        }
        // Few matches: append the map shortcut rows
        if (queryByCode.getCount() <= 2) {
            // With 0 to 2 rows, the four shortcut rows are appended after the results with _id
            // -100 to -103, and no ad row is added. MergeCursor reports the columns of whichever
            // cursor it is positioned on.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited", "listStates", "translations"});
            matrixCursor.addRow(new Object[]{"-100", "_citymap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-101", "_placesmap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-102", "_statesmap_", "", "", 0, "", ""});
            matrixCursor.addRow(new Object[]{"-103", "_continentmap_", "", "", 0, "", ""});
            return new MergeCursor(new Cursor[]{queryByCode, matrixCursor});
        }
        // Prepend an ad row unless the ad-free upgrade was purchased
        if (queryByCode.getCount() <= 3 || Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            return queryByCode;
        }
        MatrixCursor matrixCursor2 = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited", "listStates", "translations"});
        // The ad row goes first with _id "-1", so every real result shifts down by one position.
        matrixCursor2.addRow(new Object[]{"-1", "ad", "", "", 0, "", ""});
        return new MergeCursor(new Cursor[]{matrixCursor2, queryByCode});
    }

    /**
     * z asks for an ad row, which is skipped when there are no results so an empty search stays
     * empty. This ad cursor has five columns, not seven.
     */
    public Cursor getCountryCursorWithAd(String str, boolean z) {
        Cursor queryBetween;
        String language = Locale.getDefault().getLanguage();
        if (language.equals(new Locale("en").getLanguage()) || !LocaleHelper.supportedLanguages.contains(language)) {
            // The English path normalizes through CodeResolver and then uppercases. The translated
            // path only uppercases.
            queryBetween = this.repository.queryByName(CodeResolver.normalize(str).toUpperCase());
        } else {
            queryBetween = this.repository.queryBetween(language, str.toUpperCase());
        }
        if (!z || queryBetween.getCount() <= 0) {
            return queryBetween;
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name", "code", "flag", "visited"});
        matrixCursor.addRow(new Object[]{"-1", "ad", "", "", 0});
        return new MergeCursor(new Cursor[]{matrixCursor, queryBetween});
    }

    /**
     * A null passport returns every country. Otherwise, countries with no or empty destination
     * entry are left out. z=true keeps entries whose value, lowercased in English, is in
     * destinationNames; z=false keeps the rest.
     */
    public List listCountriesByDestination(Passport passport, boolean z) {
        List<Country> all = this.repository.getAll();
        if (passport == null) {
            return all;
        }
        ArrayList arrayList = new ArrayList();
        for (Country country : all) {
            String str = (String) passport.getDestinations().get(country.getCode());
            if (str != null && !str.isEmpty()) {
                boolean contains = Constants.VISA_REQUIRED_STATUSES.contains(str.toLowerCase(Locale.ENGLISH));
                if (z || contains) {
                    if (z && contains) {
                        arrayList.add(country);
                    }
                } else {
                    arrayList.add(country);
                }
            }
        }
        return arrayList;
    }

    /**
     * List names are compared as literal strings. An empty query reads the visited flag straight
     * from the DAO. A typed query is searched first and then filtered in memory.
     */
    public LiveData searchLive(String str, CountryList countryList, Passport passport) {
        LiveData liveData;
        if (TextUtils.isEmpty(str)) {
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
            liveData = this.repository.observeByContinent(CodeResolver.normalize(str));
        } else {
            liveData = this.repository.observeSearch(language, str);
        }
        // The "Countries Visited" and "Countries Not Visited" lists take priority over the
        // read-only visa filter. A read-only list without a passport gets the unfiltered search.
        return (countryList == null || !(countryList.getName().equals("Countries Visited") || countryList.getName().equals("Countries Not Visited"))) ? (countryList == null || !countryList.isReadOnlyList() || passport == null) ? liveData : switchByReadOnlyList(liveData, countryList, passport) : switchByVisited(liveData, countryList.getName().equals("Countries Visited"));
    }

    /**
     * Every emission from the source is filtered again into a new list.
     */
    private LiveData switchByVisited(LiveData liveData, boolean z) {
        return Transformations.switchMap(liveData, list -> filterByVisited(z, (List) list));
    }

    private LiveData switchByReadOnlyList(LiveData liveData, CountryList countryList, Passport passport) {
        return Transformations.switchMap(liveData, list -> filterByVisa(passport, countryList, (List) list));
    }

    /**
     * Only countries with a non-empty destination entry qualify. "Visa Free" keeps those without a
     * visa requirement and "Visa Required" keeps those with one. Any other list name yields an
     * empty list.
     */
    private static LiveData filterByVisa(Passport passport, CountryList countryList, List list) {
        boolean equals = countryList.getName().equals("Visa Free");
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Country country = (Country) it.next();
            if (!TextUtils.isEmpty((CharSequence) passport.getDestinations().get(country.getCode()))) {
                boolean isVisaRequired = passport.isVisaRequired(country.getCode());
                if (equals && !isVisaRequired) {
                    arrayList.add(country);
                } else if (countryList.getName().equals("Visa Required") && isVisaRequired) {
                    arrayList.add(country);
                }
            }
        }
        return new MutableLiveData(arrayList);
    }

    /**
     * i > 0 on an unvisited country marks it visited now. i == 0 on a visited country unmarks it
     * only inside the undo window. Every other combination changes nothing and returns 0. The
     * return value is the DAO update count.
     */
    public int toggleVisited(String str, int i) {
        boolean hasVisited = hasVisited(str);
        int i2 = 0;
        if (i <= 0 || hasVisited) {
            if (i == 0 && hasVisited) {
                Country findCountry = findCountry(str);
                // Only undo a visit marked within the last 30 seconds
                if (findCountry != null && findCountry.getVisitDate() != null && System.currentTimeMillis() - findCountry.getVisitDate().getTime() <= 30000) {
                    findCountry.setVisited(false);
                    findCountry.setVisitDate(null);
                    i2 = saveCountry(findCountry);
                }
            }
        } else {
            Country findCountry2 = findCountry(str);
            if (findCountry2 != null) {
                findCountry2.setVisited(true);
                findCountry2.setVisitDate(new Date());
                i2 = saveCountry(findCountry2);
            }
        }
        return i2;
    }

    /**
     * Input longer than 2 characters is treated as a name and must match exactly one country.
     * Shorter input is treated as a code. Returns 0 for null or empty input, a null visitInfo, or
     * no match.
     */
    public int updateCountry(String str, VisitInfo visitInfo) {
        Country findCountry;
        if (!(str == null || str.isEmpty() || visitInfo == null)) {
            if (str.length() > 2) {
                List findCountriesByName = findCountriesByName(str);
                findCountry = findCountriesByName.size() == 1 ? (Country) findCountriesByName.get(0) : null;
            } else {
                findCountry = findCountry(str);
            }
            if (findCountry != null) {
                findCountry.setVisited(visitInfo.isVisited());
                // When VisitInfo has no Date, the date is rebuilt from its timestamp.
                findCountry.setVisitDate(visitInfo.getVisitDate() == null ? DateConverter.toDate(Long.valueOf(visitInfo.getVisitDateTimeStamp())) : visitInfo.getVisitDate());
                findCountry.setListStates(visitInfo.getListStates());
                return saveCountry(findCountry);
            }
        }
        return 0;
    }

    public List getPlaces() {
        return this.repository.getVisible();
    }

    public List getPlacesByName(String str) {
        return this.repository.findByName(str);
    }

    public List getPlacesByCode(String str) {
        return this.repository.findByCode(str);
    }

    public List getStatesByName(String str) {
        return this.repository.findSubContinentsByContinent(str);
    }

    public int saveCountry(Country country) {
        return this.repository.update(country);
    }

    public Country findCountry(String str) {
        return this.repository.findCountryByCode(str);
    }

    /**
     * Matching is case-insensitive through lowercasing. Both zero and several matches return null.
     */
    public Country findSingleCountry(String str) {
        List findBySubContinent = this.repository.findBySubContinent(str.toLowerCase());
        if (findBySubContinent.size() == 1) {
            return (Country) findBySubContinent.get(0);
        }
        return null;
    }

    /**
     * CodeResolver is tried first. If it gives nothing, a 2-character input is looked up as an
     * uppercase code, and input of 4 or more characters must match exactly one country. For 1 or 3
     * characters, CodeResolver's empty result is returned as is.
     */
    public String resolveCountryCode(String str) {
        String resolve = CodeResolver.resolve(str);
        if (TextUtils.isEmpty(resolve)) {
            if (str.length() == 2) {
                Country findCountry = findCountry(str.toUpperCase());
                if (findCountry != null) {
                    resolve = findCountry.getCode();
                }
            } else if (str.length() >= 4) {
                Country findSingleCountry = findSingleCountry(str);
                if (findSingleCountry != null) {
                    resolve = findSingleCountry.getCode();
                }
            }
        }
        return resolve;
    }

    public List filterByList(List list) {
        return this.repository.insertAll(list);
    }

    public List findCountriesByName(String str) {
        return this.repository.findByContinentName(str.toLowerCase());
    }

    private static LiveData filterByVisited(boolean z, List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Country country = (Country) it.next();
            if (z == country.isVisited()) {
                arrayList.add(country);
            }
        }
        return new MutableLiveData(arrayList);
    }

    /**
     * Codes longer than 2 characters are read as comma lists and only the first entry is kept,
     * e.g. "FR,DE" gives "FR". Empty codes are skipped and duplicates removed, keeping first-seen
     * order.
     */
    public List getDistinctCountryCodes(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String countryCode = ((SearchPlace) it.next()).getCountryCode();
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
     * strArr holds 2 or 3 parts. The last part is the country term and the middle one of three is
     * the region. The code lookup needs a term of at least 2 characters and a single match. If the
     * first part is blank, the region, or failing that the country term, becomes the name and the
     * term is cleared, but the code found from it is kept. E.g. {"Paris", "France"} gives name
     * "Paris", no region, term "France".
     */
    public SearchQuery parseSearchQuery(String str, String[] strArr) {
        String str2;
        String str3 = null;
        String trim = (strArr.length == 2 ? strArr[1] : strArr[2]).trim();
        if (trim.length() < 2) {
            str2 = null;
        } else {
            Country findSingleCountry = findSingleCountry(trim);
            str2 = findSingleCountry != null ? findSingleCountry.getCode() : null;
        }
        if (strArr.length == 3) {
            str3 = strArr[1].trim();
        }
        String trim2 = strArr[0].trim();
        if (TextUtils.isEmpty(trim2)) {
            if (!TextUtils.isEmpty(str3)) {
                trim2 = str3;
            } else {
                trim2 = trim;
            }
            trim = null;
        }
        return new SearchQuery(str, trim2, str3, trim, str2);
    }

    public List findPlacesByName(String str) {
        return this.repository.findByContinent(str);
    }
}
