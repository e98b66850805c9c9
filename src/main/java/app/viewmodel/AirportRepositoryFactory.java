/*
 * Supplies AirportRepository for dependency injection: get() takes a DAO from the provider, casts
 * it to AirportDao and builds a new repository on every call.
 */
package app.viewmodel;

import app.countryregion.AirportDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AirportRepositoryFactory implements Factory<AirportRepository> {
    private final Provider provider;

    public AirportRepositoryFactory(Provider provider) {
        this.provider = provider;
    }

    public static AirportRepositoryFactory create(Provider provider) {
        return new AirportRepositoryFactory(provider);
    }

    public static AirportRepository createRepository(AirportDao dao) {
        return new AirportRepository(dao);
    }

    @Override
    public AirportRepository get() {
        return createRepository((AirportDao) provider.get());
    }
}
