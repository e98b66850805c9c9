/*
 * Groups map items into clusters by projecting each one onto a unit square and searching a quad
 * tree around every candidate. Items are kept twice, in an insertion-ordered set of wrappers and
 * in the quad tree, and each change to both happens inside synchronized(quadTree) so they stay in
 * step. getClusters turns the pixel radius into a unit-square width for the zoom and returns items
 * with no neighbours as themselves. Around each other candidate it forms a StaticCluster, moving
 * an item out of an earlier cluster when the new center is at least as close.
 */
package clustering;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import com.google.maps.android.projection.SphericalMercatorProjection;

import app.clustering.QuadTree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates clusters by grouping all items within the cluster radius of a candidate item.
 * Items in range of several candidates go to the closest cluster.
 */

public class NonHierarchicalClusterAlgorithm extends LockedClusterAlgorithm {

    /**
     * A world width of 1 maps every position onto the unit square that the radius arithmetic in
     * getClusters assumes.
     */
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);
    private final Collection items;
    private final QuadTree quadTree;

    private int clusterRadius = 100;

    public NonHierarchicalClusterAlgorithm() {
        items = new LinkedHashSet();
        quadTree = new QuadTree(0, 1, 0, 1);
    }

    /**
     * Every stored wrapper is a candidate at every zoom; the tree and zoom are unused here, so a
     * subclass can narrow the list. Called while the quadTree monitor is held.
     */
    protected Collection getCandidates(QuadTree quadTree, float zoom) {
        return items;
    }

    private Bounds boundsAround(Point point, double size) {

        // Square of side size centered on the point: (0.5, 0.5) with size 0.1 gives x and y from
        // 0.45 to 0.55.
        return new Bounds(point.x - size / 2, point.x + size / 2, point.y - size / 2, point.y + size / 2);
    }

    /**
     * Calculates squared distance between two points.
     */
    private double squaredDistance(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    @Override
    public void setClusterRadius(int r) {
        this.clusterRadius = r;
    }

    @Override
    public Collection getItems() {
        // Copies the unwrapped items under the lock, so callers can iterate while items change.
        final Set items = new LinkedHashSet();
        synchronized (quadTree) {
            for (ClusterItemWrapper clusterItemWrapper : (Collection<ClusterItemWrapper>) this.items) {
                items.add(clusterItemWrapper.item);
            }
        }
        return items;
    }

    @Override
    public Set getClusters(float zoom) {
        final double mSpanX = (double) Math.pow(2.0, (int) zoom); // Number of tiles across the map

        // Zoom 10.9 gives 1024 tiles, so radius 100 gives 100 / 1024 / 256, about 0.00038 of the
        // world width. This value is the side of the search square, so neighbours are found up to
        // half of it away on each axis.
        final double radiusPrc = (double) clusterRadius / mSpanX / 256.0;

        final Set visitedCandidates = new HashSet();
        final Set results = new HashSet();
        // Squared distance from each placed item to the center of the cluster holding it; lone
        // items are recorded at 0.
        final Map<ClusterItemWrapper, Double> distanceToCluster = new HashMap();
        final Map<ClusterItemWrapper, StaticCluster> itemToCluster = new HashMap();

        synchronized (quadTree) {
            for (ClusterItemWrapper candidate : (Collection<ClusterItemWrapper>) getCandidates(quadTree, zoom)) {
                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }
                Bounds searchBounds = boundsAround(candidate.getPoint(), radiusPrc);
                Collection<ClusterItemWrapper> clusterItems = quadTree.search(searchBounds);
                // The search includes the candidate itself, so size 1 means no neighbours, and the
                // wrapper is returned as a one-item cluster.
                if (clusterItems.size() == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    results.add(candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                // The cluster's center is the candidate's position, not an average of its items.
                StaticCluster cluster = new StaticCluster(candidate.item.getPosition());
                results.add(cluster);

                for (ClusterItemWrapper clusterItem : clusterItems) {
                    Double existingDistance = distanceToCluster.get(clusterItem);
                    double distance = squaredDistance(clusterItem.getPoint(), candidate.getPoint());
                    // An item already placed stays only when it is strictly closer to its current
                    // center; on a tie it moves. With squared distances of 4e-8 to the old center
                    // and 1e-8 to this one, it moves.
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (existingDistance < distance) {
                            continue;
                        }
                        // Move item to the closer cluster.
                        itemToCluster.get(clusterItem).removeItem(clusterItem.item);
                    }
                    // The earlier cluster stays in results holding only the items it kept.
                    distanceToCluster.put(clusterItem, distance);
                    cluster.addItem(clusterItem.item);
                    itemToCluster.put(clusterItem, cluster);
                }
                // Every item found, moved or not, is marked visited so none of them starts its own
                // cluster later.
                visitedCandidates.addAll(clusterItems);
            }
        }
        return results;
    }

    @Override
    public boolean addAll(Collection<ClusterItem> items) {
        // True when at least one item was new; duplicates are skipped without stopping the loop.
        boolean result = false;
        for (ClusterItem item : items) {
            boolean r = addItem(item);
            if (r) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean addItem(ClusterItem item) {
        final NonHierarchicalClusterAlgorithm.ClusterItemWrapper clusterItemWrapper = new NonHierarchicalClusterAlgorithm.ClusterItemWrapper(item);
        final boolean result;
        synchronized (quadTree) {
            // Wrappers compare by item, so adding an equal item again returns false and leaves the
            // tree unchanged.
            result = this.items.add(clusterItemWrapper);
            if (result) {
                //since check and add are in the synch block,
                //if item added to items it added to quad
                quadTree.add(clusterItemWrapper);
            }
            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    @Override
    public boolean updateItem(ClusterItem item) {
        synchronized (quadTree) {
            // Java monitors are reentrant, so removeItem and addItem can lock quadTree again. The
            // fresh wrapper reprojects the item's current position, which moves it in the tree; an
            // item not present is not added.
            boolean result = removeItem(item);
            if (result) {
                // Only add the item if it was removed.
                result = addItem(item);
            }
            return result;
        }
    }

    @Override
    public boolean removeItem(ClusterItem item) {
        final NonHierarchicalClusterAlgorithm.ClusterItemWrapper clusterItemWrapper = new NonHierarchicalClusterAlgorithm.ClusterItemWrapper(item);
        final boolean result;
        synchronized (quadTree) {
            result = items.remove(clusterItemWrapper);
            if (result) {
                //Only remove if it removed from items.
                quadTree.removeItem(clusterItemWrapper);
            }
        }
        return result;
    }

    @Override
    public int getClusterRadius() {
        return clusterRadius;
    }

    /**
     * Lets one item be both a quad-tree entry and a one-item cluster in getClusters results.
     */
    protected static class ClusterItemWrapper implements QuadTree.Item, Cluster {

        private final ClusterItem item;
        private final LatLng position;
        private final Point point;
        private Set clusterItems;


        private ClusterItemWrapper(ClusterItem item) {
            this.item = item;
            position = item.getPosition();
            // Position and point are fixed when the item is wrapped; a moved item needs updateItem
            // to be reprojected.
            point = PROJECTION.toPoint(position);
            clusterItems = Collections.singleton(item);
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Set getItems() {
            return this.clusterItems;
        }

        @Override
        public boolean equals(Object other) {
            // Equality and hashCode follow the wrapped item alone, which the item set and the maps
            // in getClusters rely on.
            if (!(other instanceof NonHierarchicalClusterAlgorithm.ClusterItemWrapper)) {
                return false;
            }

            return ((NonHierarchicalClusterAlgorithm.ClusterItemWrapper)other).item.equals(item);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }
    }
}
