/*
 * A single factory method; its executor is returned typed only as Object.
 */
package execution;

/** Makes the executor an asset-pack service runs its work on. */
public interface ExecutorProvider {
    Object createExecutor();
}
