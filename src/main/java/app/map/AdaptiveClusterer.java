/*
 * Keeps two clustering strategies, a grid-based GridClusterer and a caching non-hierarchical
 * algorithm, loaded with the same items and routes read calls to one of them. Each mutating call
 * and each lock/unlock goes to both strategies, while radius, item and cluster queries go to
 * whichever one getActiveClusterer picks from the stored threshold.
 */
package app.map;

import com.google.maps.android.clustering.ClusterItem;

import clustering.CachingClusterAlgorithm;
import clustering.ClusterAlgorithm;
import clustering.NonHierarchicalClusterAlgorithm;

import java.util.Collection;
import java.util.Set;

public class AdaptiveClusterer implements ClusterAlgorithm {
    private final ClusterAlgorithm gridStrategy = new GridClusterer();
    private final ClusterAlgorithm quadStrategy = new CachingClusterAlgorithm(new NonHierarchicalClusterAlgorithm());
    private float zoomThreshold;

    public AdaptiveClusterer(float threshold) {
        this.zoomThreshold = threshold;
    }

    @Override
    public void setClusterRadius(int mpp) {
        getActiveClusterer().setClusterRadius(mpp);
    }

    @Override
    public Collection getItems() {
        return getActiveClusterer().getItems();
    }

    @Override
    public Set getClusters(float zoom) {
        return getActiveClusterer().getClusters(zoom);
    }

    @Override
    public boolean addAll(final Collection items) {
        // The && short-circuits, so the quad strategy receives the items only when the grid
        // strategy returns true; the same holds for addItem, updateItem and removeItem below.
        return gridStrategy.addAll(items) && quadStrategy.addAll(items);
    }

    @Override
    public boolean addItem(final ClusterItem item) {
        return gridStrategy.addItem(item) && quadStrategy.addItem(item);
    }

    @Override
    public void clear() {
        gridStrategy.clear();
        quadStrategy.clear();
    }

    @Override
    public boolean updateItem(final ClusterItem item) {
        return gridStrategy.updateItem(item) && quadStrategy.updateItem(item);
    }

    @Override
    public boolean removeItem(ClusterItem item) {
        return gridStrategy.removeItem(item) && quadStrategy.removeItem(item);
    }

    @Override
    public int getClusterRadius() {
        return getActiveClusterer().getClusterRadius();
    }

    public ClusterAlgorithm getActiveClusterer() {
        // The choice depends on the stored threshold, not on the zoom passed to getClusters: a
        // threshold of 3.5 selects the grid strategy and 4.5 the quad strategy.
        return (zoomThreshold <= 4 ? gridStrategy : quadStrategy);
    }

    public void setZoomThreshold(float threshold) {
        zoomThreshold = threshold;
    }

    @Override
    public void lock() {
        gridStrategy.lock();
        quadStrategy.lock();
    }

    @Override
    public void unlock() {
        gridStrategy.unlock();
        quadStrategy.unlock();
    }
}
