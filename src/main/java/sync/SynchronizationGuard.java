/*
 * runGuarded returns whatever the section's execute returns.
 */
package sync;

/** Runs a step while holding the event store's lock. */
public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }

    <T> T runGuarded(CriticalSection<T> section);
}
