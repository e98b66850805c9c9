/*
 * Wraps AppModule.provideCityRepository as a Factory; each get takes the database from the
 * provider and builds a new ContinentDao_Impl, caching nothing.
 */
package app.di.module;

import app.countryregion.ContinentDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CityRepositoryModule_ProvideCityRepositoryFactory {

    public static Factory<ContinentDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideCityRepository(provider.get());
    }
}
