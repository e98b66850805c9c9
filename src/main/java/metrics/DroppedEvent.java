/*
 * Only a nested Reason enum; the class itself holds no state.
 */
package metrics;

/** Why events were dropped, as an EventUploader reports it. */
public final class DroppedEvent {
    public enum Reason {
    }
}
