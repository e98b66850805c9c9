/*
 * Groups map items into one cluster per country code and uses a quadtree over spherical-mercator
 * points to find the neighbours around each item. Each item is wrapped as a GridClusterItem, kept
 * in an insertion-ordered set and indexed in the quadtree. Every read or write of those two
 * structures holds the lock on the spatialIndex object, which keeps them in step. getClusters
 * walks all items, starts a country's cluster at the first item it meets for that country, and
 * grows the cluster from boxes searched around later items of the same country.
 */
package app.map;

import au.com.beldefen.travelmapper.model.map.CityPlace;
import au.com.beldefen.travelmapper.model.map.MapPlace;

import app.clustering.QuadTree;
import app.loader.ParseUtils;
import app.loader.Prefs;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import clustering.LockedClusterAlgorithm;
import clustering.StaticCluster;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GridClusterer extends LockedClusterAlgorithm {
    private final Collection items = new LinkedHashSet();
    /**
     * Covers the unit square to match the projection below, which uses a world width of 1.0.
     * QuadTree.add skips any point outside these bounds, but the items set still keeps that item.
     */
    private final QuadTree spatialIndex = new QuadTree(0.0D, 1.0D, 0.0D, 1.0D);
    private int gridSize = 100;
    private static final SphericalMercatorProjection projection = new SphericalMercatorProjection(1.0D);

    private Map countryCenters; // 국가 코드별 중심 좌표를 저장하는 맵

    {
        // Read once for each instance when it is built; getClusters later looks up country codes
        // in it and expects each value to be a "lat,lon" string.
        countryCenters = Prefs.getMapPref("ISO_VALUES");
    }

    @Override
    public void setClusterRadius(final int gridSize) {
        this.gridSize = gridSize;
    }

    @Override
    public Collection getItems() {
        // Builds a new set of the unwrapped items, so callers never receive the GridClusterItem
        // wrappers.
        final Set results = new LinkedHashSet();
        synchronized(this.spatialIndex) {
            for (GridClusterItem gridItem : (Collection<GridClusterItem>) this.items) {
                results.add(GridClusterItem.getWrappedItem(gridItem));
            }
        }
        return results;
    }
/**
 * 지정된 줌 레벨에 대해 클러스터링된 항목 집합을 생성합니다.
 * 각 항목 주변의 검색 범위 안에 있는 항목들을 국가 코드별로 묶어 클러스터를 형성하며,
 * 국가 중심 좌표가 저장되어 있으면 그 위치를 클러스터 위치로 사용합니다.
 */
@Override
public Set getClusters(final float zoom) {
    // 줌 레벨에 따른 검색 범위 계산
    final double gridSizeEnhance = gridSize / Math.pow(2.0, (int)zoom) / 256.0d;
    // The search box width in projected units is gridSize / 2^(int)zoom / 256; with gridSize 100
    // and zoom 4.7 that is 100 / 16 / 256 ≈ 0.0244. processedItems ensures that each item joins at
    // most one cluster.
    final Set processedItems = new HashSet();
    final Set result = new HashSet();
    // Maps each country code to its cluster, so later items of that country join the cluster
    // created for the first one.
    final Map regionClusters = new HashMap();

    synchronized(this.spatialIndex) {
        Collection candidateItems = this.getCandidateItems(this.spatialIndex, zoom);

        for (GridClusterItem clusterItem : (Collection<GridClusterItem>) candidateItems) {
            if (!processedItems.contains(clusterItem)) {
                CityPlace currentCityPlace = null;

                // 국가 정보 추출
                if (GridClusterItem.getWrappedItem(clusterItem) instanceof CityPlace) {
                    CityPlace cityPlace = (CityPlace) GridClusterItem.getWrappedItem(clusterItem);
                    currentCityPlace = cityPlace;
                }

                // 클러스터링 반경 계산
                final Bounds searchBounds = this.boundsAround(clusterItem.getPoint(), gridSizeEnhance);
                final Collection itemsInRegion = this.spatialIndex.search(searchBounds);

                // 국가 정보가 있는 경우 국가별 클러스터링
                if (currentCityPlace != null) {
                    // When the cluster is new, only the current item goes into it; its neighbours
                    // in the search box are not added now but join later, when their own turn
                    // comes or another item's search reaches them.
                    StaticCluster clusterForCountry = (StaticCluster) regionClusters.get(currentCityPlace.getCountryCode());

                    // 새 클러스터 생성 또는 기존 클러스터에 아이템 추가
                    if (clusterForCountry == null) {
                        // 국가 중심 좌표 설정
                        LatLng centerPosition = null;

                        // 저장된 국가 중심 좌표("위도,경도") 찾기
                        Object parsedValue = countryCenters == null ? null : countryCenters.get(currentCityPlace.getCountryCode());
                        String iso3166Coordinates = parsedValue instanceof String ? (String) parsedValue : null;

                        if (iso3166Coordinates != null) {
                            String[] hComponents = iso3166Coordinates.split(",");
                            if (hComponents.length == 2) {
                                double lat = ParseUtils.parseDoubleOrZero(hComponents[0]);
                                double lon = ParseUtils.parseDoubleOrZero(hComponents[1]);
                                // Both parts must be non-zero: "35.5,139.7" gives that LatLng,
                                // while a part that parses to zero, as in "0,139.7", falls back to
                                // the item's own position.
                                if (lat != 0d && lon != 0d) {
                                    centerPosition = new LatLng(lat, lon);
                                }
                            }
                        }

                        // 중심 좌표를 찾지 못한 경우 아이템 위치 사용
                        if (centerPosition == null) {
                            centerPosition = GridClusterItem.getWrappedItem(clusterItem).getPosition();
                        }

                        clusterForCountry = new StaticCluster(centerPosition);
                        clusterForCountry.addItem(GridClusterItem.getWrappedItem(clusterItem));

                        regionClusters.put(currentCityPlace.getCountryCode(), clusterForCountry);
                        processedItems.add(clusterItem);
                        result.add(clusterForCountry);
                    } else {
                        // The box around the current item normally contains the item itself, so
                        // this loop adds it together with each unprocessed neighbour of the same
                        // country. Items that are not a CityPlace are marked done without joining
                        // any cluster.
                        for (GridClusterItem item : (Collection<GridClusterItem>) itemsInRegion) {
                            if (!processedItems.contains(item)) {
                                MapPlace itemPlace = null;
                                if (GridClusterItem.getWrappedItem(item) instanceof CityPlace) {
                                    itemPlace = (CityPlace) GridClusterItem.getWrappedItem(item);
                                }

                                // 국가 정보가 있는 아이템만 클러스터에 추가
                                if (itemPlace != null) {
                                    if (itemPlace.getCountryCode().equals(currentCityPlace.getCountryCode())) {
                                        clusterForCountry.addItem(GridClusterItem.getWrappedItem(item));
                                        processedItems.add(item);
                                    }
                                } else {
                                    // 국가 정보가 없는 아이템은 클러스터에 넣지 않고 처리된 것으로 표시
                                    processedItems.add(item);
                                }
                            }
                        }
                    }
                } else {
                    // 국가 정보가 없는 아이템 처리
                    processedItems.add(clusterItem);
                }
            }
        }
    }

    return result;
}

private Bounds boundsAround(final Point point, final double gridSize) {
    // A square of side gridSize centred on the point; for point (0.5, 0.5) and side 0.02 it spans
    // 0.49 to 0.51 on both axes.
    return new Bounds(point.x - gridSize / 2.0D, point.x + gridSize / 2.0D, point.y - gridSize / 2.0D, point.y + gridSize / 2.0D);
}

@Override
public int getClusterRadius() {
    return this.gridSize;
}

protected Collection getCandidateItems(final QuadTree spatialIndex, final float zoom) {
    // Ignores both arguments and returns the live items set itself, so getClusters visits every
    // stored item in insertion order.
    return this.items;
}

static SphericalMercatorProjection getProjection() {
    return projection;
}

@Override
public boolean addAll(final Collection items) {
    boolean result = false;

    for (ClusterItem item : (Collection<ClusterItem>) items) {
        // Returns true if at least one item was new; duplicates, judged by the wrapped item's
        // equality, are skipped.
        if (this.addItem(item)) {
            result = true;
        }
    }

    return result;
}

@Override
public boolean addItem(final ClusterItem item) {
    final GridClusterItem gridItem = new GridClusterItem(item);
    synchronized(this.spatialIndex) {
        // The quadtree is updated only when the set accepted the wrapper, so an item is never
        // indexed twice.
        boolean result = this.items.add(gridItem);
        if (result) {
            this.spatialIndex.add(gridItem);
        }

        return result;
    }
}

@Override
public void clear() {
    synchronized(this.spatialIndex) {
        this.items.clear();
        this.spatialIndex.clear();
    }

}

@Override
public boolean updateItem(final ClusterItem item) {
    synchronized(this.spatialIndex) {
        // Java monitors are reentrant, so removeItem and addItem can take this lock again; the
        // item is re-added with a freshly projected point only if it was present.
        boolean result = this.removeItem(item);
        if (result) {
            return this.addItem(item);
        } else {
            return false;
        }
    }
}

@Override
public boolean removeItem(final ClusterItem item) {
    final GridClusterItem gridItem = new GridClusterItem(item);
    synchronized(this.spatialIndex) {
        GridClusterItem storedItem = gridItem;
        // Looks up the stored wrapper because its point was projected at insertion time. Removal
        // from the quadtree must descend by that old point, not by the item's possibly moved
        // position.
        for (GridClusterItem existing : (Collection<GridClusterItem>) this.items) {
            if (existing.equals(gridItem)) {
                storedItem = existing;
                break;
            }
        }
        // The fresh wrapper is enough for set removal, because equality delegates to the wrapped
        // item.
        boolean result = this.items.remove(gridItem);
        if (result) {
            this.spatialIndex.removeItem(storedItem);
        }

        return result;
    }
}

/**
 * Adapts a ClusterItem into both a quadtree entry and a one-item Cluster. Its position and
 * projected point are fixed at construction, and equals and hashCode delegate to the wrapped item,
 * so any two wrappers of the same item are interchangeable in sets.
 */
protected static class GridClusterItem implements QuadTree.Item, Cluster {
    private final ClusterItem clusterItem;
    private final LatLng position;
    private final Point point;
    private Set clusterSet;

    private GridClusterItem(final ClusterItem clusterItem) {
        this.clusterItem = clusterItem;
        this.position = clusterItem.getPosition();
        this.point = getProjection().toPoint(this.position);
        this.clusterSet = Collections.singleton(clusterItem);
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public Point getPoint() {
        return this.point;
    }

    @Override
    public Set getItems() {
        return this.clusterSet;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GridClusterItem)) {
            return false;
        } else {
            return ((GridClusterItem)other).clusterItem.equals(this.clusterItem);
        }
    }

    @Override
    public int hashCode() {
        return this.clusterItem.hashCode();
    }

    static ClusterItem getWrappedItem(final GridClusterItem item) {
        return item.clusterItem;
    }
}
}
