/*
 * Implementations get the transport context and the attempt number the caller counted.
 */
package scheduling;

import transport.TransportContext;

/** Schedules an upload attempt for a transport context. */
public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber);
}
