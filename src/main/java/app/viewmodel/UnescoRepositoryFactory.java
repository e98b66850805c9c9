package app.viewmodel;

import app.countryregion.AbstractLocationDao;

/**
 * Each get() builds a new UnescoRepository from the DAO the provider returns.
 */
public final class UnescoRepositoryFactory implements B5.c_2 {
    private final Y5.a_2 provider;

    public UnescoRepositoryFactory(Y5.a_2 provider) {
        this.provider = provider;
    }

    public static UnescoRepositoryFactory of(Y5.a_2 provider) {
        return new UnescoRepositoryFactory(provider);
    }

    public static UnescoRepository createRepository(AbstractLocationDao dao) {
        return new UnescoRepository(dao);
    }

    @Override
    public UnescoRepository get() {
        return createRepository((AbstractLocationDao) provider.get());
    }
}
