/*
 * Dagger factory for PassportDataViewModel that pulls a fresh PassportDao from the injected
 * provider on every get() call and passes it to the constructor.
 */
package app.viewmodel;

import app.countryregion.PassportDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PassportDataViewModel_Factory implements Factory<PassportDataViewModel> {
  private final Provider<PassportDao> provider;

  public PassportDataViewModel_Factory(Provider<PassportDao> provider) {
    this.provider = provider;
  }

  @Override
  public PassportDataViewModel get() {
    return newInstance(provider.get());
  }

  public static PassportDataViewModel_Factory create(Provider<PassportDao> provider) {
    return new PassportDataViewModel_Factory(provider);
  }

  /**
   * Builds the view model directly from a given DAO, without going through any provider.
   */
  public static PassportDataViewModel newInstance(PassportDao dao) {
    return new PassportDataViewModel(dao);
  }
}
