/*
 * Declares the Room data access contract for region rows mapped to Region2. It covers single and
 * bulk inserts, an update, counts including a caller-built rawCount query, lookups that return one
 * Region2, lists, and one LiveData feed. The list, LiveData and insertCities results are raw
 * types, so their element types are not checked at compile time and callers must cast them to the
 * row type the implementation produces.
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.Region2;

import java.util.List;

/**
 * Queries on the CountryRegion table; CountryRegionDao implements them.
 */
@Dao
public abstract class CityDao2 {
    public abstract int clearVisited();

    public abstract int rawCount(SupportSQLiteQuery supportSQLiteQuery);

    public abstract int countCities();

    public abstract int countByRegion(String str);

    public abstract int countByCountry(String str);

    public abstract int countVisible();

    public abstract int countByName(String str);

    public abstract List getCities();

    public abstract List getCitiesByRegion(String str);

    public abstract Region2 findCity(String str);

    public abstract Region2 findCityByNames(String str, String str2);

    public abstract Region2 findCityByCode(String str);

    public abstract List getCitiesByCountry(String str);

    public abstract LiveData observeByCountry(String str);

    public abstract List getAllCities();

    public abstract List getCityList();

    public abstract List getCityNames();

    public abstract List getCityCodes();

    public abstract Long insertCity(Region2 region2);

    public abstract List insertCities(List list);

    public abstract int updateCity(Region2 region2);
}
