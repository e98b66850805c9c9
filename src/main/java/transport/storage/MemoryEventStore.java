package transport.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import transport.EventInternal;
import transport.TransportContext;

/** Keeps events in memory for the process: the app sends none anywhere. */
final class MemoryEventStore implements EventStore {
    private final List<StoredEvent> events = new ArrayList<>();
    private final Map<TransportContext, Long> nextCallTimes = new HashMap<>();
    private long nextId = 1;

    @Override
    public synchronized void setNextCallTime(TransportContext transportContext, long time) {
        nextCallTimes.put(transportContext, time);
    }

    @Override
    public synchronized long getNextCallTime(TransportContext transportContext) {
        Long time = nextCallTimes.get(transportContext);
        return time == null ? 0 : time;
    }

    @Override
    public synchronized StoredEvent persist(TransportContext transportContext, EventInternal eventInternal) {
        StoredEvent event = new PersistedEvent(nextId++, transportContext, eventInternal);
        events.add(event);
        return event;
    }

    @Override
    public void recordFailures(Iterable failures) {
    }

    @Override
    public int cleanUp() {
        return 0;
    }

    @Override
    public synchronized void deleteEvents(Iterable deleted) {
        for (Object event : deleted) {
            events.remove(event);
        }
    }

    @Override
    public synchronized Iterable getTransportContexts() {
        LinkedHashSet<TransportContext> contexts = new LinkedHashSet<>();
        for (StoredEvent event : events) {
            contexts.add(event.getTransportContext());
        }
        return contexts;
    }

    @Override
    public synchronized Iterable loadEvents(TransportContext transportContext) {
        List<StoredEvent> loaded = new ArrayList<>();
        for (StoredEvent event : events) {
            if (event.getTransportContext().equals(transportContext)) {
                loaded.add(event);
            }
        }
        return loaded;
    }

    @Override
    public boolean hasEvents(TransportContext transportContext) {
        return loadEvents(transportContext).iterator().hasNext();
    }

    @Override
    public void close() {
    }
}
