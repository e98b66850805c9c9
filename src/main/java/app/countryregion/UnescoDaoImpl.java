/*
 * Stores, updates and reads rows of the Unesco table through Room's SQLite layer, as the concrete
 * subclass of AbstractLocationDao. The constructor builds every write adapter and shared statement
 * once; each holds one fixed SQL string and a bind step that copies an entity's fields into
 * numbered parameters. insertUnesco, insertAll and updateUnesco each run inside their own
 * transaction. Reads map rows to UnescoSite, to SearchPlace or VisitRecord projections, to counts,
 * or to country codes, and the three LiveData methods re-run their query whenever the table is
 * invalidated. Every cursor is closed in a finally block, and each RoomSQLiteQuery acquired here
 * is released after a one-shot read or, for observed queries, when its callable is finalized.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works against the single RoomDatabase given to the constructor, so an instance is
 * tied to that database for its whole life.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnescoDaoImpl extends AbstractLocationDao {
  // Shared by every method as the source of transactions, cursors and the invalidation tracker
  // that drives the LiveData results.
  private final RoomDatabase database;

  // Built once and reused for every insert, so its bind step must fill all 15 positions on each
  // call, leaving no value from the previous entity behind.
  private final EntityInsertionAdapter<UnescoSite> __insertionAdapterOfUnescoSite;

  // Deletes by the entity's code alone; two entities with equal codes remove the same row,
  // whatever their other fields hold.
  private final EntityDeletionOrUpdateAdapter<UnescoSite> __deletionAdapterOfUnescoSite;

  // Rewrites all 15 columns of the row found by the entity's code and reports how many rows
  // changed.
  private final EntityDeletionOrUpdateAdapter<UnescoSite> __updateAdapterOfUnescoSite;

  // Shared statement with one placeholder for deleting a single site by code.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCode;

  // Shared statement with no parameters that removes every row of the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statements; no SQL runs here.
  public UnescoDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    // The anonymous adapter supplies two parts: the SQL text in createQuery and the mapping from
    // an entity to that text's parameters in bind.
    this.__insertionAdapterOfUnescoSite = new EntityInsertionAdapter<UnescoSite>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means an insert that collides on a unique or primary-key constraint replaces
        // the old row instead of failing. The order of the 15 names fixes the positions the bind
        // step below must use.
        return "INSERT OR REPLACE INTO `Unesco` (`code`,`category`,`inscribed`,`area`,`inDanger`,`ended`,`region`,`country`,`countryCode`,`visited`,`visitDate`,`name`,`asciiName`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list: for example, 1 is code, 5 inDanger, 10 visited, 14 lat
      // and 15 lng. Reference-typed getters are checked first and bound as SQL NULL, since passing
      // a null String, or unboxing a null Integer, Long or Double into the bind calls, would fail.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnescoSite entity) {
        if (entity.getCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCode());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCategory());
        }
        // inscribed, inDanger, visited, lat and lng have no null branch; they are bound straight
        // from their getters.
        statement.bindLong(3, entity.getInscribed());
        if (entity.getArea() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getArea());
        }
        // Booleans are stored as integers, true as 1 and false as 0; every reader in this class
        // turns them back with != 0.
        final int _tmp = entity.isInDanger() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getEnded() == null) {
          statement.bindNull(6);
        } else {
          // ended is an Integer that is widened to long when present; a site without it keeps NULL
          // in column 6, which the readers return as null rather than 0.
          statement.bindLong(6, entity.getEnded());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCountry());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCountryCode());
        }
        final int _tmp_1 = entity.isVisited() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        if (entity.getVisitDate() == null) {
          statement.bindNull(11);
        } else {
          // visitDate is a Long; NULL marks a site with no recorded date and stays distinct from a
          // date value of 0.
          statement.bindLong(11, entity.getVisitDate());
        }
        if (entity.getName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getName());
        }
        if (entity.getAsciiName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAsciiName());
        }
        // Coordinates are bound as doubles and cannot be NULL through this path.
        statement.bindDouble(14, entity.getLat());
        statement.bindDouble(15, entity.getLng());
      }
    };
    // Same adapter pattern, but its bind step fills only the single WHERE parameter.
    this.__deletionAdapterOfUnescoSite = new EntityDeletionOrUpdateAdapter<UnescoSite>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // With a null code the test code = NULL is never true in SQL, so nothing is deleted.
        return "DELETE FROM `Unesco` WHERE `code` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnescoSite entity) {
        if (entity.getCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCode());
        }
      }
    };
    // The update reuses the insert's field order and adds a 16th parameter for the row key.
    this.__updateAdapterOfUnescoSite = new EntityDeletionOrUpdateAdapter<UnescoSite>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation stop this statement with an error; the error
        // leaves updateUnesco before setTransactionSuccessful, so its transaction rolls back.
        return "UPDATE OR ABORT `Unesco` SET `code` = ?,`category` = ?,`inscribed` = ?,`area` = ?,`inDanger` = ?,`ended` = ?,`region` = ?,`country` = ?,`countryCode` = ?,`visited` = ?,`visitDate` = ?,`name` = ?,`asciiName` = ?,`lat` = ?,`lng` = ? WHERE `code` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnescoSite entity) {
        // Positions 1 to 15 are the SET values in the same order as the insert; position 16 is the
        // WHERE key.
        if (entity.getCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCode());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCategory());
        }
        statement.bindLong(3, entity.getInscribed());
        if (entity.getArea() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getArea());
        }
        final int _tmp = entity.isInDanger() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getEnded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getEnded());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCountry());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCountryCode());
        }
        final int _tmp_1 = entity.isVisited() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        if (entity.getVisitDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getVisitDate());
        }
        if (entity.getName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getName());
        }
        if (entity.getAsciiName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAsciiName());
        }
        statement.bindDouble(14, entity.getLat());
        statement.bindDouble(15, entity.getLng());
        // The WHERE key comes from the same getCode as the SET value, so this statement cannot
        // move a site to a new code: a changed code simply selects a different row or none. A null
        // code matches no row.
        if (entity.getCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCode());
        }
      }
    };
    // Statements of this kind are prepared once and can be reused by later callers.
    this.__preparedStmtOfDeleteByCode = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Lower-case unesco names the same table as the quoted `Unesco` above, because SQLite
        // table names ignore case.
        final String _query = "DELETE FROM unesco WHERE code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM unesco";
        return _query;
      }
    };
  }

  // Runs one insert in its own transaction and returns the row id that the adapter reports.
  @Override
  public Long insertUnesco(final UnescoSite site) {
    // Fails at once if the current thread is inside a suspending transaction, which this blocking
    // call must not join.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfUnescoSite.insertAndReturnId(site);
      // Marked successful only after the insert returns; if it throws, this line is skipped and
      // endTransaction rolls the insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, committing when the transaction was marked successful and rolling back
      // otherwise.
      database.endTransaction();
    }
  }

  // Inserts a whole list inside one transaction.
  @Override
  public List<Long> insertAll(final List<UnescoSite> sites) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All elements share the transaction, so a failure on the third of five sites also undoes
      // the first two. The ids come back in list order, one per site, and an empty list yields an
      // empty id list.
      final List<Long> _result = __insertionAdapterOfUnescoSite.insertAndReturnIdsList(sites);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Updates one site in its own transaction, matched by code.
  @Override
  public int updateUnesco(final UnescoSite site) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, which is 0 when no row has the
      // site's code; no row is inserted on a miss.
      final int _total = __updateAdapterOfUnescoSite.handle(site);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  // Runs a caller-built query and maps at most one row to a UnescoSite.
  @Override
  public UnescoSite queryOne(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    // The false argument reads the cursor in place instead of copying it into memory first; no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // Only the first row is mapped and any further rows are ignored; an empty result gives null.
      if (_cursor.moveToFirst()) {
        return __readUnescoRow(_cursor);
      }  else {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  // Runs a caller-built query and maps every row to a UnescoSite.
  @Override
  public List<UnescoSite> queryList(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // The list is sized from the row count up front; each row goes through __readUnescoRow, so a
      // query that returns only some of the table's columns still maps.
      final List<UnescoSite> _result = new ArrayList<UnescoSite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__readUnescoRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Wraps a caller-built query in LiveData whose rows are mapped to SearchPlace.
  @Override
  public LiveData<List<SearchPlace>> observeQuery(final SupportSQLiteQuery query) {
    // Only the Unesco table is watched, so a query that also reads other tables is not re-run when
    // only those tables change. The false argument means no transaction wraps each read.
    return database.getInvalidationTracker().createLiveData(new String[]{"Unesco"}, false, new Callable<List<SearchPlace>>() {
      @Override
      public List<SearchPlace> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
          // getColumnIndex gives -1 for a column that the query does not return, and the matching
          // setter is then skipped, so the query may project any subset of these 14 names.
          final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndex(_cursor, "placeType");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(_cursor, "region");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndex(_cursor, "regionCode");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(_cursor, "countryCode");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
          final int _cursorIndexOfAltCode = CursorUtil.getColumnIndex(_cursor, "altCode");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndex(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndex(_cursor, "lng");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfVisited = CursorUtil.getColumnIndex(_cursor, "visited");
          final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndex(_cursor, "visitDate");
          final List<SearchPlace> _result = new ArrayList<SearchPlace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchPlace _item;
            _item = new SearchPlace();
            if (_cursorIndexOfPlaceType != -1) {
              // placeType, lat, lng and visited are read as primitives, so a NULL in those columns
              // comes back as 0, or as false for visited.
              _item.setPlaceType(_cursor.getInt(_cursorIndexOfPlaceType));
            }
            if (_cursorIndexOfRegion != -1) {
              _item.setRegion(_cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion));
            }
            if (_cursorIndexOfRegionCode != -1) {
              _item.setRegionCode(_cursor.isNull(_cursorIndexOfRegionCode) ? null : _cursor.getString(_cursorIndexOfRegionCode));
            }
            if (_cursorIndexOfCountry != -1) {
              _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
            }
            if (_cursorIndexOfCountryCode != -1) {
              _item.setCountryCode(_cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode));
            }
            if (_cursorIndexOfCategory != -1) {
              _item.setCategory(_cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory));
            }
            if (_cursorIndexOfAltCode != -1) {
              _item.setAltCode(_cursor.isNull(_cursorIndexOfAltCode) ? null : _cursor.getString(_cursorIndexOfAltCode));
            }
            if (_cursorIndexOfUrl != -1) {
              _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
            }
            if (_cursorIndexOfLat != -1) {
              _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
            }
            if (_cursorIndexOfLng != -1) {
              _item.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }
            if (_cursorIndexOfId != -1) {
              _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
            }
            if (_cursorIndexOfName != -1) {
              _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
            }
            if (_cursorIndexOfVisited != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfVisited);
              _item.setVisited(_tmp != 0);
            }
            if (_cursorIndexOfVisitDate != -1) {
              // visitDate stays boxed, so a NULL column yields null rather than 0.
              _item.setVisitDate(_cursor.isNull(_cursorIndexOfVisitDate) ? null : _cursor.getLong(_cursorIndexOfVisitDate));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // The callable runs again on every invalidation, so each run must close its own cursor.
          _cursor.close();
        }
      }
    });
  }

  // Counts every row of the table, visited or not.
  @Override
  public int count() {
    // COUNT(*) always yields exactly one row, so the else branch is only a guard; an empty table
    // gives 0 through the first branch.
    final String _sql = "SELECT COUNT(*) FROM unesco";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor is closed and must not be used afterwards,
      // because the pool may hand it to another caller.
      _statement.release();
    }
  }

  // Counts visited sites only.
  @Override
  public int countAll() {
    // With 10 sites of which 3 have visited = 1, this returns 3 while count returns 10.
    final String _sql = "SELECT COUNT(*) FROM unesco WHERE visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts visited sites in one category.
  @Override
  public int countByCode(final String category) {
    // A null argument binds NULL, and category = NULL is never true in SQL, so the result is 0
    // even when some sites have no category.
    final String _sql = "SELECT COUNT(*) FROM unesco WHERE category = ? AND visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every site in one category, visited or not.
  @Override
  public int countByName(final String category) {
    // Same category filter as countByCode but without the visited test, so the two together give
    // visited against total, for example 4 of 12.
    final String _sql = "SELECT COUNT(*) FROM unesco WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows that carry a given code.
  @Override
  public int countMatching(final String code) {
    // 0 means no site has this code; a null code matches nothing and also gives 0.
    final String _sql = "SELECT COUNT(*) FROM unesco WHERE code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row as a full UnescoSite.
  @Override
  public List<UnescoSite> findAll() {
    // No ORDER BY is given, so rows arrive in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM unesco";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a column is missing, unlike the -1 tolerance in
      // __readUnescoRow. Positions are found once before the loop and reused for every row.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfInscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "inscribed");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfInDanger = CursorUtil.getColumnIndexOrThrow(_cursor, "inDanger");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<UnescoSite> _result = new ArrayList<UnescoSite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnescoSite _item;
        _item = new UnescoSite();
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        // inscribed has no null check, so a stored NULL reads as 0.
        final int _tmpInscribed;
        _tmpInscribed = _cursor.getInt(_cursorIndexOfInscribed);
        _item.setInscribed(_tmpInscribed);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        // Any non-zero stored value counts as true: 1 gives true and 0 gives false.
        final boolean _tmpInDanger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInDanger);
        _tmpInDanger = _tmp != 0;
        _item.setInDanger(_tmpInDanger);
        // ended stays boxed so that a NULL column returns null instead of 0, keeping "no value"
        // apart from zero.
        final Integer _tmpEnded;
        if (_cursor.isNull(_cursorIndexOfEnded)) {
          _tmpEnded = null;
        } else {
          _tmpEnded = _cursor.getInt(_cursorIndexOfEnded);
        }
        _item.setEnded(_tmpEnded);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        _item.setCountryCode(_tmpCountryCode);
        final boolean _tmpVisited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp_1 != 0;
        _item.setVisited(_tmpVisited);
        final Long _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getLong(_cursorIndexOfVisitDate);
        }
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAsciiName;
        if (_cursor.isNull(_cursorIndexOfAsciiName)) {
          _tmpAsciiName = null;
        } else {
          _tmpAsciiName = _cursor.getString(_cursorIndexOfAsciiName);
        }
        _item.setAsciiName(_tmpAsciiName);
        // lat and lng are primitives, so a NULL coordinate would read as 0.0.
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLng(_cursor.getDouble(_cursorIndexOfLng));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the visit fields of visited sites as VisitRecord objects.
  @Override
  public List<VisitRecord> findAllOrdered() {
    // The select list fixes positions 0 code, 1 visited and 2 visitDate, which the loop reads
    // directly without looking up names. No ORDER BY is given, so rows come in SQLite's order.
    final String _sql = "SELECT code, visited, visitDate FROM unesco WHERE visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<VisitRecord> _result = new ArrayList<VisitRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VisitRecord _item;
        _item = new VisitRecord();
        final String _tmpCode;
        if (_cursor.isNull(0)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(0);
        }
        _item.setCode(_tmpCode);
        final boolean _tmpVisited;
        final int _tmp;
        // The WHERE clause keeps only visited = 1, so every record built here gets visited true.
        _tmp = _cursor.getInt(1);
        _tmpVisited = _tmp != 0;
        _item.setVisited(_tmpVisited);
        final Long _tmpVisitDate;
        if (_cursor.isNull(2)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getLong(2);
        }
        _item.setVisitDate(_tmpVisitDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the visited sites as full UnescoSite objects.
  @Override
  public List<UnescoSite> findVisible() {
    // Same full-row mapping as findAll, limited to rows with visited = 1.
    final String _sql = "SELECT * FROM unesco WHERE visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfInscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "inscribed");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfInDanger = CursorUtil.getColumnIndexOrThrow(_cursor, "inDanger");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<UnescoSite> _result = new ArrayList<UnescoSite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnescoSite _item;
        _item = new UnescoSite();
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final int _tmpInscribed;
        _tmpInscribed = _cursor.getInt(_cursorIndexOfInscribed);
        _item.setInscribed(_tmpInscribed);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final boolean _tmpInDanger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInDanger);
        _tmpInDanger = _tmp != 0;
        _item.setInDanger(_tmpInDanger);
        final Integer _tmpEnded;
        if (_cursor.isNull(_cursorIndexOfEnded)) {
          _tmpEnded = null;
        } else {
          _tmpEnded = _cursor.getInt(_cursorIndexOfEnded);
        }
        _item.setEnded(_tmpEnded);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        _item.setCountryCode(_tmpCountryCode);
        final boolean _tmpVisited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp_1 != 0;
        _item.setVisited(_tmpVisited);
        final Long _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getLong(_cursorIndexOfVisitDate);
        }
        _item.setVisitDate(_tmpVisitDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAsciiName;
        if (_cursor.isNull(_cursorIndexOfAsciiName)) {
          _tmpAsciiName = null;
        } else {
          _tmpAsciiName = _cursor.getString(_cursorIndexOfAsciiName);
        }
        _item.setAsciiName(_tmpAsciiName);
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLng(_cursor.getDouble(_cursorIndexOfLng));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the distinct country codes among visited sites.
  @Override
  public List<String> findPending() {
    // DISTINCT applies after TRIM and UPPER, so codes stored as 'fr', ' FR' and 'FR' collapse into
    // a single 'FR'. Visited sites without a country code add one null entry, since DISTINCT keeps
    // a single NULL.
    final String _sql = "SELECT DISTINCT TRIM(UPPER(countryCode)) from unesco where visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A null entry is kept in the list rather than skipped, so callers must allow for it.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes every visited site as a SearchPlace, sorted for display.
  @Override
  public LiveData<List<SearchPlace>> observeAll() {
    // The projection renames and fills columns to fit SearchPlace: code becomes id, placeType is
    // the constant 2, and regionCode, altCode and url are always NULL. Country codes are trimmed
    // and upper-cased as in findPending, and rows are sorted by country, then by name.
    final String _sql = "SELECT code as id, name, 2 as placeType, region, NULL as regionCode, country, TRIM(UPPER(countryCode)) as countryCode, visited, visitDate, category, NULL as altCode, NULL as url, lat, lng FROM unesco WHERE visited = 1 ORDER BY country, name";
    // Acquired once and reused by every re-run of the callable, so it cannot be released after a
    // single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any invalidation of the unesco table re-runs call() and posts a fresh list; the false
    // argument means no transaction wraps the read.
    return database.getInvalidationTracker().createLiveData(new String[]{"unesco"}, false, new Callable<List<SearchPlace>>() {
      @Override
      public List<SearchPlace> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<SearchPlace> _result = new ArrayList<SearchPlace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchPlace _item;
            _item = new SearchPlace();
            final String _tmpId;
            // Columns are read by position, which must stay in step with the select list: 0 id, 1
            // name, 2 placeType and so on, up to 13 lng.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _item.setName(_tmpName);
            final int _tmpPlaceType;
            // Always 2 here, as the SQL supplies a constant.
            _tmpPlaceType = _cursor.getInt(2);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpRegion;
            if (_cursor.isNull(3)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(3);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpRegionCode;
            if (_cursor.isNull(4)) {
              _tmpRegionCode = null;
            } else {
              _tmpRegionCode = _cursor.getString(4);
            }
            _item.setRegionCode(_tmpRegionCode);
            final String _tmpCountry;
            if (_cursor.isNull(5)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(5);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpCountryCode;
            if (_cursor.isNull(6)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(6);
            }
            _item.setCountryCode(_tmpCountryCode);
            final boolean _tmpVisited;
            final int _tmp;
            _tmp = _cursor.getInt(7);
            _tmpVisited = _tmp != 0;
            _item.setVisited(_tmpVisited);
            final Long _tmpVisitDate;
            if (_cursor.isNull(8)) {
              _tmpVisitDate = null;
            } else {
              _tmpVisitDate = _cursor.getLong(8);
            }
            _item.setVisitDate(_tmpVisitDate);
            final String _tmpCategory;
            if (_cursor.isNull(9)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(9);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpAltCode;
            // altCode and url are NULL in every row, so these fields always end up null.
            if (_cursor.isNull(10)) {
              _tmpAltCode = null;
            } else {
              _tmpAltCode = _cursor.getString(10);
            }
            _item.setAltCode(_tmpAltCode);
            final String _tmpUrl;
            if (_cursor.isNull(11)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(11);
            }
            _item.setUrl(_tmpUrl);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(12);
            _item.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(13);
            _item.setLng(_tmpLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every run, because each invalidation opens a new cursor.
          _cursor.close();
        }
      }

      // The statement outlives every call, so it is released only when the garbage collector
      // finalizes this callable, at a time the JVM does not fix.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the sites on one side of the visited flag that fall inside a latitude and longitude
  // box, up to cap rows.
  @Override
  public LiveData<List<SearchPlace>> observeInBounds(final boolean showVisited, final double swLat,
      final double swLng, final double neLat, final double neLng, final int cap) {
    // All four box edges are inclusive: with swLat -10, neLat 10, swLng 100 and neLng 120, a site
    // at lat 10, lng 100 is returned. Longitudes are compared directly, so a box whose swLng is
    // greater than its neLng matches no row. No ORDER BY is given, so which rows LIMIT keeps is up
    // to SQLite.
    final String _sql = "SELECT code as id, name, 2 as placeType, region, NULL as regionCode, country, TRIM(UPPER(countryCode)) as countryCode, visited, visitDate, category, NULL as altCode, NULL as url, lat, lng FROM unesco WHERE visited = ? AND ? <= lat AND lat <= ? AND ? <= lng AND lng <= ? LIMIT ?";
    // Six placeholders: the visited flag, four box edges and the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // true selects only rows with visited = 1, and false only rows with visited = 0, never both.
    final int _tmp = showVisited ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The bind order follows the placeholders in the SQL, not the parameter order: 2 is swLat, 3
    // neLat, 4 swLng and 5 neLng.
    _statement.bindDouble(_argIndex, swLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, neLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, swLng);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, neLng);
    _argIndex = 6;
    // cap feeds LIMIT: 0 returns no rows, and a negative value means no limit in SQLite.
    _statement.bindLong(_argIndex, cap);
    // The bindings are fixed when the LiveData is created; every re-run uses the same box, so a
    // new box needs a new call.
    return database.getInvalidationTracker().createLiveData(new String[]{"unesco"}, false, new Callable<List<SearchPlace>>() {
      @Override
      public List<SearchPlace> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<SearchPlace> _result = new ArrayList<SearchPlace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchPlace _item;
            _item = new SearchPlace();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _item.setName(_tmpName);
            final int _tmpPlaceType;
            _tmpPlaceType = _cursor.getInt(2);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpRegion;
            if (_cursor.isNull(3)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(3);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpRegionCode;
            if (_cursor.isNull(4)) {
              _tmpRegionCode = null;
            } else {
              _tmpRegionCode = _cursor.getString(4);
            }
            _item.setRegionCode(_tmpRegionCode);
            final String _tmpCountry;
            if (_cursor.isNull(5)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(5);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpCountryCode;
            if (_cursor.isNull(6)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(6);
            }
            _item.setCountryCode(_tmpCountryCode);
            final boolean _tmpVisited;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(7);
            _tmpVisited = _tmp_1 != 0;
            _item.setVisited(_tmpVisited);
            final Long _tmpVisitDate;
            if (_cursor.isNull(8)) {
              _tmpVisitDate = null;
            } else {
              _tmpVisitDate = _cursor.getLong(8);
            }
            _item.setVisitDate(_tmpVisitDate);
            final String _tmpCategory;
            if (_cursor.isNull(9)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(9);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpAltCode;
            if (_cursor.isNull(10)) {
              _tmpAltCode = null;
            } else {
              _tmpAltCode = _cursor.getString(10);
            }
            _item.setAltCode(_tmpAltCode);
            final String _tmpUrl;
            if (_cursor.isNull(11)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(11);
            }
            _item.setUrl(_tmpUrl);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(12);
            _item.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(13);
            _item.setLng(_tmpLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalization for the same reason as in observeAll: the bound statement is
        // reused by every re-run.
        _statement.release();
      }
    });
  }

  // Maps a row of an arbitrary query; columns absent from the result are left unset.
  private UnescoSite __readUnescoRow(final Cursor _cursor) {
    // Column positions are resolved on every call, so queryList repeats this lookup for each row,
    // and a query that omits columns still maps the columns it returns.
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
    final int _cursorIndexOfInscribed = CursorUtil.getColumnIndex(_cursor, "inscribed");
    final int _cursorIndexOfArea = CursorUtil.getColumnIndex(_cursor, "area");
    final int _cursorIndexOfInDanger = CursorUtil.getColumnIndex(_cursor, "inDanger");
    final int _cursorIndexOfEnded = CursorUtil.getColumnIndex(_cursor, "ended");
    final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(_cursor, "region");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(_cursor, "countryCode");
    final int _cursorIndexOfVisited = CursorUtil.getColumnIndex(_cursor, "visited");
    final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndex(_cursor, "visitDate");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndex(_cursor, "asciiName");
    final int _cursorIndexOfLat = CursorUtil.getColumnIndex(_cursor, "lat");
    final int _cursorIndexOfLng = CursorUtil.getColumnIndex(_cursor, "lng");
    final UnescoSite _item;
    _item = new UnescoSite();
    // A missing column leaves the field at whatever value the new UnescoSite already holds; only a
    // present column with NULL sets null.
    if (_cursorIndexOfCode != -1) {
      final String _tmpCode;
      if (_cursor.isNull(_cursorIndexOfCode)) {
        _tmpCode = null;
      } else {
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
      }
      _item.setCode(_tmpCode);
    }
    if (_cursorIndexOfCategory != -1) {
      final String _tmpCategory;
      if (_cursor.isNull(_cursorIndexOfCategory)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
      }
      _item.setCategory(_tmpCategory);
    }
    // A present but NULL inscribed column reads as 0, since it has no null branch.
    if (_cursorIndexOfInscribed != -1) {
      final int _tmpInscribed;
      _tmpInscribed = _cursor.getInt(_cursorIndexOfInscribed);
      _item.setInscribed(_tmpInscribed);
    }
    if (_cursorIndexOfArea != -1) {
      final Double _tmpArea;
      if (_cursor.isNull(_cursorIndexOfArea)) {
        _tmpArea = null;
      } else {
        _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
      }
      _item.setArea(_tmpArea);
    }
    if (_cursorIndexOfInDanger != -1) {
      final boolean _tmpInDanger;
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfInDanger);
      _tmpInDanger = _tmp != 0;
      _item.setInDanger(_tmpInDanger);
    }
    if (_cursorIndexOfEnded != -1) {
      final Integer _tmpEnded;
      if (_cursor.isNull(_cursorIndexOfEnded)) {
        _tmpEnded = null;
      } else {
        _tmpEnded = _cursor.getInt(_cursorIndexOfEnded);
      }
      _item.setEnded(_tmpEnded);
    }
    if (_cursorIndexOfRegion != -1) {
      final String _tmpRegion;
      if (_cursor.isNull(_cursorIndexOfRegion)) {
        _tmpRegion = null;
      } else {
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
      }
      _item.setRegion(_tmpRegion);
    }
    if (_cursorIndexOfCountry != -1) {
      final String _tmpCountry;
      if (_cursor.isNull(_cursorIndexOfCountry)) {
        _tmpCountry = null;
      } else {
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
      }
      _item.setCountry(_tmpCountry);
    }
    if (_cursorIndexOfCountryCode != -1) {
      final String _tmpCountryCode;
      if (_cursor.isNull(_cursorIndexOfCountryCode)) {
        _tmpCountryCode = null;
      } else {
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
      }
      _item.setCountryCode(_tmpCountryCode);
    }
    // As elsewhere, a non-zero stored value maps to true.
    if (_cursorIndexOfVisited != -1) {
      final boolean _tmpVisited;
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfVisited);
      _tmpVisited = _tmp_1 != 0;
      _item.setVisited(_tmpVisited);
    }
    if (_cursorIndexOfVisitDate != -1) {
      final Long _tmpVisitDate;
      if (_cursor.isNull(_cursorIndexOfVisitDate)) {
        _tmpVisitDate = null;
      } else {
        _tmpVisitDate = _cursor.getLong(_cursorIndexOfVisitDate);
      }
      _item.setVisitDate(_tmpVisitDate);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = _cursor.getString(_cursorIndexOfName);
      }
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfAsciiName != -1) {
      final String _tmpAsciiName;
      if (_cursor.isNull(_cursorIndexOfAsciiName)) {
        _tmpAsciiName = null;
      } else {
        _tmpAsciiName = _cursor.getString(_cursorIndexOfAsciiName);
      }
      _item.setAsciiName(_tmpAsciiName);
    }
    if (_cursorIndexOfLat != -1) {
      _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
    }
    if (_cursorIndexOfLng != -1) {
      _item.setLng(_cursor.getDouble(_cursorIndexOfLng));
    }
    return _item;
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns a shared immutable list, so callers cannot add converters to
    // it.
    return Collections.emptyList();
  }
}
