/*
 * Reads and writes Region2 rows in the countryregion table through Room's lower-level API. Reads
 * use pooled RoomSQLiteQuery objects, bulk resets use shared prepared statements, and inserts and
 * updates go through adapters that bind a Region2's eleven columns. Each method that touches the
 * database synchronously calls assertNotSuspendingTransaction and opens a cursor through DBUtil.
 * It maps rows by column name or by position, then in finally blocks closes the cursor and returns
 * any query it acquired to the pool. Writes run between beginTransaction and endTransaction and
 * are kept only when setTransactionSuccessful was reached. observeByCountry is the one method that
 * returns LiveData, re-running its query whenever the invalidation tracker reports a change to
 * countryregion.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.CountryVisitSummary;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.map.FlagInfo;
import converters.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and are assigned once in the constructor, so every call on one instance
 * shares the same database, adapters and statements.
 */
public final class CountryRegionDao extends CityDao2 {
    /**
     * Used by every query, transaction and the invalidation tracker; the LiveData callable in
     * observeByCountry reaches it through getDatabase.
     */
    private final RoomDatabase database;
    /**
     * Writes a Region2 with INSERT OR REPLACE, binding its eleven columns in declared order;
     * insertCity and insertCities both go through it.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Handed out by acquire and returned by release, so repeated clearVisited calls can reuse one
     * compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearVisited;
    /**
     * Holds a DELETE that removes rows whose _id equals the single bound value.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCode;
    /**
     * DELETE with no WHERE clause, so running it empties countryregion.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Runs UPDATE OR ABORT keyed on _id; updateCity returns the row count it reports.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Gives the anonymous Callable in observeByCountry the database, which it calls as
     * CountryRegionDao.getDatabase(CountryRegionDao.this).
     */
    static RoomDatabase getDatabase(CountryRegionDao countryRegionDao) {
        return countryRegionDao.database;
    }

