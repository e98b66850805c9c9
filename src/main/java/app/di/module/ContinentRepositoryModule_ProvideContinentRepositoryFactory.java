/*
 * Wraps AppModule.provideContinentRepository as a Factory; each get takes the database from the
 * provider and returns its getCountryRegionDao result, with no caching.
 */
package app.di.module;

import app.countryregion.CityDaoApi;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContinentRepositoryModule_ProvideContinentRepositoryFactory {

    public static Factory<CityDaoApi> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideContinentRepository(provider.get());
    }
}
