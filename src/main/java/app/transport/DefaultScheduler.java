/*
 * Sends events to their transport backends off the caller's thread. send hands each event to the
 * executor. There the backend is looked up by the context's backend name and asked to process the
 * event, and the result is stored and scheduled for upload under the synchronization guard. The
 * callback gets null on success, or an exception for an unregistered backend or for any failure
 * along the way.
 */
package app.transport;

import transportapi.TransportCallback;

import transport.EventInternal;
import transport.TransportContext;
import transport.TransportRuntime;

import backends.BackendRegistry;
import backends.EventPreprocessor;

import transport.storage.EventStore;

import scheduling.WorkScheduler;

import sync.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Schedules events for the backends of a {@link BackendRegistry}.
 */
public class DefaultScheduler implements EventSender {

  /**
   * The logger is named after TransportRuntime, not after this class.
   */
  private static final Logger LOGGER =
      Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final EventStore eventStore;
  private final WorkScheduler workScheduler;
  private final SynchronizationGuard synchronizer;

  public DefaultScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      EventStore eventStore,
      WorkScheduler workScheduler,
      SynchronizationGuard guard) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.eventStore = eventStore;
    this.workScheduler = workScheduler;
    this.synchronizer = guard;
  }

  /**
   * The event is stored, then its first upload attempt scheduled. The null return is discarded by the caller.
   */
  private Object persistAndSchedule(TransportContext transportContext, EventInternal eventInternal) {
    // The event is persisted before scheduling, so the scheduled work can find it in the store.
    eventStore.persist(transportContext, eventInternal);
    workScheduler.schedule(transportContext, 1);
    return null;
  }


  /**
   * Runs on an executor thread, and every path ends by calling the callback.
   */
  private void scheduleEvent(
      TransportContext transportContext,
      TransportCallback callback,
      EventInternal eventInternal) {
    try {
      EventPreprocessor backend = backendRegistry.get(transportContext.getBackendName());
      // An unregistered backend is reported as an IllegalArgumentException, and nothing is stored.
      if (backend == null) {
        String message =
            String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
        LOGGER.warning(message);
        callback.onComplete(new IllegalArgumentException(message));
      } else {
        // The backend's processed event is the one that gets stored, not the one passed in.
        final EventInternal finalEventInternal = backend.process(eventInternal);
        synchronizer.runGuarded(
            () -> persistAndSchedule(transportContext, finalEventInternal));
        // Success is reported only after persisting and scheduling inside the guard have returned.
        callback.onComplete(null);
      }
    } catch (Exception e) {
      LOGGER.warning("Error scheduling event " + e.getMessage());
      callback.onComplete(e);
    }
  }

  /**
   * Schedules the event on the executor and reports the outcome to the callback.
   */
  @Override
  public void send(
      TransportContext transportContext, EventInternal eventInternal, TransportCallback callback) {
    // Returns at once, so the caller learns the outcome only through the callback.
    executor.execute(() -> scheduleEvent(transportContext, callback, eventInternal));
  }
}
