/*
 * Dagger factory for CountryViewModel. get() asks the provider for a DAO on every call, casts it
 * to CountryDao and builds a new view model through newInstance, while create wraps a provider in
 * a new factory.
 */
package app.viewmodel;

import app.countryregion.CountryDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CountryViewModelFactory implements Factory<CountryViewModel> {
    private final Provider repositoryProvider;

    public CountryViewModelFactory(Provider provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public CountryViewModel get() {
        return newInstance((CountryDao) this.repositoryProvider.get());
    }

    public static CountryViewModelFactory create(Provider provider) {
        return new CountryViewModelFactory(provider);
    }

    public static CountryViewModel newInstance(CountryDao countryDao) {
        return new CountryViewModel(countryDao);
    }
}
