/*
 * Caches the cluster sets of a wrapped algorithm per whole zoom level and forwards all other calls
 * to it. getClusters truncates the zoom and serves that level from the cache, computing it on a
 * miss. It then queues background work that fills the levels one above and one below. Every item
 * or radius change that the delegate reports as effective evicts the whole cache.
 */
package clustering;

import androidx.collection.LruCache;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.google.maps.android.clustering.ClusterItem;

public class CachingClusterAlgorithm extends LockedClusterAlgorithm {
    private final ClusterAlgorithm delegate;
    /**
     * Holds at most five zoom levels; the current level and its two neighbours fill three of them.
     */
    private final LruCache cache = new LruCache(5);
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Creates threads as needed and reuses idle ones; each queued precache task runs on one of
     * them.
     */
    private final Executor executor = Executors.newCachedThreadPool();

    public CachingClusterAlgorithm(ClusterAlgorithm ClusterAlgorithm) {
        this.delegate = ClusterAlgorithm;
    }

    private void clearCache() {
        cacheLock.writeLock().lock();
        cache.evictAll();
        cacheLock.writeLock().unlock();
    }

    /**
     * Checks under the read lock first, then re-checks under the write lock. A reentrant read lock
     * cannot be upgraded, and another thread may have filled the level in between, so only one
     * thread computes a missing level.
     */
    private Set getClustersForZoom(int zoom) {
        cacheLock.readLock().lock();
        Set clusters = (Set) cache.get(zoom);
        cacheLock.readLock().unlock();
        if (clusters == null) {
            cacheLock.writeLock().lock();
            clusters = (Set) cache.get(zoom);
            if (clusters == null) {
                clusters = delegate.getClusters(zoom);
                cache.put(zoom, clusters);
            }
            cacheLock.writeLock().unlock();
        }
        return clusters;
    }

    public void setClusterRadius(int radius) {
        this.delegate.setClusterRadius(radius);
        this.clearCache();
    }

    public Collection getItems() {
        return this.delegate.getItems();
    }

    public Set getClusters(final float zoom) {
        // Zoom 12.7 becomes 12, so levels 11 and 13 are queued if absent.
        final int discreteZoom = (int) zoom;
        Set results = this.getClustersForZoom(discreteZoom);
        if (this.cache.get(discreteZoom + 1) == null) {
            this.executor.execute(new CachingClusterAlgorithm.CachePrecacheTask(discreteZoom + 1));
        }

        if (this.cache.get(discreteZoom - 1) == null) {
            this.executor.execute(new CachingClusterAlgorithm.CachePrecacheTask(discreteZoom - 1));
        }
        return results;
    }

    public boolean addAll(Collection items) {
        boolean result = this.delegate.addAll(items);
        if (result) {
            this.clearCache();
        }

        return result;
    }

    public boolean addItem(ClusterItem clusterItem) {
        boolean result = this.delegate.addItem(clusterItem);
        if (result) {
            this.clearCache();
        }
        return result;
    }

    public void clear() {
        this.delegate.clear();
        this.clearCache();
    }

    public boolean updateItem(ClusterItem clusterItem) {
        boolean result = this.delegate.updateItem(clusterItem);
        if (result) {
            this.clearCache();
        }
        return result;
    }

    public boolean removeItem(ClusterItem clusterItem) {
        boolean result = this.delegate.removeItem(clusterItem);
        if (result) {
            this.clearCache();
        }
        return result;
    }

    public int getClusterRadius() {
        return this.delegate.getClusterRadius();
    }

    private class CachePrecacheTask implements Runnable {
        private final int zoom;

        public CachePrecacheTask(int zoom) {
            this.zoom = zoom;
        }

        public void run() {
            try {
                // Waits 500 to 999 milliseconds before computing; an interrupt only cuts the wait
                // short, and the level is still computed.
                Thread.sleep(500 + (int) (Math.random() * 500));
            } catch (InterruptedException e) {
                //ignore
            }

            CachingClusterAlgorithm.this.getClustersForZoom(this.zoom);
        }
    }
}
