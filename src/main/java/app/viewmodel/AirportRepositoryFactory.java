package app.viewmodel;

import app.countryregion.AirportDao;

/**
 * Each get() builds a new AirportRepository from the DAO the provider returns.
 */
public final class AirportRepositoryFactory implements B5.c_2 {
    private final Y5.a_2 provider;

    public AirportRepositoryFactory(Y5.a_2 provider) {
        this.provider = provider;
    }

    public static AirportRepositoryFactory of(Y5.a_2 provider) {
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
