/*
 * Builds a DefaultScheduler for dependency injection from five providers. get() resolves each
 * provider, casts the results and passes them to the DefaultScheduler constructor in this order:
 * executor, backend registry, event store, work scheduler, synchronization guard. Each get() call
 * creates a new scheduler, and unlike the event-store factory it adds no null check on the result.
 */
package app.transport;

import dagger.internal.Factory;

import javax.inject.Provider;

import transport.storage.EventStore;

import backends.BackendRegistry;

import scheduling.WorkScheduler;

import sync.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory {
  /**
   * These are raw providers, and get() casts their values, so each must yield the type its name
   * states.
   */
  private final Provider executorProvider;
  private final Provider backendRegistryProvider;
  private final Provider eventStoreProvider;
  private final Provider workSchedulerProvider;
  private final Provider synchronizerProvider;

  public SchedulerFactory(
      Provider executorProvider,
      Provider backendRegistryProvider,
      Provider eventStoreProvider,
      Provider workSchedulerProvider,
      Provider synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  public static SchedulerFactory create(
      Provider executorProvider,
      Provider backendRegistryProvider,
      Provider eventStoreProvider,
      Provider workSchedulerProvider,
      Provider synchronizerProvider) {
    return new SchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        eventStoreProvider,
        workSchedulerProvider,
        synchronizerProvider);
  }

  /**
   * Static, so a caller that already holds the five dependencies can build a scheduler without
   * providers.
   */
  public static DefaultScheduler createScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      EventStore eventStore,
      WorkScheduler workScheduler,
      SynchronizationGuard guard) {
    return new DefaultScheduler(executor, backendRegistry, eventStore, workScheduler, guard);
  }

  @Override
  public DefaultScheduler get() {
    // The provider order must match the constructor's parameter order; a mismatch surfaces as a
    // ClassCastException.
    return createScheduler(
        (Executor) executorProvider.get(),
        (BackendRegistry) backendRegistryProvider.get(),
        (EventStore) eventStoreProvider.get(),
        (WorkScheduler) workSchedulerProvider.get(),
        (SynchronizationGuard) synchronizerProvider.get());
  }
}
