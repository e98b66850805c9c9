/*
 * Declares the Room data access contract for Continent rows, which hold both continents and
 * sub-continents; ContinentDao_Impl supplies the SQL. filter writes rather than reads: it inserts
 * or replaces the given rows and returns their row ids.
 */
package app.countryregion;

import androidx.room.Dao;

import au.com.beldefen.travelmapper.model.Continent;

import java.util.List;

/**
 * Queries on the Continent table; ContinentDao_Impl implements them. A sub-continent's continent
 * column holds its parent's name.
 */
@Dao
public abstract class ContinentDao {
    public abstract List<Long> filter(List<Continent> continents);

    public abstract List<Continent> getAll();

    public abstract List<Continent> getByCode(String continentName);

    public abstract List<Continent> getByCountry(String name);

    public abstract List<Continent> getByRegion(String firstWord, String secondWord);

    public abstract Continent findByName(String code);

    public abstract int count();

    public abstract int countVisited();
}
