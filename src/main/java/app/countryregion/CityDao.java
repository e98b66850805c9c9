/*
 * Stores and reads rows of the city table through Room, mapping them to GeoName, CountryPlace,
 * CountryVisitSummary and plain counts. Writes go through an insert adapter, an update adapter or
 * a shared compiled statement, and each write runs in its own transaction that commits only if the
 * statement finishes without throwing. One-shot reads bind their arguments into a pooled query,
 * walk the cursor into result objects, then close the cursor and return the query to the pool. The
 * observe methods wrap a query in LiveData, and the database's invalidation tracker re-runs it
 * whenever the city table changes. All instance methods share the one RoomDatabase given to the
 * constructor.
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
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.search.CountryPlace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CityDao implements CityDaoApi {
  /**
   * The single database every instance method queries and writes through; it also supplies the
   * invalidation tracker that drives the LiveData methods.
   */
  private final RoomDatabase database;

  /**
   * Turns each GeoName into one INSERT OR REPLACE row; insertCities is its only caller here.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Writes every column of an existing row, matching it by geonameId; updateCity is its only
   * caller here.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Reusable compiled statement that resets the visited state of the whole table; it is acquired
   * and released around each clearVisited call.
   */
  private final SharedSQLiteStatement clearVisitedStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Reusable compiled statement that empties the table; it is acquired and released around each
   * deleteAll call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Nothing is run against the database here; each adapter and statement only carries its SQL
   * through createQuery, so building the DAO is cheap and needs no open transaction.
   */
  public CityDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<GeoName>(database) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a unique constraint
        // makes SQLite delete the old row and insert the new one instead of failing. The seventeen
        // placeholders are filled in the order of the column list, so adding a column means
        // changing both this list and the bind method below.
        return "INSERT OR REPLACE INTO `City` (`geonameId`,`altNames`,`regionCode`,`population`,`elevation`,`area`,`flag`,`wiki`,`region`,`country`,`countryCode`,`visited`,`visitDate`,`name`,`asciiName`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeoName value) {
        // Each nullable field is bound as SQL NULL when absent, or as its value otherwise. The
        // placeholder numbers must stay in step with the column order of the INSERT above.
        if (value.getGeonameId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGeonameId());
        }
        if (value.getAltNames() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAltNames());
        }
        if (value.getRegionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegionCode());
        }
        // Population is bound without a null check, unlike elevation and area, so it is always
        // stored as a number.
        stmt.bindLong(4, value.getPopulation());
        if (value.getElevation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getElevation());
        }
        if (value.getArea() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getArea());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFlag());
        }
        if (value.getWiki() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWiki());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRegion());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryCode());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0. The readers below count on this: they test
        // visited = 1, sum visited to count visits, and turn any nonzero value back into true.
        _tmp = value.isVisited() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getVisitDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getVisitDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getName());
        }
        if (value.getAsciiName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAsciiName());
        }
        // Latitude and longitude are always bound, so every inserted row has numeric coordinates
        // for the bounding-box filters further down.
        stmt.bindDouble(16, value.getLat());
        stmt.bindDouble(17, value.getLng());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GeoName>(database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation roll back just this statement and raise an error,
        // rather than replacing or skipping rows. The SET list repeats the insert's column order,
        // and an eighteenth placeholder carries the key for the WHERE clause.
        return "UPDATE OR ABORT `City` SET `geonameId` = ?,`altNames` = ?,`regionCode` = ?,`population` = ?,`elevation` = ?,`area` = ?,`flag` = ?,`wiki` = ?,`region` = ?,`country` = ?,`countryCode` = ?,`visited` = ?,`visitDate` = ?,`name` = ?,`asciiName` = ?,`lat` = ?,`lng` = ? WHERE `geonameId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeoName value) {
        // Placeholders 1 to 17 are bound exactly as in the insert adapter, so a change to one bind
        // method has to be made in the other as well.
        if (value.getGeonameId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGeonameId());
        }
        if (value.getAltNames() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAltNames());
        }
        if (value.getRegionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegionCode());
        }
        stmt.bindLong(4, value.getPopulation());
        if (value.getElevation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getElevation());
        }
        if (value.getArea() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getArea());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFlag());
        }
        if (value.getWiki() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWiki());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRegion());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryCode());
        }
        final int _tmp;
        _tmp = value.isVisited() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getVisitDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getVisitDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getName());
        }
        if (value.getAsciiName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAsciiName());
        }
        stmt.bindDouble(16, value.getLat());
        stmt.bindDouble(17, value.getLng());
        // Key for the WHERE clause
        if (value.getGeonameId() == null) {
          // geonameId is bound both as the new value and as the match key, so this update never
          // moves a row to a different id. A null id binds NULL, which makes the WHERE clause
          // match no row, and the update then reports 0 rows changed.
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGeonameId());
        }
      }
    };
    this.clearVisitedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Every row is touched. Afterwards visitDate reads back as the number 0 rather than null,
        // so code that checks visitDate for null will not treat a cleared row as having no date.
        final String _query = "UPDATE city SET visited = 0, visitDate = 0";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM city WHERE geonameId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Without a WHERE clause this removes every row in the table.
        final String _query = "DELETE FROM city";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertCities(final List<GeoName> cities) {
    // Room throws here if the calling thread is in the middle of a suspending transaction, which
    // stops blocking work from mixing with coroutine transactions. Every method in this class that
    // touches the database directly makes this check first.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(cities);
      // The transaction is marked successful only after every insert has returned. If an exception
      // skips this line, endTransaction in the finally block rolls the whole batch back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateCity(final GeoName city) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the city through the update adapter and runs the UPDATE. It returns SQLite's
      // count of changed rows rather than throwing when no row matches.
      int _result = updateAdapter.handle(city);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<CountryPlace>> observeQuery(final SupportSQLiteQuery query) {
    // The tracker re-runs the callable whenever the City table is invalidated by a write, and
    // observers receive a fresh list each time. The false flag means the query does not run inside
    // a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"City"}, false, new Callable<List<CountryPlace>>() {
      @Override
      public List<CountryPlace> call() {
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
          // getColumnIndex returns -1 for a column the query did not select, and each block below
          // is skipped for that column. For example, a query selecting only id and name yields
          // items whose other fields keep CountryPlace's default values.
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndex(_cursor, "flag");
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
          // The list is sized to the cursor's row count and then filled in cursor order, so the
          // caller's ORDER BY decides the order of the list.
          final List<CountryPlace> _result = new ArrayList<CountryPlace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CountryPlace _item;
            _item = new CountryPlace();
            if (_cursorIndexOfFlag != -1) {
              final String _tmpFlag;
              if (_cursor.isNull(_cursorIndexOfFlag)) {
                _tmpFlag = null;
              } else {
                _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
              }
              _item.setFlag(_tmpFlag);
            }
            if (_cursorIndexOfPlaceType != -1) {
              // placeType, lat and lng are read as primitives without an isNull test, unlike the
              // text columns, which map SQL NULL to Java null.
              final int _tmpPlaceType;
              _tmpPlaceType = _cursor.getInt(_cursorIndexOfPlaceType);
              _item.setPlaceType(_tmpPlaceType);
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
            if (_cursorIndexOfRegionCode != -1) {
              final String _tmpRegionCode;
              if (_cursor.isNull(_cursorIndexOfRegionCode)) {
                _tmpRegionCode = null;
              } else {
                _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
              }
              _item.setRegionCode(_tmpRegionCode);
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
            if (_cursorIndexOfCategory != -1) {
              final String _tmpCategory;
              if (_cursor.isNull(_cursorIndexOfCategory)) {
                _tmpCategory = null;
              } else {
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
              }
              _item.setCategory(_tmpCategory);
            }
            if (_cursorIndexOfAltCode != -1) {
              final String _tmpAltCode;
              if (_cursor.isNull(_cursorIndexOfAltCode)) {
                _tmpAltCode = null;
              } else {
                _tmpAltCode = _cursor.getString(_cursorIndexOfAltCode);
              }
              _item.setAltCode(_tmpAltCode);
            }
            if (_cursorIndexOfUrl != -1) {
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              _item.setUrl(_tmpUrl);
            }
            if (_cursorIndexOfLat != -1) {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              _item.setLat(_tmpLat);
            }
            if (_cursorIndexOfLng != -1) {
              final double _tmpLng;
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              _item.setLng(_tmpLng);
            }
            if (_cursorIndexOfId != -1) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _item.setId(_tmpId);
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
            if (_cursorIndexOfVisited != -1) {
              final boolean _tmpVisited;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfVisited);
              // Any nonzero stored value is read as visited, which matches the 1 or 0 that the
              // adapters write.
              _tmpVisited = _tmp != 0;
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
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The query object belongs to the caller
          // and is not released here.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int countDistinctRegionsByCountry(final String countryCode) {
    // COLLATE NOCASE makes the comparison ignore the case of ASCII letters, so an argument of "au"
    // matches rows stored as "AU" or "Au". For example, visited cities in regions 02, 02 and 05
    // give a count of 2.
    final String _sql = "SELECT COUNT(DISTINCT regionCode) FROM city WHERE regionCode IS NOT NULL AND countryCode COLLATE NOCASE = ? AND visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null country code is bound as SQL NULL. An equality test against NULL is never true, so
    // the count is 0.
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT returns exactly one row, so the fallback of 0 only covers a cursor that has no rows
      // at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query is not handed back
      // for reuse while a cursor still depends on it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released in the outer finally
    // block, so it goes back for reuse whether the delete commits or throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int countVisitedByCountry(final String countryCode) {
    final String _sql = "SELECT COUNT(*) FROM city WHERE countryCode COLLATE NOCASE = ? AND visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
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

  @Override
  public List<CountryVisitSummary> getCountryVisitSummaries() {
    // Because visited holds 1 or 0, SUM gives the number of visited rows in each group. For
    // example, a country with rows visited 1, 0 and 1 gets visitCount 2 and totalCount 3. Rows
    // whose countryCode is NULL form a group of their own, and SQLite leaves the order of equal
    // visitCount values open.
    final String _sql = "SELECT countryCode, SUM(visited) AS visitCount, COUNT(*) AS totalCount FROM city GROUP BY countryCode ORDER BY visitCount DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<CountryVisitSummary> _result = new ArrayList<CountryVisitSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryVisitSummary _item;
        final String _tmpCountryCode;
        // Columns are read by position: 0 is countryCode, 1 is visitCount and 2 is totalCount, in
        // the order of the SELECT list. Reordering that list means changing these indexes too.
        if (_cursor.isNull(0)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(0);
        }
        final int _tmpVisitCount;
        _tmpVisitCount = _cursor.getInt(1);
        _item = new CountryVisitSummary(_tmpCountryCode,_tmpVisitCount);
        // The total count is not a constructor argument, so it is set on the summary after it is
        // built.
        _item.setTotalCount(_cursor.getInt(2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeoName> getVisibleCities(final boolean visited, final double tlLat,
      final double tlLng, final double brLat, final double brLng, final int limit) {
    // The bounds are inclusive. tlLat and tlLng are bound as the lower limits and brLat and brLng
    // as the upper limits. For example, tlLat 10 and brLat 20 match lat 10, 15 and 20, while a
    // lower limit above the upper one matches no row.
    final String _sql = "SELECT * FROM city WHERE visited = ? AND ? <= lat AND lat <= ? AND ? <= lng AND lng <= ? ORDER by population DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final int _tmp;
    _tmp = visited ? 1 : 0;
    // The flag is bound as 1 or 0, so only rows whose stored visited value is exactly 1 or exactly
    // 0 can match.
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, tlLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, brLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, tlLng);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, brLng);
    _argIndex = 6;
    // limit is the last placeholder. In SQLite a negative LIMIT means no upper bound, and 0
    // returns an empty list.
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table is missing a column, so a change to the table
      // has to be matched here and in the other readers that select every column.
      final int _cursorIndexOfGeonameId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonameId");
      final int _cursorIndexOfAltNames = CursorUtil.getColumnIndexOrThrow(_cursor, "altNames");
      final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCode");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfWiki = CursorUtil.getColumnIndexOrThrow(_cursor, "wiki");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<GeoName> _result = new ArrayList<GeoName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeoName _item;
        _item = new GeoName();
        final String _tmpGeonameId;
        if (_cursor.isNull(_cursorIndexOfGeonameId)) {
          _tmpGeonameId = null;
        } else {
          _tmpGeonameId = _cursor.getString(_cursorIndexOfGeonameId);
        }
        _item.setGeonameId(_tmpGeonameId);
        final String _tmpAltNames;
        if (_cursor.isNull(_cursorIndexOfAltNames)) {
          _tmpAltNames = null;
        } else {
          _tmpAltNames = _cursor.getString(_cursorIndexOfAltNames);
        }
        _item.setAltNames(_tmpAltNames);
        final String _tmpRegionCode;
        if (_cursor.isNull(_cursorIndexOfRegionCode)) {
          _tmpRegionCode = null;
        } else {
          _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
        }
        _item.setRegionCode(_tmpRegionCode);
        final int _tmpPopulation;
        // Population, latitude and longitude are read as primitives without a null test, while
        // elevation, area and visitDate become null when the column holds NULL.
        _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
        _item.setPopulation(_tmpPopulation);
        final Integer _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getInt(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpWiki;
        if (_cursor.isNull(_cursorIndexOfWiki)) {
          _tmpWiki = null;
        } else {
          _tmpWiki = _cursor.getString(_cursorIndexOfWiki);
        }
        _item.setWiki(_tmpWiki);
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
        // As in every reader here, a stored visited value other than 0 turns into true.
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
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CountryPlace>> observeVisibleSearchResults(final boolean visited,
      final double tlLat, final double tlLng, final double brLat, final double brLng,
      final int limit) {
    // The aliases shape a city row like a search result: geonameId becomes id, wiki becomes url,
    // placeType is the constant 0, and category and altCode are always NULL.
    final String _sql = "SELECT geonameId as id, 0 as placeType, name, region, regionCode, country, countryCode, flag, visited, visitDate, NULL as category, NULL as altCode, wiki as url, lat, lng FROM city WHERE visited = ? AND ? <= lat AND lat <= ? AND ? <= lng AND lng <= ? ORDER by population DESC LIMIT ?";
    // The query is acquired and bound once, and the same bound arguments are reused on every
    // re-run. To watch a different map area, call this method again and get a new LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final int _tmp;
    _tmp = visited ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, tlLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, brLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, tlLng);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, brLng);
    _argIndex = 6;
    _statement.bindLong(_argIndex, limit);
    // The callable runs again each time the city table is invalidated, so inserts, updates, clears
    // and deletes all push a fresh list to observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"city"}, false, new Callable<List<CountryPlace>>() {
      @Override
      public List<CountryPlace> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<CountryPlace> _result = new ArrayList<CountryPlace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CountryPlace _item;
            _item = new CountryPlace();
            final String _tmpId;
            // Columns are read by position 0 to 14, in the order of the SELECT list above. Adding
            // or reordering a selected column would silently shift values into the wrong fields.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final int _tmpPlaceType;
            // Column 1 is the literal 0, so every item this method emits has placeType 0.
            _tmpPlaceType = _cursor.getInt(1);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpName;
            if (_cursor.isNull(2)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(2);
            }
            _item.setName(_tmpName);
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
            final String _tmpFlag;
            if (_cursor.isNull(7)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(7);
            }
            _item.setFlag(_tmpFlag);
            final boolean _tmpVisited;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpVisited = _tmp != 0;
            _item.setVisited(_tmpVisited);
            final Long _tmpVisitDate;
            if (_cursor.isNull(9)) {
              _tmpVisitDate = null;
            } else {
              _tmpVisitDate = _cursor.getLong(9);
            }
            _item.setVisitDate(_tmpVisitDate);
            final String _tmpCategory;
            // Columns 10 and 11 are NULL literals, so category and altCode always come out as null
            // here.
            if (_cursor.isNull(10)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(10);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpAltCode;
            if (_cursor.isNull(11)) {
              _tmpAltCode = null;
            } else {
              _tmpAltCode = _cursor.getString(11);
            }
            _item.setAltCode(_tmpAltCode);
            final String _tmpUrl;
            if (_cursor.isNull(12)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(12);
            }
            _item.setUrl(_tmpUrl);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(13);
            _item.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(14);
            _item.setLng(_tmpLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once this callable is garbage collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<GeoName> getVisitedCities() {
    final String _sql = "SELECT * FROM city WHERE visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeonameId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonameId");
      final int _cursorIndexOfAltNames = CursorUtil.getColumnIndexOrThrow(_cursor, "altNames");
      final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCode");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfWiki = CursorUtil.getColumnIndexOrThrow(_cursor, "wiki");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<GeoName> _result = new ArrayList<GeoName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeoName _item;
        _item = new GeoName();
        final String _tmpGeonameId;
        if (_cursor.isNull(_cursorIndexOfGeonameId)) {
          _tmpGeonameId = null;
        } else {
          _tmpGeonameId = _cursor.getString(_cursorIndexOfGeonameId);
        }
        _item.setGeonameId(_tmpGeonameId);
        final String _tmpAltNames;
        if (_cursor.isNull(_cursorIndexOfAltNames)) {
          _tmpAltNames = null;
        } else {
          _tmpAltNames = _cursor.getString(_cursorIndexOfAltNames);
        }
        _item.setAltNames(_tmpAltNames);
        final String _tmpRegionCode;
        if (_cursor.isNull(_cursorIndexOfRegionCode)) {
          _tmpRegionCode = null;
        } else {
          _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
        }
        _item.setRegionCode(_tmpRegionCode);
        final int _tmpPopulation;
        _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
        _item.setPopulation(_tmpPopulation);
        final Integer _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getInt(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpWiki;
        if (_cursor.isNull(_cursorIndexOfWiki)) {
          _tmpWiki = null;
        } else {
          _tmpWiki = _cursor.getString(_cursorIndexOfWiki);
        }
        _item.setWiki(_tmpWiki);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp != 0;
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
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countVisited() {
    final String _sql = "SELECT COUNT(*) FROM city WHERE visited = 1";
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

  @Override
  public List<String> getVisitedCountryCodes() {
    // UPPER and then TRIM fold codes that differ only by ASCII case or surrounding spaces into one
    // entry. For example, " au", "AU" and "Au" all become "AU", which DISTINCT keeps once.
    final String _sql = "SELECT DISTINCT TRIM(UPPER(countryCode)) from city where visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // If a visited row has no country code, the list holds one null element, and callers have
        // to handle it.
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

  @Override
  public int clearVisited() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearVisitedStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows the UPDATE changed, and that count is
        // also the method's result.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      clearVisitedStatement.release(_stmt);
    }
  }

  @Override
  public GeoName findByGeonameId(final String geonameId) {
    final String _sql = "SELECT * FROM city WHERE geonameId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. geonameId = NULL is never true, so the method returns null.
    if (geonameId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, geonameId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeonameId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonameId");
      final int _cursorIndexOfAltNames = CursorUtil.getColumnIndexOrThrow(_cursor, "altNames");
      final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCode");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfWiki = CursorUtil.getColumnIndexOrThrow(_cursor, "wiki");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final GeoName _result;
      // Only the first row is mapped. If several rows shared an id, the others would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new GeoName();
        final String _tmpGeonameId;
        if (_cursor.isNull(_cursorIndexOfGeonameId)) {
          _tmpGeonameId = null;
        } else {
          _tmpGeonameId = _cursor.getString(_cursorIndexOfGeonameId);
        }
        _result.setGeonameId(_tmpGeonameId);
        final String _tmpAltNames;
        if (_cursor.isNull(_cursorIndexOfAltNames)) {
          _tmpAltNames = null;
        } else {
          _tmpAltNames = _cursor.getString(_cursorIndexOfAltNames);
        }
        _result.setAltNames(_tmpAltNames);
        final String _tmpRegionCode;
        if (_cursor.isNull(_cursorIndexOfRegionCode)) {
          _tmpRegionCode = null;
        } else {
          _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
        }
        _result.setRegionCode(_tmpRegionCode);
        final int _tmpPopulation;
        _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
        _result.setPopulation(_tmpPopulation);
        final Integer _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getInt(_cursorIndexOfElevation);
        }
        _result.setElevation(_tmpElevation);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _result.setArea(_tmpArea);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final String _tmpWiki;
        if (_cursor.isNull(_cursorIndexOfWiki)) {
          _tmpWiki = null;
        } else {
          _tmpWiki = _cursor.getString(_cursorIndexOfWiki);
        }
        _result.setWiki(_tmpWiki);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _result.setRegion(_tmpRegion);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        _result.setCountryCode(_tmpCountryCode);
        final boolean _tmpVisited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp != 0;
        _result.setVisited(_tmpVisited);
        final Long _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getLong(_cursorIndexOfVisitDate);
        }
        _result.setVisitDate(_tmpVisitDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAsciiName;
        if (_cursor.isNull(_cursorIndexOfAsciiName)) {
          _tmpAsciiName = null;
        } else {
          _tmpAsciiName = _cursor.getString(_cursorIndexOfAsciiName);
        }
        _result.setAsciiName(_tmpAsciiName);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
      } else {
        // No matching row gives null, not an exception, so callers have to check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GeoName findByAltName(final String altName) {
    // The argument is wrapped in % wildcards, making this a substring match. SQLite's LIKE ignores
    // ASCII case, and any % or _ in the argument also acts as a wildcard. For example, "paris"
    // matches a row whose altNames contains "Paris". A null argument makes the pattern NULL, so
    // nothing matches.
    final String _sql = "SELECT * FROM city WHERE altNames LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (altName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeonameId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonameId");
      final int _cursorIndexOfAltNames = CursorUtil.getColumnIndexOrThrow(_cursor, "altNames");
      final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCode");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfWiki = CursorUtil.getColumnIndexOrThrow(_cursor, "wiki");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final GeoName _result;
      // The query has no ORDER BY, so when several cities contain the text, which one comes back
      // is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new GeoName();
        final String _tmpGeonameId;
        if (_cursor.isNull(_cursorIndexOfGeonameId)) {
          _tmpGeonameId = null;
        } else {
          _tmpGeonameId = _cursor.getString(_cursorIndexOfGeonameId);
        }
        _result.setGeonameId(_tmpGeonameId);
        final String _tmpAltNames;
        if (_cursor.isNull(_cursorIndexOfAltNames)) {
          _tmpAltNames = null;
        } else {
          _tmpAltNames = _cursor.getString(_cursorIndexOfAltNames);
        }
        _result.setAltNames(_tmpAltNames);
        final String _tmpRegionCode;
        if (_cursor.isNull(_cursorIndexOfRegionCode)) {
          _tmpRegionCode = null;
        } else {
          _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
        }
        _result.setRegionCode(_tmpRegionCode);
        final int _tmpPopulation;
        _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
        _result.setPopulation(_tmpPopulation);
        final Integer _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getInt(_cursorIndexOfElevation);
        }
        _result.setElevation(_tmpElevation);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _result.setArea(_tmpArea);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final String _tmpWiki;
        if (_cursor.isNull(_cursorIndexOfWiki)) {
          _tmpWiki = null;
        } else {
          _tmpWiki = _cursor.getString(_cursorIndexOfWiki);
        }
        _result.setWiki(_tmpWiki);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _result.setRegion(_tmpRegion);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        _result.setCountryCode(_tmpCountryCode);
        final boolean _tmpVisited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp != 0;
        _result.setVisited(_tmpVisited);
        final Long _tmpVisitDate;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmpVisitDate = null;
        } else {
          _tmpVisitDate = _cursor.getLong(_cursorIndexOfVisitDate);
        }
        _result.setVisitDate(_tmpVisitDate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAsciiName;
        if (_cursor.isNull(_cursorIndexOfAsciiName)) {
          _tmpAsciiName = null;
        } else {
          _tmpAsciiName = _cursor.getString(_cursorIndexOfAsciiName);
        }
        _result.setAsciiName(_tmpAsciiName);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<visit.VisitRecord> getVisitRecords() {
    // geonameId is selected under the alias code, and the record is filled by position: 0 is the
    // code, 1 is visited and 2 is visitDate.
    final String _sql = "SELECT geonameId as code, visited, visitDate FROM city WHERE visited = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<visit.VisitRecord> _result = new ArrayList<visit.VisitRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final visit.VisitRecord _item;
        _item = new visit.VisitRecord();
        final String _tmpCode;
        if (_cursor.isNull(0)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(0);
        }
        _item.setCode(_tmpCode);
        final boolean _tmpVisited;
        final int _tmp;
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

  @Override
  public List<GeoName> getVisitedCitiesWithFlag() {
    // ASC belongs only to country, but name and region sort ascending by default anyway. For
    // example, two cities visited on the same date are ordered by name, then by region, then by
    // country. In SQLite, NULL sorts below every value, so rows with no visitDate come last under
    // DESC.
    final String _sql = "SELECT * FROM city WHERE flag IS NOT NULL AND visited = 1 ORDER BY visitDate DESC, name, region, country ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeonameId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonameId");
      final int _cursorIndexOfAltNames = CursorUtil.getColumnIndexOrThrow(_cursor, "altNames");
      final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCode");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfWiki = CursorUtil.getColumnIndexOrThrow(_cursor, "wiki");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
      final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAsciiName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiName");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<GeoName> _result = new ArrayList<GeoName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeoName _item;
        _item = new GeoName();
        final String _tmpGeonameId;
        if (_cursor.isNull(_cursorIndexOfGeonameId)) {
          _tmpGeonameId = null;
        } else {
          _tmpGeonameId = _cursor.getString(_cursorIndexOfGeonameId);
        }
        _item.setGeonameId(_tmpGeonameId);
        final String _tmpAltNames;
        if (_cursor.isNull(_cursorIndexOfAltNames)) {
          _tmpAltNames = null;
        } else {
          _tmpAltNames = _cursor.getString(_cursorIndexOfAltNames);
        }
        _item.setAltNames(_tmpAltNames);
        final String _tmpRegionCode;
        if (_cursor.isNull(_cursorIndexOfRegionCode)) {
          _tmpRegionCode = null;
        } else {
          _tmpRegionCode = _cursor.getString(_cursorIndexOfRegionCode);
        }
        _item.setRegionCode(_tmpRegionCode);
        final int _tmpPopulation;
        _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
        _item.setPopulation(_tmpPopulation);
        final Integer _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getInt(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpWiki;
        if (_cursor.isNull(_cursorIndexOfWiki)) {
          _tmpWiki = null;
        } else {
          _tmpWiki = _cursor.getString(_cursorIndexOfWiki);
        }
        _item.setWiki(_tmpWiki);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisited);
        _tmpVisited = _tmp != 0;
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
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAll() {
    final String _sql = "SELECT COUNT(*) FROM city";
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

  @Override
  public LiveData<List<CountryPlace>> observeVisitedSearchResults() {
    // The list is ordered by country name and then by city name. It uses the same column aliases
    // and positions as observeVisibleSearchResults, so placeType is 0 and category and altCode are
    // null.
    final String _sql = "SELECT geonameId as id, 0 as placeType, name, region, regionCode, country, countryCode, flag, visited, visitDate, NULL as category, NULL as altCode, wiki as url, lat, lng FROM city WHERE visited = 1 ORDER BY country, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query has no arguments, so the single pooled query can be re-run as it is on each
    // invalidation.
    return database.getInvalidationTracker().createLiveData(new String[]{"city"}, false, new Callable<List<CountryPlace>>() {
      @Override
      public List<CountryPlace> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<CountryPlace> _result = new ArrayList<CountryPlace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CountryPlace _item;
            _item = new CountryPlace();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final int _tmpPlaceType;
            _tmpPlaceType = _cursor.getInt(1);
            _item.setPlaceType(_tmpPlaceType);
            final String _tmpName;
            if (_cursor.isNull(2)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(2);
            }
            _item.setName(_tmpName);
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
            final String _tmpFlag;
            if (_cursor.isNull(7)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(7);
            }
            _item.setFlag(_tmpFlag);
            final boolean _tmpVisited;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpVisited = _tmp != 0;
            _item.setVisited(_tmpVisited);
            final Long _tmpVisitDate;
            if (_cursor.isNull(9)) {
              _tmpVisitDate = null;
            } else {
              _tmpVisitDate = _cursor.getLong(9);
            }
            _item.setVisitDate(_tmpVisitDate);
            final String _tmpCategory;
            if (_cursor.isNull(10)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(10);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpAltCode;
            if (_cursor.isNull(11)) {
              _tmpAltCode = null;
            } else {
              _tmpAltCode = _cursor.getString(11);
            }
            _item.setAltCode(_tmpAltCode);
            final String _tmpUrl;
            if (_cursor.isNull(12)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(12);
            }
            _item.setUrl(_tmpUrl);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(13);
            _item.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(14);
            _item.setLng(_tmpLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once this callable is garbage collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countVisitedRegions() {
    // The DISTINCT applies to regionCode alone, not to the country and region pair. For example,
    // region code 01 visited in two different countries counts once, so the result can be lower
    // than the sum of countDistinctRegionsByCountry over all countries.
    final String _sql = "SELECT COUNT(DISTINCT regionCode) from city where regionCode IS NOT NULL AND visited = 1";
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

  /**
   * Returns an empty list without touching the database.
   */
  public static List<GeoName> emptyCityList() {
    // Collections.emptyList returns one shared immutable instance, so calling add on the result
    // throws UnsupportedOperationException. Callers that need to fill the list must copy it first.
    return Collections.emptyList();
  }
}
