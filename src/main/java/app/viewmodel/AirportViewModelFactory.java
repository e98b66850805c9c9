/*
 * Implements Dagger's Factory for AirportViewModel: each get() takes a ContinentDao from the
 * untyped Provider and builds a new view model, so a provider yielding another type fails with
 * ClassCastException.
 */
package app.viewmodel;

import app.countryregion.ContinentDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AirportViewModelFactory implements Factory<AirportViewModel> {
  private final Provider provider;

  public AirportViewModelFactory(Provider provider) {
    this.provider = provider;
  }

  public static AirportViewModelFactory create(Provider provider) {
    return new AirportViewModelFactory(provider);
  }

  @Override
  public AirportViewModel get() {
    return newAirportViewModel((ContinentDao) provider.get());
  }

  public static AirportViewModel newAirportViewModel(ContinentDao repository) {
    return new AirportViewModel(repository);
  }
}
