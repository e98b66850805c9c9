/*
 * Wraps AppModule.providePlaceRepository as a Factory; each get takes the database from the
 * provider and returns its getCustomListDao result, with no caching.
 */
package app.di.module;

import app.countryregion.TripDao;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaceRepositoryModule_ProvidePlaceRepositoryFactory {

    public static Factory<TripDao> create(AppModule module, Provider<AppDatabase> provider) {
        return () -> module.providePlaceRepository(provider.get());
    }
}
