package transport;

/** Names the event transport's logger. */
public final class TransportRuntime {
}
