/*
 * Wraps AppModule.providePassportRepository as a Factory; each get takes the database from the
 * provider and returns its getEntryDao result, with no caching.
 */
package app.di.module;

import app.countryregion.AbstractLocationDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassportRepositoryModule_ProvidePassportRepositoryFactory {

    public static Factory<AbstractLocationDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.providePassportRepository(provider.get());
    }
}
