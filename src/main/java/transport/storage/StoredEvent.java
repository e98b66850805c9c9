/*
 * Abstract view of a stored event: its numeric id, the backend context it targets and the event
 * itself.
 */
package transport.storage;

import transport.EventInternal;
import transport.TransportContext;

/** An event as the EventStore keeps it, with its id. */
public abstract class StoredEvent {
    public abstract long getId();

    public abstract TransportContext getTransportContext();

    public abstract EventInternal getEvent();
}
