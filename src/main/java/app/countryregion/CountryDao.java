/*
 * Declares the Room data access contract for country rows; CountryDao_Impl supplies the SQL.
 * Results come as counts, one-shot lists, LiveData lists or raw Cursors. The Cursor methods hand
 * the open cursor to the caller, who must close it.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.Country;

import java.util.List;

/**
 * Queries on the country table; CountryDao_Impl implements them. "Countries" leave out
 * territories (territory = 1); region is the continent, subregion the sub-continent.
 */
@Dao
public abstract class CountryDao {
    public abstract List<Long> insertAll(List<Country> countries);

    public abstract int update(Country country);

    public abstract int countByQuery(SupportSQLiteQuery query);

    public abstract List<String> getRegions();

    public abstract List<visit.CountryVisitSummary> getAllNames();

    /**
     * Counts non-territory countries whose region equals the argument; countStatesIn adds visited
     * = 1.
     */
    public abstract int countParksIn(String continent);

    public abstract int countStatesIn(String continent);

    /**
     * The same pair as above, but on subregion: this one counts all non-territory countries, and
     * countCitiesIn only the visited ones.
     */
    public abstract int countAirportsIn(String subContinent);

    public abstract int countCitiesIn(String subContinent);

    /**
     * countAllParks counts every row; countAllCountries counts visited non-territories;
     * countTerritories counts all non-territories; countAllCities counts visited territories;
     * countAllAirports counts all territories.
     */
    public abstract int countAllParks();

    public abstract int countAllCountries();

    public abstract int countTerritories();

    public abstract int countAllCities();

    public abstract int countAllAirports();

    public abstract int countVisited(String code);

    public abstract List<Country> getAll();

    public abstract List<Country> getAllSorted();

    public abstract List<String> findAll();

    /**
     * Runs the same unfiltered SELECT * as getAll.
     */
    public abstract List<Country> getVisible();

    public abstract List<Country> findByName(String listName);

    public abstract List<Country> findByCode(String code);

    public abstract List<Country> findSubContinentsByContinent(String subContinent);

    /**
     * Compares LOWER(name) with the argument unchanged, so callers pass it already lowercased.
     */
    public abstract List<Country> findBySubContinent(String lowerName);

    public abstract List<Country> findByContinentName(String lowerName);

    public abstract Country findCountryByCode(String code);

    public abstract LiveData<List<Country>> observeByCode(String continent);

    public abstract LiveData<List<Country>> observeByName(String subContinent);

    public abstract LiveData<List<Country>> observeByFlag(boolean visited);

    public abstract LiveData<List<Country>> observeAll();

    public abstract LiveData<List<Country>> observeByContinent(String name);

    public abstract LiveData<List<Country>> observeSearch(String language, String name);

    public abstract Cursor queryByCode(String lowerName);

    public abstract Cursor queryCursor(String language, String name);

    public abstract Cursor queryByName(String upperName);

    public abstract Cursor queryBetween(String language, String upperName);

    public abstract List<Country> findByContinent(String continent);
}
