/*
 * Wraps AppModule.provideCountryRepository as a Factory; each get takes the database from the
 * provider and returns its getAirportDao result, with no caching.
 */
package app.di.module;

import app.countryregion.CityDao2;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CountryRepositoryModule_ProvideCountryRepositoryFactory {

    public static Factory<CityDao2> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideCountryRepository(provider.get());
    }
}
