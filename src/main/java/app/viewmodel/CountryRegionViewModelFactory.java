package app.viewmodel;

import app.countryregion.CityDao2;

/**
 * Creates a CountryRegionViewModel from provider.get(), which must return a CityDao2 or the cast
 * throws.
 */
public final class CountryRegionViewModelFactory implements B5.c_2 {
  private final Y5.a_2 provider;

  public CountryRegionViewModelFactory(Y5.a_2 provider) {
    this.provider = provider;
  }

  public static CountryRegionViewModelFactory create(Y5.a_2 provider) {
    return new CountryRegionViewModelFactory(provider);
  }

  @Override
  public CountryRegionViewModel get() {
    return newCountryRegionViewModel((CityDao2) provider.get());
  }

  public static CountryRegionViewModel newCountryRegionViewModel(CityDao2 repository) {
    return new CountryRegionViewModel(repository);
  }
}
