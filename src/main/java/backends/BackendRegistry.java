/*
 * Looks up a backend's event preprocessor by the backend's name.
 */
package backends;

/** The registered backends by name; null for an unknown one. */
public interface BackendRegistry {
    EventPreprocessor get(String backendName);
}
