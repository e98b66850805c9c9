/*
 * Resolves a ConfigContext from its single provider on each get() and asks
 * SchemaManagerModule.schemaManager for a SchemaManager, turning a null result into a
 * NullPointerException through Dagger's checkNotNull.
 */
package app.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import store.SchemaManager;

import settings.ConfigContext;

public final class SchemaModule implements Factory {
  private final Provider configProvider;

  public SchemaModule(Provider configProvider) {
    this.configProvider = configProvider;
  }

  public static SchemaManager provideSchemaManager(ConfigContext config) {
    return (SchemaManager) Preconditions.checkNotNull(SchemaManagerModule.schemaManager(config));
  }

  public static SchemaModule create(Provider configProvider) {
    return new SchemaModule(configProvider);
  }

  @Override
  public SchemaManager get() {
    return provideSchemaManager((ConfigContext) configProvider.get());
  }
}
