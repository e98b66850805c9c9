/*
 * Implements EventStore on in-process collections. persist appends an event with the next id and
 * stamps its wall-clock time, recordFailures counts failures for events still held, and cleanUp
 * drops events that are too old or failed too often. Side maps keyed by the event hold the time
 * and the count, and deleteEvents clears all three together. Every state-changing method is
 * synchronized on the store.
 */
package transport.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import transport.EventInternal;
import transport.TransportContext;

/**
 * Keeps events in memory for the process: the app sends none anywhere. An event goes at clean-up
 * once it is older than a week or its upload failed too often.
 */
final class MemoryEventStore implements EventStore {
    private static final long MAX_AGE_MS = TimeUnit.DAYS.toMillis(7);
    private static final int MAX_FAILED_ATTEMPTS = 10;

    /**
     * Keeps insertion order, so loadEvents and getTransportContexts list events oldest first.
     */
    private final List<StoredEvent> events = new ArrayList<>();
    private final Map<StoredEvent, Long> storedAt = new HashMap<>();
    private final Map<StoredEvent, Integer> failedAttempts = new HashMap<>();
    private final Map<TransportContext, Long> nextCallTimes = new HashMap<>();
    /**
     * Starts at 1 and only grows, so ids are unique within the process; each persist takes the
     * next one.
     */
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
        storedAt.put(event, System.currentTimeMillis());
        return event;
    }

    @Override
    public synchronized void recordFailures(Iterable failures) {
        for (Object event : failures) {
            // Events already deleted or never stored are skipped, so no failure count outlives its
            // event.
            if (events.contains(event)) {
                failedAttempts.merge((StoredEvent) event, 1, Integer::sum);
            }
        }
    }

    @Override
    public synchronized int cleanUp() {
        // The cut-off is seven days back: an event stored eight days ago expires, and one stored
        // six days ago stays unless it has 10 or more failures.
        long oldest = System.currentTimeMillis() - MAX_AGE_MS;
        // Expired events are collected first and deleted after the loop, because removing from
        // events while iterating it would throw ConcurrentModificationException.
        List<StoredEvent> expired = new ArrayList<>();
        for (StoredEvent event : events) {
            if (storedAt.get(event) < oldest || failedAttempts.getOrDefault(event, 0) >= MAX_FAILED_ATTEMPTS) {
                expired.add(event);
            }
        }
        deleteEvents(expired);
        return expired.size();
    }

    @Override
    public synchronized void deleteEvents(Iterable deleted) {
        for (Object event : deleted) {
            events.remove(event);
            storedAt.remove(event);
            failedAttempts.remove(event);
        }
    }

    @Override
    public synchronized Iterable getTransportContexts() {
        // The LinkedHashSet drops repeated contexts but keeps each context at the position of its
        // first event.
        LinkedHashSet<TransportContext> contexts = new LinkedHashSet<>();
        for (StoredEvent event : events) {
            contexts.add(event.getTransportContext());
        }
        return contexts;
    }

    @Override
    public synchronized Iterable loadEvents(TransportContext transportContext) {
        // Returns a new list, so later changes to the store do not show up in what the caller
        // iterates.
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
        // Not synchronized itself; loadEvents takes the lock and returns a copy.
        return loadEvents(transportContext).iterator().hasNext();
    }

    @Override
    public void close() {
    }
}
