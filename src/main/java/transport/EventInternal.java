package transport;

/** An event on its way to a transport backend. */
public class EventInternal {
}
