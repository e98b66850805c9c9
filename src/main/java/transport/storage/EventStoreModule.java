/*
 * Static factories for the event store: packageName reads the context's package, and eventStore
 * hands out a fresh in-memory store.
 */
package transport.storage;

import android.content.Context;

import scheduling.WorkScheduler;

import settings.ConfigContext;

import store.SchemaManager;

/** Makes the values the event store's factories provide. */
public abstract class EventStoreModule {
    static String packageName(Context context) {
        return context.getPackageName();
    }

    /**
     * All four arguments are ignored; each call makes a new MemoryEventStore with an empty event
     * list.
     */
    public static EventStore eventStore(Context context, WorkScheduler scheduler, SchemaManager schemaManager, ConfigContext config) {
        return new MemoryEventStore();
    }
}
