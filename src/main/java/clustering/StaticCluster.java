/*
 * Keeps a cluster whose center is set once at construction and whose items form an
 * insertion-ordered set; adding or removing items never moves the center.
 */
package clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A cluster with a fixed center and a set of items.
 */

public class StaticCluster implements Cluster {
    private final LatLng center;
    private final Collection items;

    /**
     * Creates a new cluster.
     *
     * @param pLatLon The center of the cluster.
     */
    public StaticCluster(LatLng pLatLon) {
        this.items = new LinkedHashSet();
        this.center = pLatLon;
    }

    /**
     * Returns false for an item already held, since the set keeps one copy.
     */
    public boolean addItem(ClusterItem item) {
        return this.items.add(item);
    }

    @Override
    public Collection getItems() {
        // Returns the live set, so later adds and removes show through it.
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    public boolean removeItem(ClusterItem item) {
        return this.items.remove(item);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticCluster)) {
            return false;
        }
        StaticCluster sc = (StaticCluster) other;
        // Equal when both centers and item sets match, and set equality ignores order; the hash
        // sum below stays consistent with this.
        return sc.center.equals(center) && sc.items.equals(items);
    }

    @Override
    public LatLng getPosition() {
        return this.center;
    }

    @Override
    public int hashCode() {
        return this.center.hashCode() + this.items.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
                "mCenter=" + center +
                ", mItems.size=" + items.size() +
                '}';
    }
}
