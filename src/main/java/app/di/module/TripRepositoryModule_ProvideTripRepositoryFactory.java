/*
 * Builds a factory that, on each get, takes the database from the provider and passes it to the
 * module's provideTripRepository.
 */
package app.di.module;

import app.countryregion.PassportDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TripRepositoryModule_ProvideTripRepositoryFactory {

    public static Factory<PassportDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.provideTripRepository(provider.get());
    }
}
