package app.clustering;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * QuadTree를 사용한 공간 데이터 인덱싱 구현입니다.
 * 지도 상의 위치 데이터를 효율적으로 검색하고 관리하기 위해 사용됩니다.
 */
public class QuadTree {
    // 현재 노드가 다루는 공간 영역
    private final Bounds bounds; // 현재 쿼드트리 노드의 공간 경계

    // 현재 노드의 깊이 레벨
    private final int depth; // 현재 쿼드트리 노드의 깊이

    // 자식 노드 목록 (4개의 사분면)
    private List<QuadTree> children = null; // 자식 쿼드트리 노드 목록 (단일 리프인 경우 null)

    // 현재 노드에 저장된 항목들
    private Set<Item> items; // 현재 쿼드트리 노드에 포함된 항목 집합

    /**
     * 쿼드트리 인덱스 항목 인터페이스
     * 쿼드트리에 저장될 수 있는 모든 항목은 이 인터페이스를 구현해야 합니다.
     */
    public interface Item {
        /**
         * 항목의 지점(Point)을 반환합니다. 이 지점은 쿼드트리 내에서 항목의 공간적 위치를 결정합니다.
         * 
         * @return 이 항목의 지점
         */
        Point getPoint();
    }

    /**
     * 새로운 쿼드트리를 생성합니다.
     * 
     * @param minX 최소 X 좌표
     * @param maxX 최대 X 좌표
     * @param minY 최소 Y 좌표
     * @param maxY 최대 Y 좌표
     */
    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY));
    }

    /**
     * 지정된 경계를 가진 쿼드트리를 생성합니다.
     * 
     * @param bounds 쿼드트리의 공간 경계
     */
    public QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    /**
     * 내부 사용을 위한 경계 좌표와 깊이를 지정하는 생성자입니다.
     */
    private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    /**
     * 내부 사용을 위한 경계와 깊이를 지정하는 생성자입니다.
     */
    private QuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * 쿼드트리에 항목을 삽입합니다.
     * 적절한 사분면에 항목을 배치하고, 필요시 노드를 분할합니다.
     * 
     * @param x 항목의 X 좌표
     * @param y 항목의 Y 좌표
     * @param item 삽입할 항목
     */
    private void insert(double x, double y, Item item) {
        // 내부 노드인 경우 적절한 자식 노드로 전달
        if (this.children != null) {
            // Points exactly on midX or midY go to the east or south child. remove() uses the same
            // tests, so it finds the leaf that insert() chose.
            if (y < bounds.midY) {
                if (x < bounds.midX) {
                    children.get(0).insert(x, y, item); // 북서
                } else {
                    children.get(1).insert(x, y, item); // 북동
                }
            } else {
                if (x < bounds.midX) {
                    children.get(2).insert(x, y, item); // 남서
                } else {
                    children.get(3).insert(x, y, item); // 남동
                }
            }
            return;
        }

        // 리프 노드인 경우 항목 저장
        if (items == null) {
            items = new LinkedHashSet<Item>();
        }

        // Adding an item that is already present leaves the set unchanged, because the set relies
        // on the item's equals and hashCode.
        items.add(item);

        // 설정된 값(50개)을 초과하면 노드 분할 (최대 깊이 제한 고려)
        if (items.size() > 50 && depth < 40) {
            // This runs on the 51st item. Depth 40 is a floor: a leaf there keeps every further
            // item. That stops endless splitting when more than 50 items share one point.
            subdivide();
        }
    }

    /**
     * 쿼드트리에 항목을 삽입합니다.
     * 
     * @param item 삽입할 항목
     */
    public void add(Item item) {
        Point point = item.getPoint();
        // Items outside the root bounds are dropped without notice. removeItem() returns false for
        // them in the same way.
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    /**
     * 쿼드트리에서 모든 항목을 제거합니다.
     */
    public void clear() {
        // Dropping the children discards the whole subtree. A root that never split still holds
        // its own set, so that set is emptied in place.
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 쿼드트리에서 항목을 제거합니다.
     * 
     * @param item 제거할 항목
     */
    public boolean removeItem(Item item) {
        Point point = item.getPoint();
        if (bounds.contains(point.x, point.y)) {
            return remove(point.x, point.y, item);
        } else {
            return false;
        }
    }

    /**
     * 쿼드트리에서 항목을 제거합니다.
     * 
     * @param x 항목의 X 좌표
     * @param y 항목의 Y 좌표
     * @param item 제거할 항목
     */
    private boolean remove(double x, double y, Item item) {
        // Nodes never merge back after removals, so an internal node keeps its four children even
        // when they are all empty.
        if (this.children != null) {
            if (y < bounds.midY) {
                if (x < bounds.midX) {
                    return children.get(0).remove(x, y, item);
                } else {
                    return children.get(1).remove(x, y, item);
                }
            } else {
                if (x < bounds.midX) {
                    return children.get(2).remove(x, y, item);
                } else {
                    return children.get(3).remove(x, y, item);
                }
            }
        } else if (items == null) {
            return false;
        } else {
            return items.remove(item);
        }
    }

    /**
     * 주어진 경계와 겹치는 모든 항목을 검색합니다.
     * 트리를 재귀적으로 탐색하여 검색 영역과 겹치는 노드의 항목을 수집합니다.
     * 
     * @param searchBounds 검색 영역
     * @return 검색 영역과 겹치는 항목들의 컬렉션
     */
    public Collection search(Bounds searchBounds) {
        final Collection results = new ArrayList();
        collectItems(searchBounds, results);
        return results;
    }

    /**
     * 주어진 경계와 겹치는 모든 항목을 수집합니다.
     * 
     * @param searchBounds 검색 영역
     * @param results 결과를 저장할 컬렉션
     */
    private void collectItems(Bounds searchBounds, Collection results) {
        // 현재 노드의 경계가 검색 영역과 겹치지 않으면 중단
        if (!bounds.intersects(searchBounds)) {
            // Whole subtrees outside searchBounds are skipped here without visiting any of their
            // items.
            return;
        }

        // 내부 노드인 경우 자식 노드에서 재귀적으로 검색
        if (this.children != null) {
            for (QuadTree quadTree : children) {
                quadTree.collectItems(searchBounds, results);
            }
        } else if (items != null) {
            // 리프 노드인 경우 모든 항목이 검색 영역 내에 있으면 모두 추가
            if (searchBounds.contains(bounds)) {
                // When the leaf lies wholly inside the search area, every item qualifies, so the
                // per-point test is skipped.
                results.addAll(items);
            } else {
                // 그렇지 않으면 각 항목이 검색 영역 내에 있는지 확인
                for (Item item : items) {
                    if (searchBounds.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }

    /**
     * 현재 노드를 4개의 사분면으로 분할합니다.
     * 이후 모든 항목을 적절한 자식 노드로 재할당합니다.
     */
    private void subdivide() {
        // 자식 목록 초기화
        children = new ArrayList<>(4);

        // 4개의 자식 노드 생성 (북서, 북동, 남서, 남동)
        children.add(new QuadTree(bounds.minX, bounds.midX, bounds.minY, bounds.midY, depth + 1));
        // Index order (0 NW, 1 NE, 2 SW, 3 SE) must match the quadrant indices used by insert()
        // and remove().
        children.add(new QuadTree(bounds.midX, bounds.maxX, bounds.minY, bounds.midY, depth + 1));
        children.add(new QuadTree(bounds.minX, bounds.midX, bounds.midY, bounds.maxY, depth + 1));
        children.add(new QuadTree(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY, depth + 1));

        // 기존 항목을 새로 생성된 자식 노드로 재분배
        final Set<Item> savedItems = items;
        // children must be set before the loop below, so that insert() routes each saved item
        // downward instead of back into this node. Clearing items leaves this node holding nothing
        // now that it is internal.
        items = null;  // 현재 노드는 더 이상 항목을 저장하지 않음

        for (Item item : savedItems) {
            // Re-inserting can split a child again if all 51 items land in the same quadrant.
            insert(item.getPoint().x, item.getPoint().y, item);
        }
    }
}
