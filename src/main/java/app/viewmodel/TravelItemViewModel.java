/*
 * Base view model for travel places held in the airport, unesco and nationalpark tables, reached
 * through a generic BaseDao. Writes pass straight to the DAO. Visited-state updates first cast the
 * row to TravelPlace, then write it back with update. Lookups build raw SQL with an integer type
 * that picks the table, but code lookup and bounds queries use different type numbers. Subclasses
 * supply configured codes for loadCodes. LiveData lists of SearchPlace can be re-emitted sorted by
 * name.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.countryregion.BaseDao;
import au.com.beldefen.travelmapper.model.TravelPlace;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class TravelItemViewModel extends ViewModel {
    private BaseDao repository;

    /**
     * Read only by loadCodes; it may return null or an empty list, and each element must be a
     * String.
     */
    public abstract List getConfiguredCodes();

    public TravelItemViewModel(BaseDao repository) {
        this.repository = repository;
    }

    public Long insert(Object t) {
        return this.repository.insertOne(t);
    }

    public List insertAll(List t) {
        return this.repository.insertAll(t);
    }

    public int update(Object t) {
        return this.repository.update(t);
    }

    /**
     * Returns the DAO's update count, or 0 when the code is null or empty, the record is null, or
     * no row matches in the table picked by type (1, 2 or 3).
     */
    public int syncVisitedByCode(String code, VisitRecord record, int type) {
        int resultCount = 0;
        if (code != null) {
            if (!code.isEmpty() && record != null) {
                Object place = findByCodeAndType(code, type);
                if (place != null) {
                    TravelPlace entity = (TravelPlace) place;
                    entity.setVisited(record.isVisited());
                    // A missing date or a date of 0 both clear the stored date to null, so 0 never
                    // reaches the database as a visit date.
                    if (record.getVisitDate() == null || record.getVisitDate().longValue() == 0) {
                        entity.setVisitDate(null);
                    } else {
                        entity.setVisitDate(record.getVisitDate());
                    }
                    return this.repository.update(place);
                }
            }
        }
        return resultCount;
    }

    /**
     * Returns 0 for a null item; otherwise the item must be a TravelPlace or the cast throws
     * ClassCastException.
     */
    public int updateVisitDate(Object item, Long visitDate) {
        if (item == null) {
            return 0;
        }

        ((TravelPlace) item).setVisitDate(visitDate);
        return this.repository.update(item);
    }

    public int updateVisitStatus(Object place, boolean visitedStatus, Long visitDate) {
        if (place != null) {
            TravelPlace entity = (TravelPlace) place;
            entity.setVisited(visitedStatus);
            entity.setVisitDate(visitDate);
            return this.repository.update(place);
        }
        return 0;
    }

    /**
     * Type 1 reads airport, 2 unesco, 3 nationalpark; any other type returns null without
     * querying. The match ignores case because both the column and the argument are lowercased. A
     * null code throws only when a table is chosen.
     */
    public Object findByCodeAndType(String code, int type) {
        String tableName;
        List args = new ArrayList();
        StringBuilder query = new StringBuilder("SELECT * FROM ");
        if (type == 1) {
            tableName = "airport";
        } else if (type == 3) {
            tableName = "nationalpark";
        } else if (type == 2) {
            tableName = "unesco";
        } else {
            tableName = null;
        }
        if (!TextUtils.isEmpty(tableName)) {
            query.append(tableName).append(" WHERE LOWER(code) = ?");
            args.add(code.toLowerCase());
            return this.repository.queryOne(new SimpleSQLiteQuery(query.toString(), args.toArray()));
        }
        return null;
    }

    /**
     * Type 4 reads airport sorted by its type column descending, 5 unesco, 6 or 7 nationalpark;
     * others return null. These numbers differ from findByCodeAndType's.
     */
    public List queryByBounds(int type, double minLat, double minLng, double maxLat, double maxLng, int limit) {
        String tableName;
        String orderColumn;
        List args = new ArrayList();
        StringBuilder query = new StringBuilder("SELECT * FROM ");
        if (type == 4) {
            tableName = "airport";
            orderColumn = "type";
        } else if (type != 6 && type != 7) {
            if (type != 5) {
                tableName = null;
                orderColumn = null;
            } else {
                tableName = "unesco";
                orderColumn = null;
            }
        } else {
            tableName = "nationalpark";
            orderColumn = null;
        }
        if (!TextUtils.isEmpty(tableName)) {
            // The bounds are inclusive and are bound as minLat, maxLat, minLng, maxLng, unlike the
            // parameter order. If a minimum exceeds its maximum, no row matches.
            query.append(tableName).append(" WHERE ? <= lat AND lat <= ? AND ? <= lng AND lng <= ?");
            args.add(minLat);
            args.add(maxLat);
            args.add(minLng);
            args.add(maxLng);
            if (!TextUtils.isEmpty(orderColumn)) {
                // Only the airport branch sets an order column; other tables return rows in
                // whatever order SQLite yields under the limit.
                query.append(" ORDER by ").append(orderColumn).append(" DESC");
            }
            query.append(" LIMIT ?");
            args.add(limit);
            return this.repository.queryList(new SimpleSQLiteQuery(query.toString(), args.toArray()));
        }
        return null;
    }

    public List queryVisitedByBounds(int type, boolean visited, double minLat, double minLng, double maxLat, double maxLng, int limit) {
        String tableName;
        String orderColumn;
        List args = new ArrayList();
        StringBuilder builder = new StringBuilder("SELECT * FROM ");
        if (type == 4) {
            tableName = "airport";
            orderColumn = "type";
        } else if (type != 6 && type != 7) {
            if (type != 5) {
                tableName = null;
                orderColumn = null;
            } else {
                tableName = "unesco";
                orderColumn = null;
            }
        } else {
            tableName = "nationalpark";
            orderColumn = null;
        }
        if (!TextUtils.isEmpty(tableName)) {
            builder.append(tableName);
            builder.append(" WHERE visited = ? AND ? <= lat AND lat <= ? AND ? <= lng AND lng <= ?");
            // Bound first so it lines up with the visited placeholder ahead of the four bounds and
            // the limit.
            args.add(Boolean.valueOf(visited));
            args.add(minLat);
            args.add(maxLat);
            args.add(minLng);
            args.add(maxLng);
            if (!TextUtils.isEmpty(orderColumn)) {
                builder.append(" ORDER by ").append(orderColumn).append(" DESC");
            }
            builder.append(" LIMIT ?");
            args.add(limit);
            return this.repository.queryList(new SimpleSQLiteQuery(builder.toString(), args.toArray()));
        }
        return null;
    }

    // Adds the configured codes to the list, splitting comma-separated entries
    public List loadCodes(List codes) {
        // Appends to the caller's list and returns that same list, so codes must be non-null
        // whenever configured codes exist.
        List codeValues = getConfiguredCodes();
        if (codeValues != null && codeValues.size() > 0) {
            Iterator iterator = codeValues.iterator();
            while (iterator.hasNext()) {
                String iCode = ((String) iterator.next()).trim();
                int length = iCode.length();
                // Entries of two characters or fewer are kept whole, even with a comma. For
                // example, "AU, NZ" is split into "AU" and "NZ", each added only if not already
                // present.
                if (length <= 2 || !iCode.contains(",")) {
                    if (!TextUtils.isEmpty(iCode) && !codes.contains(iCode)) {
                        codes.add(iCode);
                    }
                } else {
                    for (String part : iCode.split(",", -1)) {
                        String trimmed = part.trim();
                        if (!codes.contains(trimmed)) {
                            codes.add(trimmed);
                        }
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Each emission of the source is sorted and re-emitted as a new LiveData; its elements must be
     * SearchPlace.
     */
    protected LiveData sortLive(LiveData liveData, boolean isAsc) {
        return Transformations.switchMap(liveData, list -> sortByName(isAsc, (List) list));
    }

    private static LiveData sortByName(boolean isAsc, List list) {
        // Sorts the emitted list in place, so the source LiveData's list is reordered too.
        Collections.sort(list, (o1, o2) -> compareByName(isAsc, (SearchPlace) o1, (SearchPlace) o2));

        return new MutableLiveData(list);
    }

    /**
     * Uses String.compareTo, which is case-sensitive; descending order just swaps the operands.
     */
    private static int compareByName(boolean isAsc, SearchPlace o1, SearchPlace o2) {
        if (isAsc) {
            return o1.getName().compareTo(o2.getName());
        }
        return o2.getName().compareTo(o1.getName());
    }
}
