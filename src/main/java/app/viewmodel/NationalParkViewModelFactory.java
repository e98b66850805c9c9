/*
 * Dagger factory for NationalParkViewModel. get() asks the provider for a DAO on every call, casts
 * it to AbstractTravelDao and builds a new view model through newInstance, while create wraps a
 * provider in a new factory.
 */
package app.viewmodel;

import app.countryregion.AbstractTravelDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NationalParkViewModelFactory implements Factory<NationalParkViewModel> {
    private final Provider repositoryProvider;

    public NationalParkViewModelFactory(Provider provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public NationalParkViewModel get() {
        return newInstance((AbstractTravelDao) this.repositoryProvider.get());
    }

    public static NationalParkViewModelFactory create(Provider provider) {
        return new NationalParkViewModelFactory(provider);
    }

    public static NationalParkViewModel newInstance(AbstractTravelDao abstractTravelDao) {
        return new NationalParkViewModel(abstractTravelDao);
    }
}
