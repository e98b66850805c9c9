/*
 * Supplies the database and, from it, one DAO for each provider method; the factory classes in
 * this package call these methods on every get. provideRepository gets the database from
 * AppDatabase.getInstance, and all the other methods but one only read a DAO off the database they
 * receive.
 */
package app.di.module;

import android.app.Application;

import app.countryregion.AbstractLocationDao;
import app.countryregion.AbstractTravelDao;
import app.countryregion.AirportDao;
import app.countryregion.CityDao2;
import app.countryregion.CityDaoApi;
import app.countryregion.ContinentDao;
import app.countryregion.ContinentDao_Impl;
import app.countryregion.CountryDao;
import app.countryregion.PassportDao;
import app.countryregion.TripDao;
import au.com.beldefen.travelmapper.db.AppDatabase;

/**
 * Provides the database and, from it, the DAO that each view model or repository factory casts
 * its provider's value to.
 */
public class AppModule {

    AppDatabase provideRepository(Application application) {
        return AppDatabase.getInstance(application);
    }

    CountryDao provideInjectorFactories(AppDatabase db) {
        return db.getCityDao();
    }

    ContinentDao provideCityRepository(AppDatabase db) {
        // Unlike the other methods, this builds a new ContinentDao_Impl on each call instead of
        // asking the database for one, so two calls give two instances.
        return new ContinentDao_Impl(db);
    }

    CityDao2 provideCountryRepository(AppDatabase db) {
        return db.getAirportDao();
    }

    CityDaoApi provideContinentRepository(AppDatabase db) {
        return db.getCountryRegionDao();
    }

    TripDao providePlaceRepository(AppDatabase db) {
        return db.getCustomListDao();
    }

    PassportDao provideTripRepository(AppDatabase db) {
        return db.getPassportDao();
    }

    AirportDao provideStatsRepository(AppDatabase db) {
        return db.getCountryDao();
    }

    AbstractTravelDao provideFlagRepository(AppDatabase db) {
        return db.getNationalParkDao();
    }

    AbstractLocationDao providePassportRepository(AppDatabase db) {
        return db.getEntryDao();
    }
}
