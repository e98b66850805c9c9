/*
 * Has a single method, so a lambda can implement it.
 */
package transportapi;

/** Told once an event is scheduled: null, or the failure. */
public interface TransportCallback {
    void onComplete(Exception error);
}
