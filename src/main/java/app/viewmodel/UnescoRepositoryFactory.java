/*
 * Supplies UnescoRepository for dependency injection: get() takes a DAO from the provider, casts
 * it to AbstractLocationDao and builds a new repository on every call.
 */
package app.viewmodel;

import app.countryregion.AbstractLocationDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnescoRepositoryFactory implements Factory<UnescoRepository> {
    private final Provider provider;

    public UnescoRepositoryFactory(Provider provider) {
        this.provider = provider;
    }

    public static UnescoRepositoryFactory create(Provider provider) {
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
