/*
 * Dagger factory that builds a FlagsFragmentSubcomponent from five providers. get reads values
 * from the first four and passes the fifth on as a Provider, unresolved. newInstance casts its
 * untyped third and fourth arguments to Clock and Worker, so providers of other types fail with
 * ClassCastException during get.
 */
package transport.storage;

import settings.ConfigContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProcessorFactory implements Factory {
  private final Provider firstProvider;

  private final Provider secondProvider;

  private final Provider thirdProvider;

  private final Provider fourthProvider;

  private final Provider fifthProvider;

  public ProcessorFactory(
      Provider firstProvider,
      Provider secondProvider,
      Provider thirdProvider,
      Provider fourthProvider,
      Provider fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static ProcessorFactory create(
      Provider firstProvider,
      Provider secondProvider,
      Provider thirdProvider,
      Provider fourthProvider,
      Provider fifthProvider) {
    return new ProcessorFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  public static FlagsFragmentSubcomponent newInstance(ConfigContext first, ConfigContext second, Object third, Object thirdProvider, Provider p5) {
    return new FlagsFragmentSubcomponent(first, second, (Clock) third, (Worker) thirdProvider, p5);
  }

  @Override
  public FlagsFragmentSubcomponent get() {
    // The fifth provider itself is handed over rather than its value, so nothing is resolved from
    // it here.
    return newInstance((ConfigContext) firstProvider.get(), (ConfigContext) secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider);
  }
}
