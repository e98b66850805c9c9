package functions;

/** A step handed to flow.config.SuspendingMapHandler. */
public interface Action {
}