    /**
     * Collections.emptyList() is a shared immutable list, so a caller that tries to add to the
     * result gets UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Builds adapters and shared statements only; no SQL runs here, because each statement's text
     * is taken from createQuery when it is first needed.
     */
    public CountryRegionDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            // Binds placeholders 1 to 11 in the same order as the column list in createQuery.
            // Nullable strings get bindNull instead of bindString. Changing one list without the
            // other would shift every later value into the wrong column.
            protected void bindValues(SupportSQLiteStatement supportSQLiteStatement, Region2 region2) {
                // uid is read as a number and bound even when it is 0; the nullif in the SQL is
                // what turns 0 into NULL.
                supportSQLiteStatement.bindLong(1, region2.getUid());
                if (region2.getCode() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, region2.getCode());
                }
                if (region2.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, region2.getName());
                }
                if (region2.getAltName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, region2.getAltName());
                }
                if (region2.getCountryCode() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, region2.getCountryCode());
                }
                if (region2.getCountryName() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, region2.getCountryName());
                }
                // visited is stored as 1 or 0. The read paths turn it back with != 0, and the
                // counting queries test visited = 1.
                supportSQLiteStatement.bindLong(7, region2.isVisited() ? 1L : 0L);
                // DateConverter turns the visit date into a Long, and a null result is stored as
                // SQL NULL, which getCityCodes' ordering then places after real dates.
                Long visitTimestamp = DateConverter.toTimestamp(region2.getVisitDate());
                if (visitTimestamp == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, visitTimestamp);
                }
                if (region2.getFlag() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, region2.getFlag());
                }
                if (region2.getWiki() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, region2.getWiki());
                }
                if (region2.getIsoCode() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, region2.getIsoCode());
                }
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) writes NULL instead of 0 for _id: uid 0 is inserted with a NULL
                // _id, while uid 42 is inserted with 42. OR REPLACE means a row that collides with
                // an existing one on a uniqueness constraint, such as an equal _id, deletes the
                // old row and takes its place rather than failing.
                return "INSERT OR REPLACE INTO `CountryRegion` (`_id`,`code`,`name`,`altName`,`countryCode`,`countryName`,`visited`,`visitDate`,`flag`,`wiki`,`isoCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                // Called once per entity; the cast assumes only Region2 objects reach this
                // adapter, and anything else throws ClassCastException.
                bindValues(supportSQLiteStatement, (Region2) obj);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                // Delegates to the bindValues below, which binds the same eleven columns plus the
                // WHERE key.
                bindValues(supportSQLiteStatement, (Region2) obj);
            }

            @Override
            protected String createQuery() {
                // The SET list rewrites _id with the uid, and the same uid is bound again for the
                // WHERE clause, so the key stays the same. OR ABORT makes a constraint violation
                // abort this statement and throw.
                return "UPDATE OR ABORT `CountryRegion` SET `_id` = ?,`code` = ?,`name` = ?,`altName` = ?,`countryCode` = ?,`countryName` = ?,`visited` = ?,`visitDate` = ?,`flag` = ?,`wiki` = ?,`isoCode` = ? WHERE `_id` = ?";
            }

            // Same eleven bindings as the insert adapter, plus the key for WHERE. A Region2 whose
            // uid matches no row changes nothing, and handle then reports 0.
            protected void bindValues(SupportSQLiteStatement supportSQLiteStatement, Region2 region2) {
                supportSQLiteStatement.bindLong(1, region2.getUid());
                if (region2.getCode() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, region2.getCode());
                }
                if (region2.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, region2.getName());
                }
                if (region2.getAltName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, region2.getAltName());
                }
                if (region2.getCountryCode() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, region2.getCountryCode());
                }
                if (region2.getCountryName() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, region2.getCountryName());
                }
                supportSQLiteStatement.bindLong(7, region2.isVisited() ? 1L : 0L);
                Long visitTimestamp = DateConverter.toTimestamp(region2.getVisitDate());
                if (visitTimestamp == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, visitTimestamp);
                }
                if (region2.getFlag() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, region2.getFlag());
                }
                if (region2.getWiki() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, region2.getWiki());
                }
                if (region2.getIsoCode() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, region2.getIsoCode());
                }
                // Placeholder 12 feeds WHERE _id and carries the same uid as placeholder 1, so the
                // matched row keeps its key.
                supportSQLiteStatement.bindLong(12, region2.getUid());
            }
        };
        // Each shared statement supplies only its SQL text through createQuery; compiling and
        // reuse are handled by SharedSQLiteStatement.
        this.__preparedStmtOfClearVisited = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is reset at once.
                return "UPDATE countryregion SET visited = 0, visitDate = NULL";
            }
        };
        this.__preparedStmtOfDeleteByCode = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM countryregion WHERE _id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM countryregion";
            }
        };
    }

    /**
     * Every row gets visited = 0 and visitDate = NULL, and the result is the number of rows the
     * UPDATE touched, which is all rows, including ones already cleared.
     */
    @Override
    public int clearVisited() {
        // Room rejects blocking calls made from inside a suspending transaction, so this check
        // fails before any statement is acquired.
        this.database.assertNotSuspendingTransaction();
        // Acquired outside the transaction and released in the outer finally, so the statement
        // goes back even when beginTransaction or the update throws.
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__preparedStmtOfClearVisited.acquire();
        try {
            this.database.beginTransaction();
            try {
                int updatedRows = supportSQLiteStatementAcquire.executeUpdateDelete();
                // Skipped if executeUpdateDelete throws, in which case endTransaction rolls the
                // reset back.
                this.database.setTransactionSuccessful();
                return updatedRows;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.__preparedStmtOfClearVisited.release(supportSQLiteStatementAcquire);
        }
    }

    /**
     * Runs a query built by the caller and reads column 0 of the first row as an int, or returns 0
     * when there are no rows. The caller keeps ownership of the query, which is not released here.
     * Example: SELECT COUNT(*) FROM countryregion over five rows returns 5.
     */
    @Override
    public int rawCount(SupportSQLiteQuery supportSQLiteQuery) {
        this.database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal, so rows are read straight from the database until close.
        Cursor cursorQuery = DBUtil.query(this.database, supportSQLiteQuery, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
        }
    }

    @Override
    public int countCities() {
        // COUNT(_id) counts rows whose _id is not NULL. An aggregate without GROUP BY always
        // yields exactly one row, so an empty table returns 0 from the count itself.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM countryregion", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            // Released only after the cursor is closed, so the pooled query object is not reused
            // while its results are still open.
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public int countByRegion(String str) {
        // Counts every row whose countryCode equals the argument, visited or not. A null argument
        // is bound as NULL, and countryCode = NULL is never true in SQL, so the result is 0.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM countryregion WHERE countryCode = ?", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public int countByCountry(String str) {
        // The same string is bound to both placeholders, so a row counts when its code or its
        // isoCode matches and it is visited. Example: rows (code A, iso B, visited) and (code B,
        // iso C, not visited) give 1 for "B". A null argument matches nothing.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM countryregion WHERE (code = ? OR isoCode = ?) AND visited = 1", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        // Repeats the first binding; both must change together if the parameter handling changes.
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public int countVisible() {
        // Counts visited rows across all countries, with no filter on code.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM countryregion WHERE visited = 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public int countByName(String str) {
        // Filters on countryCode with visited = 1, giving the visited subset of what countByRegion
        // counts. Example: a code with four rows, one of them visited, gives 4 there and 1 here.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM countryregion WHERE countryCode = ? AND visited = 1", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCities() {
        // Reads three columns by position rather than by name, so reordering the SELECT list would
        // swap FlagInfo fields. Rows with a NULL flag are excluded, but code and isoCode may still
        // be null.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT code, isoCode, flag FROM countryregion WHERE flag IS NOT NULL", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // Presized to the cursor's row count; a table with no flagged rows yields an empty
            // list, never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                FlagInfo flagInfo = new FlagInfo();
                // Each nullable column is checked with isNull first, so a NULL becomes a Java null
                // rather than whatever getString would return for it.
                flagInfo.setCode(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                flagInfo.setIsoCode(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                flagInfo.setFlag(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                arrayList.add(flagInfo);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCitiesByRegion(String str) {
        // Lowercases the stored name but not the argument, so callers must pass lowercase text:
        // "paris" matches a row named Paris, while "Paris" matches nothing.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE LOWER(name) = ?", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // Columns are found by name because SELECT * follows the table's own order.
            // getColumnIndexOrThrow throws IllegalArgumentException if one is missing, so a
            // missing column fails before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Region2 region2 = new Region2();
                // _id is read with getLong directly, while the string columns below map NULL to
                // null.
                region2.setUid(cursorQuery.getLong(columnIndexOrThrow));
                region2.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                region2.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                region2.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                region2.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                region2.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                // Any nonzero stored value counts as visited, not only 1.
                region2.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                // A NULL visitDate hands null to DateConverter; otherwise the stored long is boxed
                // first and then converted.
                region2.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                region2.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                region2.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                region2.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                arrayList.add(region2);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public Region2 findCity(String str) {
        // Matches only the code column, whereas findCityByCode also checks isoCode. There is no
        // ORDER BY, so if several rows share the code, the one returned is whichever SQLite yields
        // first.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE code = ?", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            // Stays null when no row matches, and that null is the method's not-found result.
            Region2 region2 = null;
            // Only the first matching row is mapped; further matches are ignored.
            if (cursorQuery.moveToFirst()) {
                Region2 row = new Region2();
                row.setUid(cursorQuery.getLong(columnIndexOrThrow));
                row.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                row.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                row.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                row.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                row.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                row.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                row.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                row.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                row.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                row.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                region2 = row;
            }
            return region2;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public Region2 findCityByNames(String str, String str2) {
        // The first parameter is compared with name and the second with countryCode, and both must
        // match. A null for either finds nothing, because = NULL is never true.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE name = ? AND countryCode = ?", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str2 == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            Region2 region2 = null;
            if (cursorQuery.moveToFirst()) {
                Region2 row = new Region2();
                row.setUid(cursorQuery.getLong(columnIndexOrThrow));
                row.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                row.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                row.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                row.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                row.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                row.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                row.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                row.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                row.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                row.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                region2 = row;
            }
            return region2;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public Region2 findCityByCode(String str) {
        // Binds the one argument twice, so a row is found by either its code or its isoCode. If
        // one row holds the value as code and another as isoCode, which comes back is up to
        // SQLite.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE code = ? OR isoCode = ?", 2);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(2);
        } else {
            roomSQLiteQueryAcquire.bindString(2, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            Region2 region2 = null;
            if (cursorQuery.moveToFirst()) {
                Region2 row = new Region2();
                row.setUid(cursorQuery.getLong(columnIndexOrThrow));
                row.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                row.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                row.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                row.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                row.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                row.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                row.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                row.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                row.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                row.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                region2 = row;
            }
            return region2;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCitiesByCountry(String str) {
        // Returns every row of one countryCode sorted by name, visited or not. The SQL matches
        // observeByCountry, so both give the same rows for the same code at the same moment.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE countryCode = ? ORDER BY name", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            // An unknown code yields an empty list, never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Region2 region2 = new Region2();
                region2.setUid(cursorQuery.getLong(columnIndexOrThrow));
                region2.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                region2.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                region2.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                region2.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                region2.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                region2.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                region2.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                region2.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                region2.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                region2.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                arrayList.add(region2);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public LiveData observeByCountry(String str) {
        // The query is acquired and bound once here and then reused by every re-run of the
        // Callable, so it cannot be released after each read.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE countryCode = ? ORDER BY name", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        // Watching countryregion makes the tracker re-run call() whenever that table changes,
        // including through insertCity, updateCity and clearVisited; false means the read is not
        // wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"countryregion"}, false, new Callable<List<Region2>>() {
            @Override
            public List<Region2> call() {
                int i;
                boolean z;
                String string2;
                // There is no assertNotSuspendingTransaction here, since call() runs on the
                // tracker's executor rather than on the caller's thread.
                Cursor cursorQuery = DBUtil.query(CountryRegionDao.getDatabase(CountryRegionDao.this), roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        Region2 region2 = new Region2();
                        region2.setUid(cursorQuery.getLong(columnIndexOrThrow));
                        region2.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                        region2.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                        region2.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                        region2.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                        region2.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                        // i saves the _id column index and the assignment after the add puts it
                        // back, so the index is unchanged for the next row; z carries the visited
                        // flag, true for any nonzero value.
                        if (cursorQuery.getInt(columnIndexOrThrow7) != 0) {
                            i = columnIndexOrThrow;
                            z = true;
                        } else {
                            i = columnIndexOrThrow;
                            z = false;
                        }
                        region2.setVisited(z);
                        region2.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                        region2.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                        region2.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                        // Same NULL-to-null mapping as the other string columns, written out with
                        // a local variable.
                        if (cursorQuery.isNull(columnIndexOrThrow11)) {
                            string2 = null;
                        } else {
                            string2 = cursorQuery.getString(columnIndexOrThrow11);
                        }
                        region2.setIsoCode(string2);
                        arrayList.add(region2);
                        columnIndexOrThrow = i;
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed; the query itself must stay usable for the next
                    // re-run.
                    cursorQuery.close();
                }
            }

            @Override
            protected void finalize() {
                roomSQLiteQueryAcquire.release();
            }
        });
    }

    @Override
    public List getAllCities() {
        // Selects five columns of visited rows and reads them by positions 0 to 4 into
        // visit.VisitedRegion, so the SELECT order and the getX indices must stay in step.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT code, name, countryCode, visited, visitDate FROM countryregion WHERE visited = 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // No visited rows gives an empty list.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                visit.VisitedRegion visitedCountry = new visit.VisitedRegion();
                visitedCountry.setCode(cursorQuery.isNull(0) ? null : cursorQuery.getString(0));
                visitedCountry.setName(cursorQuery.isNull(1) ? null : cursorQuery.getString(1));
                visitedCountry.setCountryCode(cursorQuery.isNull(2) ? null : cursorQuery.getString(2));
                // The WHERE clause already limits rows to visited = 1, so z ends up true for every
                // row returned here.
                boolean z = true;
                if (cursorQuery.getInt(3) == 0) {
                    z = false;
                }
                visitedCountry.setVisited(z);
                // Hands the stored number from getLong straight to setVisitDate, unlike the
                // Region2 paths, which convert it through DateConverter.
                visitedCountry.setVisitDate(cursorQuery.getLong(4));
                arrayList.add(visitedCountry);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCityList() {
        // Returns full Region2 rows that have a flag, visited or not, in no set order; getCities
        // returns the same row set but only code, isoCode and flag.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE flag IS NOT NULL", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Region2 region2 = new Region2();
                region2.setUid(cursorQuery.getLong(columnIndexOrThrow));
                region2.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                region2.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                region2.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                region2.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                region2.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                region2.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                region2.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                region2.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                region2.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                region2.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                arrayList.add(region2);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCityNames() {
        // Produces one result row per distinct countryCode, where visitCount is SUM(visited) and
        // totalCount is COUNT(countryCode). Example: three rows with code X, two of them visited,
        // give (X, 2, 3). Rows with a NULL countryCode form one group whose totalCount is 0,
        // because COUNT skips NULLs, while visitCount still sums their flags.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT countryCode, SUM(visited) AS visitCount, COUNT(countryCode) AS totalCount FROM countryregion GROUP BY countryCode", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Columns are read by position: 0 is countryCode, 1 is visitCount and 2 is
                // totalCount.
                String string = cursorQuery.isNull(0) ? null : cursorQuery.getString(0);
                int i = cursorQuery.getInt(1);
                // Only the code and the visited count go through the constructor; the total is set
                // on the next line.
                CountryVisitSummary countryVisitSummary = new CountryVisitSummary(string, i);
                countryVisitSummary.setTotalCount(cursorQuery.getInt(2));
                arrayList.add(countryVisitSummary);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List getCityCodes() {
        // Returns visited rows that have a flag, newest visitDate first, with ties broken by name
        // and then countryName. SQLite sorts NULL below every value, so under DESC rows with no
        // visit date come last.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM countryregion WHERE flag IS NOT NULL AND visited = 1 ORDER BY visitDate DESC, name, countryName ASC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "code");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "altName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visited");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "visitDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "flag");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "wiki");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isoCode");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Region2 region2 = new Region2();
                region2.setUid(cursorQuery.getLong(columnIndexOrThrow));
                region2.setCode(cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2));
                region2.setName(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3));
                region2.setAltName(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                region2.setCountryCode(cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5));
                region2.setCountryName(cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6));
                region2.setVisited(cursorQuery.getInt(columnIndexOrThrow7) != 0);
                region2.setVisitDate(DateConverter.fromTimestamp(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))));
                region2.setFlag(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9));
                region2.setWiki(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                region2.setIsoCode(cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11));
                arrayList.add(region2);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public Long insertCity(Region2 region2) {
        // Wraps the single insert in a transaction; insertAndReturnId yields the rowid SQLite gave
        // the written row, including when OR REPLACE replaced an existing one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Long id = this.insertionAdapter.insertAndReturnId(region2);
            // Skipped if the insert throws, so endTransaction then rolls back.
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List insertCities(List list) {
        // All elements are written in one transaction, so one failing insert rolls back the whole
        // list. The returned ids follow input order, one per element, and an empty list inserts
        // nothing.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is cast to Region2 when bound, so the list must hold only Region2
            // objects.
            List ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateCity(Region2 region2) {
        // handle returns the number of rows the UPDATE changed, which is 0 when no row has the
        // Region2's uid, so a 0 means nothing was saved.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int updatedRows = this.updateAdapter.handle(region2);
            // Reached only when handle did not throw; an aborted update leaves the transaction
            // unmarked, and endTransaction rolls it back.
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }
}
