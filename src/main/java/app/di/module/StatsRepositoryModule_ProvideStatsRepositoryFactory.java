/*
 * Wraps AppModule.provideStatsRepository as a Factory; each get takes the database from the
 * provider and returns its getCountryDao result, with no caching.
 */
package app.di.module;

import app.countryregion.AirportDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsRepositoryModule_ProvideStatsRepositoryFactory {

    public static Factory<AirportDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideStatsRepository(provider.get());
    }
}
