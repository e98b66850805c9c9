/*
 * Serves city lookups, searches and visit updates by delegating to a CityDaoApi held from
 * construction, and adds the logic the DAO lacks. buildSearchQuery turns up to four optional
 * fields into parameterised SQL over the city table, which both searchCities overloads run as
 * observable queries; getNearbyCities sorts each emitted list by name. syncVisit and
 * upgradeCityData read rows, change their visit fields and write them back through updateCity.
 * backupCityData copies the city table into old_city and restoreFromBackup copies it back, so a
 * backup must exist before a restore.
 */
package app.viewmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.CountryVisitSummary;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.search.CountryPlace;
import au.com.beldefen.travelmapper.model.search.SearchQuery;
import au.com.beldefen.travelmapper.model.search.SearchQuery2;
import app.countryregion.CityDaoApi;
import visit.VisitRecord;
import app.loader.CursorHelper;
import app.loader.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityViewModel extends ViewModel {

    private CityDaoApi repository;

    // Constructor
    public CityViewModel(CityDaoApi repository){
        this.repository = repository;
    }

    public LiveData<List<CountryPlace>> findCities(){
        return repository.observeVisitedSearchResults();
    }

    public List<GeoName> findCityRecords(){
        return repository.getVisitedCitiesWithFlag();
    }

    public List<GeoName> getVisitedCities(){
        return repository.getVisitedCities();
    }

    public List<String> findCitiesList(){
        return repository.getVisitedCountryCodes();
    }

    public List<CountryVisitSummary> getAllCityList() {
        return repository.getCountryVisitSummaries();
    }

    public GeoName findCityLike(String code){
        return repository.findByAltName(code);
    }

    public List<VisitRecord> getAllCities(){
        return repository.getVisitRecords();
    }

    /**
     * Same call as countAllCities; the backup, restore and upgrade methods use this one to count
     * every row of city.
     */
    public int countRowsCity() {
        return repository.countAll();
    }

    public int countAllCities() {
        return repository.countAll();
    }

    public int countCities() {
        return repository.countVisited();
    }

    public int countCityEntries() {
        return repository.countVisitedRegions();
    }

    public int countLikeByName(String name){
        return repository.countDistinctRegionsByCountry(name);
    }

    /**
     * Builds the SQL text and its positional arguments together: each '?' appended is matched by
     * one params.add in the same order, so both must change together. Conditions test the
     * ASCII-converted name, while originalName keeps the raw text.
     */
    private static SearchQuery2 buildSearchQuery(
            @Nullable String name,
            @Nullable String state,
            @Nullable String country,
            @Nullable String code,
            int limit) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();

        sb.append("SELECT geonameId as id, 0 as placeType, name, region, regionCode, country, countryCode, flag, visited, " +
                "visitDate, NULL as category, NULL as altCode, wiki as url, lat, lng FROM city WHERE ");
        // The given name is still used for the region match of a name only search
        String originalName = name;
        if(!TextUtils.isEmpty(name)) {
            name = ParseUtils.toAsciiName(name);
        }
        // Name plus region or country. Either branch below leaves one '(' open, closed after the
        // region and country conditions.
        if(!TextUtils.isEmpty(name) && (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(country))) {
            // The wider four-pattern match is used when some filter is selective: a region of two
            // or more characters, a code, or a country of four or more. The patterns match
            // asciiName by prefix and altNames as its first, a middle or its last comma-separated
            // entry.
            if((state != null && state.length() >= 2) || code != null
                    || (country != null && country.length() >=4)) {
                sb.append("((asciiName LIKE ? OR altNames LIKE ? OR altNames LIKE ? OR altNames LIKE ?)");
                params.add(name + '%');
                params.add(name + ",%");
                params.add("%," + name + ",%");
                params.add("%," + name);
            } else {
                // Region and country are too short to narrow the search, match the name prefix only
                sb.append("(asciiName LIKE ?");
                params.add(name + "%");
            }

            // With both region and country, all filters are ANDed; a one-character region is
            // dropped, and the code takes priority over the country name, which is used only from
            // four characters.
            if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(country)) {
                if(state.length() >= 2) {
                    sb.append(" AND region LIKE ?");
                    params.add(state + "%");
                }
                if(code != null) {
                    sb.append(" AND UPPER(countryCode) = ?");
                    params.add(code.toUpperCase());
                } else if(country.length() >= 4){
                    sb.append(" AND country LIKE ?");
                    params.add(country + "%");
                }
                sb.append(")");
            } else if(!TextUtils.isEmpty(state) || !TextUtils.isEmpty(country)) {
                // Use the country when given, else the region
                if (!TextUtils.isEmpty(country)) state = country;
                // Here exactly one of region or country was given and state now holds it. A code
                // allows a region prefix or the code; otherwise the value is tried as region or
                // country prefix, but only from two characters.
                if (code != null && !TextUtils.isEmpty(state)) {
                    sb.append(" AND (" + "region LIKE ? OR UPPER(countryCode) = ?)");
                    params.add(state + "%");
                    params.add(code.toUpperCase());
                } else if (state.length() >= 2) {
                    sb.append(" AND (" + "region LIKE ? OR country LIKE ?)");
                    params.add(state + "%");
                    params.add(state + "%");
                }
                sb.append(")");

                // Outside the closed group, an alternative lets the name itself match the region.
                // Example: name N, country France, no region or code gives (four name patterns AND
                // (region LIKE 'France%' OR country LIKE 'France%')) OR (region LIKE 'N%' AND
                // country LIKE 'France%').
                if (code != null) {
                    sb.append(" OR (region LIKE ? AND UPPER(countryCode) = ?)");
                    params.add(name + "%");
                    params.add(code.toUpperCase());
                } else {
                    sb.append(" OR (region LIKE ? AND country LIKE ?)");
                    params.add(name + "%");
                    params.add(state + "%");
                }
            }
        } else if(!TextUtils.isEmpty(name)) {
            // If we only have name, check in single box search more flexible
            sb.append("(asciiName LIKE ? OR asciiName LIKE ? OR altNames LIKE ? OR altNames LIKE ?)");
            // The second pattern matches the name at the start of any later word of asciiName;
            // altNames is searched as its first or a middle entry.
            params.add(name + "%");
            params.add("% " + name + "%");
            params.add(name + ",%");
            params.add("%," + name + ",%");

            // A two-character code is taken as a country code; any other length is compared to the
            // whole region, ignoring case. Without a code, names of four or more characters also
            // match a region prefix (unconverted name) or a country prefix.
            if(code != null) {
                if(code.length() == 2) {
                    sb.append(" OR UPPER(countryCode) = ?");
                    params.add(code.toUpperCase());
                } else {
                    sb.append(" OR LOWER(region) = ?");
                    params.add(code.toLowerCase());
                }
            } else if(name.length() >= 4) {
                sb.append(" OR region LIKE ? OR country LIKE ?");
                params.add(originalName + "%");
                params.add(name + "%");
            }
        }

        // Without a name every city matches.
        if (TextUtils.isEmpty(name)) {
            // Completes 'WHERE ' so the SQL stays valid; state, country and code are ignored,
            // leaving only the population order and the limit, which is always the last argument.
            sb.append("1");
        }
        sb.append(" ORDER BY population DESC LIMIT ?");
        params.add(limit);

        return new SearchQuery2(sb.toString(), params);
    }

    public LiveData<List<CountryPlace>> searchCities(
            @Nullable String name, @Nullable String state, @Nullable String country, @Nullable String code, int limit) {
        // The query is rebuilt on every call. The LiveData from observeQuery emits again when the
        // queried data changes.
        SearchQuery2 searchQuery = buildSearchQuery(name, state, country, code, limit);
        // Observe changes from the room query
        return repository.observeQuery(
                new SimpleSQLiteQuery(searchQuery.getQuery(), searchQuery.getParams().toArray()));
    }

    /**
     * Same as the other overload, with getRegion supplying the region filter and getCountryCode
     * the code.
     */
    public LiveData<List<CountryPlace>> searchCities(SearchQuery searchQuery, int limit) {
        SearchQuery2 query = buildSearchQuery(searchQuery.getName(), searchQuery.getRegion(),
                searchQuery.getCountry(), searchQuery.getCountryCode(), limit);
        // Observe changes from the room query
        return repository.observeQuery(
                new SimpleSQLiteQuery(query.getQuery(), query.getParams().toArray()));
    }

    public GeoName findCityByCode(String geoNameId) {
        return repository.findByGeonameId(geoNameId);
    }

    public int deleteAll(){
        return repository.deleteAll();
    }

    public int updateCity(GeoName city) {
        return repository.updateCity(city);
    }

    /**
     * Returns 0 when the id is null or empty, the record is null or no city has that id; otherwise
     * the count updateCity returns.
     */
    public int syncVisit(String geoNameId, VisitRecord record) {
        if(geoNameId != null && !geoNameId.isEmpty() && record != null) {
            GeoName city = findCityByCode(geoNameId);
            if(city != null) {
                city.setVisited(record.isVisited());
                // A zero timestamp means there is no visit date
                city.setVisitDate(record.getVisitDate() != null && record.getVisitDate() != 0L
                        ? record.getVisitDate() : null);
                return updateCity(city);
            }
        }
        return 0;
    }

    public int countCitiesByCode(String code){
        return repository.countVisitedByCountry(code);
    }

    public List<Long> addCities(List<GeoName> cities){
        return repository.insertCities(cities);
    }

    public List<GeoName> getNearByCities(boolean includeVisited, double minLat, double maxLat,
                                             double minLng, double maxLng, int limit){
        // The bounds are passed on as minLat, minLng, maxLat, maxLng, an order that differs from
        // this method's own parameters.
        return repository.getVisibleCities(includeVisited, minLat, minLng, maxLat, maxLng, limit);
    }

    public LiveData<List<CountryPlace>> getNearbyCities(boolean includeVisited, double minLat,
                                                       double maxLat, double minLng, double maxLng,
                                                       int limit){
        return sortLive(repository.observeVisibleSearchResults(includeVisited, minLat, minLng, maxLat, maxLng,
                limit), true);
    }

    /**
     * switchMap swaps in a fresh LiveData per emission, already holding the sorted list, so
     * observers get one sorted value per source change.
     */
    private LiveData<List<CountryPlace>> sortLive(LiveData<List<CountryPlace>> cities,
                                             boolean sortCities) {
        return Transformations.switchMap(
                cities,
                sourceList -> sortAndWrap(sortCities, sourceList));
    }

    private static LiveData<List<CountryPlace>> sortAndWrap(
            boolean sortCities, List<CountryPlace>  sourceList) {
        // Sorts the emitted list in place, so the repository's list object is reordered.
        // String.compareTo is case-sensitive: 'Zurich' sorts before 'aachen'.
        Collections.sort(sourceList, (city1, city2) -> compareByName(sortCities, city1, city2));
        return new MutableLiveData<>(sourceList);
    }

    private static int compareByName(boolean sortOrder, CountryPlace e1, CountryPlace e2) {
        if(sortOrder) {
            // Alphabetically (ascending)
            return e1.getName().compareTo(e2.getName());
        } else {
            // Reverse alphabetically (descending)
            return e2.getName().compareTo(e1.getName());
        }
    }

    /**
     * origCount is read before copying so the copy can be checked, but only when old_city did not
     * exist before, since CREATE TABLE IF NOT EXISTS leaves an existing old_city untouched.
     * Example: city holds 500 rows and no old_city exists, so the copy holds 500 and true is
     * returned; an existing old_city of 300 rows is kept and true is still returned. Any
     * SQLiteException gives false.
     */
    public boolean backupCityData(AppDatabase db) {
        boolean success = true;
        int origCount = 0;
        try {
            logging.Logger2.tag("TEST").debug("Begin copy of data to a back up table");
            origCount = countRowsCity();
            SupportSQLiteDatabase database = db.getOpenHelper().getWritableDatabase();
            // A first row from sqlite_master means old_city already exists.
            Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new Object[]{"old_city"});
            boolean exists = false;
            if(cursor.moveToFirst()) {
                exists = true;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS old_city AS SELECT * FROM city;");

            database.execSQL(sb.toString());
            if(!exists) {
                logging.Logger2.tag("TEST").debug("Copy table created and data copied successfully.");
            }
            Integer count = CursorHelper.getInteger(database.query("SELECT COUNT(*) FROM old_city"), "COUNT(*)");
            logging.Logger2.tag("TEST").debug("Checking copied table row count: %d", count);
            if (count != origCount && !exists) {
                success = false;
                logging.Logger2.tag("TEST").warn("Copied table row count: %d is different from the original: %d",
                        count, origCount);
            }
        } catch (SQLiteException exception) {
            logging.Logger2.tag("TEST").error("Error creating table copy of existing data: %s", exception.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * deleteAll runs before old_city is read, so if reading or inserting fails, false is returned
     * with city already emptied. INSERT ... SELECT * fills columns by position, so old_city must
     * keep the column order of city. True only when the new row count equals the backup's.
     */
    public boolean restoreFromBackup(AppDatabase db) {
        boolean success = true;
        Integer origCount = 0;
        try {
            logging.Logger2.tag("TEST").debug("Begin restoring data from back up table");
            // Delete all old data from the table before inserting the old data
            deleteAll();
            SupportSQLiteDatabase database = db.getOpenHelper().getWritableDatabase();
            origCount = CursorHelper.getInteger(database.query("SELECT COUNT(*) FROM old_city"), "COUNT(*)");
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO city SELECT * FROM old_city;");

            database.execSQL(sb.toString());
            int count = countRowsCity();
            logging.Logger2.tag("TEST").debug("Replacement of data from back up table was successful: %d", count);
            if (count != origCount) {
                success = false;
                logging.Logger2.tag("Database").warn("Original table row count: %d is different from the copied count: %d",
                        count, origCount);
            }
        } catch (SQLiteException exception) {
            logging.Logger2.tag("Database").error("Error restoring old data from the copy table: %s", exception.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Replaces all city rows with cities and carries the visit state of previously visited cities
     * over. A city is matched by exact geonameId first, then by its name among the alternate names
     * (findCityLike). Returns true only when the final row count equals cities.size().
     */
    public boolean upgradeCityData(List<GeoName> cities) {
        logging.Logger2.tag("TEST").debug("Begin fetching the old visited cities");
        // Read before deleteAll, as this list is the only copy of the old visit state once the
        // table is cleared.
        List<GeoName> oldCities = getVisitedCities();
        int deletedCount = deleteAll();
        logging.Logger2.tag("TEST").debug("Old visited city count: " + oldCities.size() + " and deleted city data count: "
                + deletedCount);
        List<Long> addedCities = addCities(cities);
        logging.Logger2.tag("TEST").debug("Added new city count: %d", addedCities.size());
        int exactMatches = 0;
        int likeMatches = 0;
        int noMatches = 0;
        int updatedCount = 0;
        for (GeoName oldCity : oldCities) {
            // Lookups run after the insert, so they find rows of the new data; the name fallback
            // is tried only when no row has the old geonameId.
            GeoName match = findCityByCode(oldCity.getGeonameId());
            if (match != null) {
                exactMatches++;
            } else {
                match = findCityLike(oldCity.getName());
                if (match != null) {
                    likeMatches++;
                }
            }
            if (match != null) {
                boolean visited = oldCity.isVisited();
                boolean hasVisitDate = oldCity.getVisitDate() != null && oldCity.getVisitDate() > 0L;
                // Only a visited old city changes the match, and its date is copied only when
                // positive. One neither visited nor dated is skipped without a write; an unvisited
                // one with a date reaches updateCity with the match unchanged.
                if (visited) {
                    match.setVisited(oldCity.isVisited());
                    if (hasVisitDate) {
                        match.setVisitDate(oldCity.getVisitDate());
                    }
                }
                if (!visited && !hasVisitDate) {
                    continue;
                }
                logging.Logger2.tag("TEST").debug("Updating visit state [" + oldCity.isVisited() + " - " + oldCity.getVisitDate()
                        + "] from old city: " + oldCity + " into matching city: " + match);
                updatedCount += updateCity(match);
                continue;
            }
            logging.Logger2.tag("TEST").info("NoMatchFound for old city: " + oldCity + " in new data: " + match);
            noMatches++;
        }
        logging.Logger2.tag("TEST").debug("Exact matches: " + exactMatches + ", Like matches: " + likeMatches + ", No matches: "
                + noMatches + ", total updated: " + updatedCount + " => from old city total: " + oldCities.size());
        int count = countRowsCity();
        logging.Logger2.tag("TEST").debug("Finished upgrade of city data with total: %d and expected: %d", count, cities.size());
        // Only the row count is checked: 3 old cities with one id match, one name match and one
        // miss still return true when every new row was added.
        return count == cities.size();
    }

}
