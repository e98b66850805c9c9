/*
 * A single-method interface, so a lambda can implement it; the outcome arrives through the
 * callback, not as a return value.
 */
package app.transport;

import transport.EventInternal;
import transport.TransportContext;

import transportapi.TransportCallback;

/** Sends an event and tells the callback how it went. */
public interface EventSender {
    void send(TransportContext transportContext, EventInternal eventInternal, TransportCallback callback);
}
