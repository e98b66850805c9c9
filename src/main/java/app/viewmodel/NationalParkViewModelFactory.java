package app.viewmodel;

import app.countryregion.AbstractTravelDao;

/**
 * Each get() builds a new NationalParkViewModel. The provider's result is cast to
 * AbstractTravelDao, so anything else throws ClassCastException.
 */
public final class NationalParkViewModelFactory implements B5.c_2 {
    private final Y5.a_2 repositoryProvider;

    public NationalParkViewModelFactory(Y5.a_2 provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public NationalParkViewModel get() {
        return newInstance((AbstractTravelDao) this.repositoryProvider.get());
    }

    public static NationalParkViewModelFactory create(Y5.a_2 provider) {
        return new NationalParkViewModelFactory(provider);
    }

    public static NationalParkViewModel newInstance(AbstractTravelDao abstractTravelDao) {
        return new NationalParkViewModel(abstractTravelDao);
    }
}
