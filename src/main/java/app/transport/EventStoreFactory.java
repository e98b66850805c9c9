/*
 * Builds an EventStore for dependency injection from four providers. Each get() call pulls the
 * application context, work scheduler, schema manager and config from the providers, casts them to
 * their types and passes them to EventStoreModule.eventStore. A null result is rejected with a
 * NullPointerException. Nothing is cached here, so every get() goes back to the providers and the
 * module.
 */
package app.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import transport.storage.EventStore;
import transport.storage.EventStoreModule;
import store.SchemaManager;

import scheduling.WorkScheduler;

import settings.ConfigContext;

public final class EventStoreFactory implements Factory {
  /**
   * The providers are raw types, and get() casts what they yield, so each must supply the type its
   * name implies.
   */
  private final Provider applicationContextProvider;
  private final Provider schedulerProvider;
  private final Provider schemaManagerProvider;
  private final Provider configProvider;

  public EventStoreFactory(
      Provider applicationContextProvider,
      Provider schedulerProvider,
      Provider schemaManagerProvider,
      Provider configProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.schedulerProvider = schedulerProvider;
    this.schemaManagerProvider = schemaManagerProvider;
    this.configProvider = configProvider;
  }

  public static EventStoreFactory create(
      Provider applicationContextProvider,
      Provider schedulerProvider,
      Provider schemaManagerProvider,
      Provider configProvider) {
    return new EventStoreFactory(
        applicationContextProvider, schedulerProvider, schemaManagerProvider, configProvider);
  }

  public static EventStore provideEventStore(
      Context applicationContext,
      WorkScheduler scheduler,
      SchemaManager schemaManager,
      ConfigContext config) {
    // Dagger's checkNotNull throws NullPointerException when the module returns null.
    return (EventStore) Preconditions.checkNotNull(
        EventStoreModule.eventStore(applicationContext, scheduler, schemaManager, config));
  }

  @Override
  public EventStore get() {
    // A provider that yields another type fails here with a ClassCastException.
    return provideEventStore(
        (Context) applicationContextProvider.get(),
        (WorkScheduler) schedulerProvider.get(),
        (SchemaManager) schemaManagerProvider.get(),
        (ConfigContext) configProvider.get());
  }
}
