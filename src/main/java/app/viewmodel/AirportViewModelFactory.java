package app.viewmodel;

import app.countryregion.ContinentDao;

/**
 * Creates an AirportViewModel from provider.get(), which must return a ContinentDao or the cast
 * throws ClassCastException.
 */
public final class AirportViewModelFactory implements B5.c_2 {
  private final Y5.a_2 provider;

  public AirportViewModelFactory(Y5.a_2 provider) {
    this.provider = provider;
  }

  public static AirportViewModelFactory create(Y5.a_2 provider) {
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
