/*
 * Gives the hand-written DAOs one path for every query. acquire binds the arguments into a pooled
 * RoomSQLiteQuery, count, list or observe runs it, and read walks the cursor and hands each row to
 * a RowReader. Statements and cursors are released or closed in finally blocks. Writes go through
 * write, which wraps the body in a transaction, or through execute, which first binds longs into a
 * SharedSQLiteStatement.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The query steps the hand-written DAO implementations share: binding, counting, reading rows.
 */
public final class DaoSupport {
  /**
   * Maps the cursor's current row to one value; read calls it once per row after moveToNext, so a
   * reader that moved the cursor itself would make rows be skipped.
   */
  public interface RowReader<T> {
    T read(Cursor cursor);
  }

  /**
   * Serves queries that project any subset of the search columns, because readSearchColumns
   * matches columns by name rather than by position.
   */
  public static final RowReader<SearchPlace> SEARCH_PLACE = _cursor -> readSearchColumns(_cursor, new SearchPlace());

  // Reads the search columns a query projects into the item; a column it leaves out keeps the default.
  public static <T extends SearchPlace> T readSearchColumns(final Cursor _cursor, final T _item) {
    // Columns are matched by name, so projection order is free; if two columns share a name, as
    // SELECT * over a join can give, the later one wins because its setter runs last.
    final String[] _names = _cursor.getColumnNames();
    for (int _index = 0; _index < _names.length; _index++) {
      final boolean _null = _cursor.isNull(_index);
      switch (_names[_index]) {
        case "id": _item.setId(_null ? null : _cursor.getString(_index)); break;
        case "name": _item.setName(_null ? null : _cursor.getString(_index)); break;
        // placeType, lat and lng have no null check and are read straight as numbers.
        case "placeType": _item.setPlaceType(_cursor.getInt(_index)); break;
        case "region": _item.setRegion(_null ? null : _cursor.getString(_index)); break;
        case "regionCode": _item.setRegionCode(_null ? null : _cursor.getString(_index)); break;
        case "country": _item.setCountry(_null ? null : _cursor.getString(_index)); break;
        case "countryCode": _item.setCountryCode(_null ? null : _cursor.getString(_index)); break;
        // Any nonzero value counts as visited, e.g. 2 gives true.
        case "visited": _item.setVisited(_cursor.getInt(_index) != 0); break;
        // visitDate keeps SQL NULL as null instead of reading it as 0.
        case "visitDate": _item.setVisitDate(_null ? null : _cursor.getLong(_index)); break;
        case "category": _item.setCategory(_null ? null : _cursor.getString(_index)); break;
        case "altCode": _item.setAltCode(_null ? null : _cursor.getString(_index)); break;
        case "url": _item.setUrl(_null ? null : _cursor.getString(_index)); break;
        case "lat": _item.setLat(_cursor.getDouble(_index)); break;
        case "lng": _item.setLng(_cursor.getDouble(_index)); break;
        default: break;
      }
    }
    return _item;
  }

  // code, visited and visitDate at positions 0 to 2.
  public static final RowReader<VisitRecord> VISIT_RECORD = _cursor -> {
    final VisitRecord _item = new VisitRecord();
    _item.setCode(_cursor.isNull(0) ? null : _cursor.getString(0));
    // Any nonzero int counts as visited, and a NULL visitDate stays null instead of 0.
    _item.setVisited(_cursor.getInt(1) != 0);
    _item.setVisitDate(_cursor.isNull(2) ? null : _cursor.getLong(2));
    return _item;
  };

  /**
   * Reads only column 0 and keeps SQL NULL as null, so it suits single-column queries.
   */
  public static final RowReader<String> STRING = _cursor -> _cursor.isNull(0) ? null : _cursor.getString(0);

  private DaoSupport() {
  }

