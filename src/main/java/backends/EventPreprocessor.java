/*
 * Single method: takes an internal event and returns the event to keep.
 */
package backends;

import transport.EventInternal;

/** A backend's step over an event before it is stored. */
public interface EventPreprocessor {
    EventInternal process(EventInternal event);
}
