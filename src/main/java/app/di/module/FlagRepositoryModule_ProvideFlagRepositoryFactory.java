/*
 * Wraps AppModule.provideFlagRepository as a Factory; each get takes the database from the
 * provider and returns its getNationalParkDao result, with no caching.
 */
package app.di.module;

import app.countryregion.AbstractTravelDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FlagRepositoryModule_ProvideFlagRepositoryFactory {

    public static Factory<AbstractTravelDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideFlagRepository(provider.get());
    }
}
