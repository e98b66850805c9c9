/*
 * Declares the customlist operations for trips: insert one or many, update, delete by uid, observe
 * every row as LiveData, filter by the editable flag, find by lowercased name, and four counts
 * (all rows, by name, by flag, by uid).
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import au.com.beldefen.travelmapper.model.CountryList;

import java.util.List;

/**
 * Queries on the customlist table; TripDao_Impl implements them. The flag is the editable column.
 */
@Dao
public abstract class TripDao {
    public abstract Long insertTrip(CountryList list);

    public abstract List<Long> insertAll(List<CountryList> lists);

    public abstract int update(CountryList list);

    public abstract int deleteById(long uid);

    public abstract LiveData<List<CountryList>> observeTrips();

    public abstract List<CountryList> getTripsByFlag(boolean editable);

    public abstract CountryList findTrip(String lowerName);

    public abstract int countTrips();

    public abstract int countByName(String lowerName);

    public abstract int countByFlag(boolean editable);

    public abstract int countById(long uid);
}
