/*
 * Declares storage for events grouped by transport context: persisting, loading, checking and
 * deleting events, per-context next call times, failure recording and cleanup, with close from
 * Closeable.
 */
package transport.storage;

import transport.EventInternal;
import transport.TransportContext;

import java.io.Closeable;

public interface EventStore extends Closeable {
    void setNextCallTime(TransportContext transportContext, long time);
    StoredEvent persist(TransportContext transportContext, EventInternal eventInternal);
    void recordFailures(Iterable failures);
    int cleanUp();
    void deleteEvents(Iterable events);
    Iterable getTransportContexts();
    Iterable loadEvents(TransportContext loadEvents);
    boolean hasEvents(TransportContext transportContext);
    long getNextCallTime(TransportContext transportContext);
}
