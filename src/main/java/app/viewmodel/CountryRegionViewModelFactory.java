/*
 * Creates a new CountryRegionViewModel per get() by casting the untyped Provider's value to
 * CityDao2; newCountryRegionViewModel builds one directly from a DAO without a provider.
 */
package app.viewmodel;

import app.countryregion.CityDao2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CountryRegionViewModelFactory implements Factory<CountryRegionViewModel> {
  private final Provider provider;

  public CountryRegionViewModelFactory(Provider provider) {
    this.provider = provider;
  }

  public static CountryRegionViewModelFactory create(Provider provider) {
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
