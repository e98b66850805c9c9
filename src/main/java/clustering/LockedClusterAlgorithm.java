/*
 * Gives cluster algorithms lock and unlock through the write side of a per-instance reentrant
 * read-write lock; unlock must follow lock on the same thread.
 */
package clustering;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockedClusterAlgorithm implements ClusterAlgorithm {
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    @Override
    public void lock() {
        rwLock.writeLock().lock();
    }

    @Override
    public void unlock() {
        rwLock.writeLock().unlock();
    }
}
