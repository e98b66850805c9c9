/*
 * Dagger factory for CustomListViewModel. get() asks the provider for a DAO on every call, casts
 * it to TripDao and builds a new view model through newInstance, while create wraps a provider in
 * a new factory.
 */
package app.viewmodel;

import app.countryregion.TripDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CustomListViewModelFactory implements Factory<CustomListViewModel> {
    private final Provider repositoryProvider;

    public CustomListViewModelFactory(Provider provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public CustomListViewModel get() {
        return newInstance((TripDao) this.repositoryProvider.get());
    }

    public static CustomListViewModelFactory create(Provider provider) {
        return new CustomListViewModelFactory(provider);
    }

    public static CustomListViewModel newInstance(TripDao tripDao) {
        return new CustomListViewModel(tripDao);
    }
}
