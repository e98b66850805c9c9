/*
 * Wraps AppModule.provideInjectorFactories as a Factory; each get takes the database from the
 * provider and returns its getCityDao result, with no caching.
 */
package app.di.module;

import app.countryregion.CountryDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InjectorFactoriesModule_ProvideInjectorFactoriesFactory {

    public static Factory<CountryDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideInjectorFactories(provider.get());
    }
}
