/*
 * Immutable value holding a stored event with its numeric id and transport context. The
 * constructor throws NullPointerException for a null context or event, and equals, hashCode and
 * toString all use the three fields.
 */
package transport.storage;

import transport.EventInternal;
import transport.TransportContext;

final class PersistedEvent extends StoredEvent {
  private final long eventId;
  private final TransportContext transportContext;
  private final EventInternal event;

  PersistedEvent(long eventId, TransportContext transportContext, EventInternal event) {
    this.eventId = eventId;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    } else {
      this.transportContext = transportContext;
      if (event == null) {
        throw new NullPointerException("Null event");
      } else {
        this.event = event;
      }
    }
  }

  @Override
  public EventInternal getEvent() {
    return this.event;
  }

  @Override
  public long getId() {
    return this.eventId;
  }

  @Override
  public TransportContext getTransportContext() {
    return this.transportContext;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof StoredEvent)) {
      return false;
    } else {
      StoredEvent that = (StoredEvent)o;
      return this.eventId == that.getId() && this.transportContext.equals(that.getTransportContext()) && this.event.equals(that.getEvent());
    }
  }

  @Override
  public int hashCode() {
    long h = this.eventId;
    // Folds the 64-bit id into 32 bits by XORing its high half into its low half; the fields are
    // then mixed with the constant multiplier.
    int h1 = (int)(h ^ h >>> 32);
    h1 = (h1 ^ 1000003) * 1000003 ^ this.transportContext.hashCode();
    h1 = h1 * 1000003 ^ this.event.hashCode();
    return h1;
  }

  @Override
  public String toString() {
    return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
  }
}
