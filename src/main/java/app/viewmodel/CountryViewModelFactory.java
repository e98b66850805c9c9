package app.viewmodel;

import app.countryregion.CountryDao;

/**
 * Each get() builds a new CountryViewModel. The provider's result is cast to CountryDao, so
 * anything else throws ClassCastException.
 */
public final class CountryViewModelFactory implements B5.c_2 {
    private final Y5.a_2 repositoryProvider;

    public CountryViewModelFactory(Y5.a_2 provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public CountryViewModel get() {
        return newInstance((CountryDao) this.repositoryProvider.get());
    }

    public static CountryViewModelFactory create(Y5.a_2 provider) {
        return new CountryViewModelFactory(provider);
    }

    public static CountryViewModel newInstance(CountryDao countryDao) {
        return new CountryViewModel(countryDao);
    }
}
