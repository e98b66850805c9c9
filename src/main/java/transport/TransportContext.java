/*
 * Wraps a backend name; equals is not overridden, so stores match contexts by identity rather than
 * by name.
 */
package transport;

/** Which backend an event goes to. */
public class TransportContext {
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
