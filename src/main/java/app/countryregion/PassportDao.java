/*
 * Declares the passport operations: wipe the table, count its rows, look one up by lowercased
 * country code, and list them all.
 */
package app.countryregion;

import androidx.room.Dao;

import au.com.beldefen.travelmapper.model.Passport;

import java.util.List;

/**
 * Queries on the passport table; PassportDao_Impl implements them.
 */
@Dao
public abstract class PassportDao {
    public abstract int deleteAll();

    public abstract int getCount();

    public abstract Passport findByName(String lowerCode);

    public abstract List<Passport> findAll();
}
