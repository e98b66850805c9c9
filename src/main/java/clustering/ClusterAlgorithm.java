package clustering;

import com.google.maps.android.clustering.ClusterItem;

import com.google.maps.android.clustering.algo.Algorithm;

import java.util.Collection;
import java.util.Set;

/**
 * The served library's Algorithm under this tree's own member names; the defaults below answer
 * the library's names, so ClusterManager.setAlgorithm takes any of these.
 */
public interface ClusterAlgorithm extends Algorithm<ClusterItem> {
    /**
     * Sets the cluster radius.
     */
    void setClusterRadius(int r);

    Collection getItems();

    /**
     * Implementations here use only the integer part of zoom.
     */
    Set getClusters(float zoom);

    /**
     * Adds items to clusters.
     */
    boolean addAll(Collection<ClusterItem> items);

    /**
     * Adds an item to clusters.
     */
    boolean addItem(ClusterItem item);

    void clear();

    /**
     * Updates object in the clustering algorithm. Equality is evaluated based on the return value of {@link
     * Object#equals(Object)} and {@link Object#hashCode()} )}.
     *
     * @param item item to update
     * @return true if the item was updated in the structure
     */
    boolean updateItem(ClusterItem item);

    /**
     * Removes object from clustering algorithm
     *
     * @param item item to remove
     * @return true if the item was removed from the structure
     */
    boolean removeItem(ClusterItem item);

    int getClusterRadius();

    /**
     * The write lock is reentrant, so the holder may call lock() again, but it must then call
     * unlock() the same number of times.
     */
    void lock();

    void unlock();

    default boolean addItems(Collection<ClusterItem> items) {
        return addAll(items);
    }

    default void clearItems() {
        clear();
    }

    default boolean removeItems(Collection<ClusterItem> items) {
        boolean result = false;
        for (ClusterItem item : items) {
            result |= removeItem(item);
        }
        return result;
    }

    default void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        setClusterRadius(maxDistance);
    }

    default int getMaxDistanceBetweenClusteredItems() {
        return getClusterRadius();
    }
}
