package app.viewmodel;

import app.countryregion.CityDaoApi;

/**
 * Creates a CityViewModel from provider.get(), which must return a CityDaoApi or the cast throws.
 */
public final class CityViewModelFactory implements B5.c_2 {
  private final Y5.a_2 provider;

  public CityViewModelFactory(Y5.a_2 provider) {
    this.provider = provider;
  }

  public static CityViewModelFactory create(Y5.a_2 provider) {
    return new CityViewModelFactory(provider);
  }

  @Override
  public CityViewModel get() {
    return newCityViewModel((CityDaoApi) provider.get());
  }

  public static CityViewModel newCityViewModel(CityDaoApi repository) {
    return new CityViewModel(repository);
  }
}