  // Runs an insert, update or delete in its own transaction and returns its result.
  public static <R> R write(final RoomDatabase __db, final Callable<R> body) {
    // Room's check against a blocking call inside a suspending transaction runs before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final R _result = body.call();
      // Marked successful only after body returns, so an exception leaves it unmarked and
      // endTransaction in finally rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } catch (RuntimeException e) {
      // Unchecked exceptions pass through unchanged; only checked ones from Callable.call are
      // wrapped in IllegalStateException below.
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    } finally {
      __db.endTransaction();
    }
  }

  // Arguments are bound as strings, or as NULL when null.
  public static RoomSQLiteQuery acquire(final String _sql, final Object... args) {
    // The pool gives a statement with exactly args.length slots, and slots are 1-based, hence the
    // index shift. A Double binds as a double, any other Number as a long (3.7f becomes 3), a
    // Boolean as 1 or 0, null as NULL, and anything else as its toString.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _argIndex = 1; _argIndex <= args.length; _argIndex++) {
      final Object _arg = args[_argIndex - 1];
      if (_arg == null) {
        _statement.bindNull(_argIndex);
      } else if (_arg instanceof Double) {
        _statement.bindDouble(_argIndex, (Double) _arg);
      } else if (_arg instanceof Number) {
        _statement.bindLong(_argIndex, ((Number) _arg).longValue());
      } else if (_arg instanceof Boolean) {
        _statement.bindLong(_argIndex, (Boolean) _arg ? 1 : 0);
      } else {
        _statement.bindString(_argIndex, _arg.toString());
      }
    }
    // The caller owns the statement: count and list release it in finally, and observe hands it to
    // the LiveData's callable.
    return _statement;
  }

  public static void bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Looks the column up by name on every call and throws when the cursor lacks it; a NULL value
   * comes back as null.
   */
  public static String string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // The first column of the first row, or 0 when there is no row.
  public static int count(final RoomDatabase __db, final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // moveToFirst is false on an empty cursor, which is how a query with no row yields 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  /**
   * The pooled statement is released in finally even when the query throws.
   */
  public static int count(final RoomDatabase __db, final String _sql, final Object... args) {
    final RoomSQLiteQuery _statement = acquire(_sql, args);
    try {
      return count(__db, _statement);
    } finally {
      _statement.release();
    }
  }

  // Runs a shared UPDATE or DELETE with its arguments in its own transaction; returns the rows changed.
  public static int execute(final RoomDatabase __db, final SharedSQLiteStatement shared, final long... args) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    // Each argument binds as a long at slots 1 to n; deleteAll passes none, so its statement has
    // no placeholders.
    for (int _argIndex = 1; _argIndex <= args.length; _argIndex++) {
      _stmt.bindLong(_argIndex, args[_argIndex - 1]);
    }
    try {
      // Binding happens before the transaction opens, and the statement goes back to its owner in
      // finally whether the write succeeds or throws.
      return write(__db, _stmt::executeUpdateDelete);
    } finally {
      shared.release(_stmt);
    }
  }

  /**
   * Closes the cursor in finally even if a reader throws, but leaves releasing the query to its
   * owner.
   */
  public static <T> List<T> read(final RoomDatabase __db, final SupportSQLiteQuery query, final RowReader<T> reader) {
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount sizes the list up front, so adding every row never makes it grow.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Rows come back in cursor order, and a query with no rows gives an empty list.
   */
  public static <T> List<T> list(final RoomDatabase __db, final RowReader<T> reader, final String _sql, final Object... args) {
    final RoomSQLiteQuery _statement = acquire(_sql, args);
    __db.assertNotSuspendingTransaction();
    try {
      return read(__db, _statement, reader);
    } finally {
      _statement.release();
    }
  }

  public static <T> T first(final List<T> rows) {
    // Null stands for "no row", so callers of the find methods must check for it.
    return rows.isEmpty() ? null : rows.get(0);
  }

  // The arguments are bound once; each invalidation of the table re-runs the same statement.
  public static <T> LiveData<List<T>> observe(final RoomDatabase __db, final String table, final RowReader<T> reader,
      final String _sql, final Object... args) {
    final RoomSQLiteQuery _statement = acquire(_sql, args);
    return observe(__db, table, reader, _statement, true);
  }

  public static <T> LiveData<List<T>> observe(final RoomDatabase __db, final String table, final RowReader<T> reader,
      final SupportSQLiteQuery query, final boolean release) {
    // Watches the one named table with inTransaction false; each invalidation re-runs the
    // callable, which reads all the rows again through read.
    return __db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<List<T>>() {
      @Override
      public List<T> call() {
        return read(__db, query, reader);
      }

      @Override
      protected void finalize() {
        // Release happens only when the callable is finalized with release true; the cast means a
        // true flag needs a RoomSQLiteQuery.
        if (release) {
          ((RoomSQLiteQuery) query).release();
        }
      }
    });
  }
}
