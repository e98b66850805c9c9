package app.viewmodel;

import app.countryregion.TripDao;

/**
 * Each get() builds a new CustomListViewModel. The provider's result is cast to TripDao, so
 * anything else throws ClassCastException.
 */
public final class CustomListViewModelFactory implements B5.c_2 {
    private final Y5.a_2 repositoryProvider;

    public CustomListViewModelFactory(Y5.a_2 provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public CustomListViewModel get() {
        return newInstance((TripDao) this.repositoryProvider.get());
    }

    public static CustomListViewModelFactory create(Y5.a_2 provider) {
        return new CustomListViewModelFactory(provider);
    }

    public static CustomListViewModel newInstance(TripDao tripDao) {
        return new CustomListViewModel(tripDao);
    }
}
