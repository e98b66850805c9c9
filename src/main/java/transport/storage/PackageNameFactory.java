/*
 * Dagger factory that supplies a package name: get pulls a Context from the provider and passes it
 * to EventStoreModule.packageName.
 */
package transport.storage;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PackageNameFactory implements Factory {

  private final Provider contextProvider;

  public PackageNameFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PackageNameFactory create(Provider contextProvider) {
    return new PackageNameFactory(contextProvider);
  }

  public static String providePackageName(Context context) {
    // checkNotNull throws if the module returns null, so this method never returns null.
    return (String) Preconditions.checkNotNull(EventStoreModule.packageName(context));
  }

  @Override
  public String get() {
    return providePackageName((Context) contextProvider.get());
  }
}
