/*
 * Collects registered executors in one static copy-on-write list, so registering needs no lock;
 * registering twice keeps two entries.
 */
package execution;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/** Keeps every executor an ExecutorProvider made. */
public abstract class ExecutorRegistry {
    private static final List<ExecutorService> executors = new CopyOnWriteArrayList<>();

    public static void register(ExecutorService executor) {
        executors.add(executor);
    }
}
