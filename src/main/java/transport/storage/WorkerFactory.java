/*
 * Dagger factory that builds a new Worker on each get call from a Context, a name and an int, each
 * drawn from its own provider.
 */
package transport.storage;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WorkerFactory implements Factory {

  private final Provider contextProvider;

  private final Provider nameProvider;

  private final Provider numberProvider;

  public WorkerFactory(Provider contextProvider, Provider nameProvider, Provider numberProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.numberProvider = numberProvider;
  }

  public static WorkerFactory create(
      Provider contextProvider, Provider nameProvider, Provider numberProvider) {
    return new WorkerFactory(contextProvider, nameProvider, numberProvider);
  }

  public static Worker newInstance(Context context, String name, int number) {
    return new Worker(context, name, number);
  }

  @Override
  public Worker get() {
    // The number is cast to Integer and unboxed into the int parameter, so a null value throws
    // NullPointerException.
    return newInstance((Context) contextProvider.get(), (String) nameProvider.get(), (Integer) numberProvider.get());
  }
}
