/*
 * Builds a new CityViewModel on each get() from the CityDaoApi the untyped Provider supplies; the
 * cast fails with ClassCastException if the provider yields another type.
 */
package app.viewmodel;

import app.countryregion.CityDaoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CityViewModelFactory implements Factory<CityViewModel> {
  private final Provider provider;

  public CityViewModelFactory(Provider provider) {
    this.provider = provider;
  }

  public static CityViewModelFactory create(Provider provider) {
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
