/*
 * Implements the airport queries over a RoomDatabase, keyed by the code column. Writes go through
 * two adapters built in the constructor. Both share the binder __bindAirport, which keeps the
 * INSERT and UPDATE column order in one place. Reads go through DaoSupport helpers with the
 * full-row reader AIRPORT, a visit-record reader, a string reader or a search-place reader. The
 * search queries select SEARCH_COLUMNS, which renames airport columns to search-place names, and
 * the observe methods name the airport table when building their LiveData.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.List;

/**
 * Room-style data access for the Airport table, keyed by code.
 */
public final class AirportDao_Impl extends AirportDao {
  /**
   * The aliases map code to id, iataCode to altCode, type to category and regionIsoCode to
   * regionCode, and a constant 1 fills placeType on every airport row. The trailing space lets a
   * WHERE clause be appended directly.
   */
  private static final String SEARCH_COLUMNS = "SELECT code as id, 1 as placeType, name, region, regionIsoCode as regionCode, country, countryCode, visited, visitDate, type AS category, iataCode as altCode, url, lat, lng FROM airport ";

  /**
   * This reader looks up every column by name, so it fits only SELECT * queries on airport.
   */
  private static final DaoSupport.RowReader<Airport> AIRPORT = AirportDao_Impl::__readAirportRow;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Airport> __insertionAdapterOfAirport;

  private final EntityDeletionOrUpdateAdapter<Airport> __updateAdapterOfAirport;

  public AirportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAirport = new EntityInsertionAdapter<Airport>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing key, such as a repeated code,
        // replaces that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `Airport` (`code`,`type`,`name`,`asciiName`,`lat`,`lng`,`elevation`,`country`,`region`,`countryCode`,`regionIsoCode`,`visited`,`visitDate`,`iataCode`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Airport entity) {
        __bindAirport(statement, entity);
      }
    };
    this.__updateAdapterOfAirport = new EntityDeletionOrUpdateAdapter<Airport>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `Airport` SET `code` = ?,`type` = ?,`name` = ?,`asciiName` = ?,`lat` = ?,`lng` = ?,`elevation` = ?,`country` = ?,`region` = ?,`countryCode` = ?,`regionIsoCode` = ?,`visited` = ?,`visitDate` = ?,`iataCode` = ?,`url` = ? WHERE `code` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Airport entity) {
        __bindAirport(statement, entity);
        // Parameter 16 is the WHERE key, bound from the same entity's code, so the row is found by
        // its current code. OR ABORT stops this statement on a constraint clash.
        DaoSupport.bindString(statement, 16, entity.getCode());
      }
    };
  }

  // Binds the 15 columns in the order of the INSERT and UPDATE column lists.
  private static void __bindAirport(final SupportSQLiteStatement statement, final Airport entity) {
    DaoSupport.bindString(statement, 1, entity.getCode());
    statement.bindLong(2, entity.getType());
    DaoSupport.bindString(statement, 3, entity.getName());
    DaoSupport.bindString(statement, 4, entity.getAsciiName());
    statement.bindDouble(5, entity.getLat());
    statement.bindDouble(6, entity.getLng());
    // Elevation and visitDate are boxed and may be null, so a missing value is stored as NULL
    // instead of being unboxed and throwing.
    if (entity.getElevation() == null) {
      statement.bindNull(7);
    } else {
      statement.bindLong(7, entity.getElevation());
    }
    DaoSupport.bindString(statement, 8, entity.getCountry());
    DaoSupport.bindString(statement, 9, entity.getRegion());
    DaoSupport.bindString(statement, 10, entity.getCountryCode());
    DaoSupport.bindString(statement, 11, entity.getRegionIsoCode());
    statement.bindLong(12, entity.isVisited() ? 1 : 0);
    if (entity.getVisitDate() == null) {
      statement.bindNull(13);
    } else {
      statement.bindLong(13, entity.getVisitDate());
    }
    DaoSupport.bindString(statement, 14, entity.getIataCode());
    DaoSupport.bindString(statement, 15, entity.getUrl());
  }

  @Override
  public Long insertOne(final Airport airport) {
    return DaoSupport.write(__db, () -> __insertionAdapterOfAirport.insertAndReturnId(airport));
  }

  @Override
  public List<Long> insertAll(final List<Airport> airports) {
    return DaoSupport.write(__db, () -> __insertionAdapterOfAirport.insertAndReturnIdsList(airports));
  }

  @Override
  public int update(final Airport airport) {
    return DaoSupport.write(__db, () -> __updateAdapterOfAirport.handle(airport));
  }

  @Override
  public Airport queryOne(final SupportSQLiteQuery query) {
    // Fails fast when called inside a suspending transaction, before the caller's query runs.
    __db.assertNotSuspendingTransaction();
    return DaoSupport.first(DaoSupport.read(__db, query, AIRPORT));
  }

  @Override
  public List<Airport> queryList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    return DaoSupport.read(__db, query, AIRPORT);
  }

  @Override
  public List<VisitRecord> getAirportEntities() {
    return DaoSupport.list(__db, DaoSupport.VISIT_RECORD, "SELECT code, visited, visitDate FROM airport WHERE visited = 1");
  }

  @Override
  public List<Airport> getAirports() {
    return DaoSupport.list(__db, AIRPORT, "SELECT * FROM airport WHERE visited = 1");
  }

  @Override
  public List<Airport> getAirportList() {
    return DaoSupport.list(__db, AIRPORT, "SELECT * FROM airport");
  }

  @Override
  public int countVisited() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport WHERE visited = 1");
  }

  @Override
  public int countTotal() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport");
  }

  @Override
  public int countByType(final int type) {
    // Unlike countByRank below, this also requires visited = 1. With three airports of type 2, one
    // of them visited, countByType(2) gives 1 and countByRank(2) gives 3.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport WHERE type = ? AND visited = 1", type);
  }

  @Override
  public int countByRank(final int type) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport WHERE type = ?", type);
  }

  @Override
  public int countByCode(final String code) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport WHERE code = ?", code);
  }

  // Airports without a three-letter IATA code.
  @Override
  public int countUnmatched() {
    // LENGTH(NULL) is NULL, so the IS NULL test is needed to count missing codes. An empty string
    // or "AB" is counted, while "ABC" and "ABCD" are not.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM airport WHERE iataCode IS NULL OR LENGTH(iataCode) < 3");
  }

  @Override
  public Airport findByCode(final String code) {
    return DaoSupport.first(DaoSupport.list(__db, AIRPORT, "SELECT * FROM airport WHERE code = ? LIMIT 1", code));
  }

  @Override
  public Airport findByIataCode(final String iataCode) {
    // Several airports can share an IATA code, and findAllByIataCode returns all of them. This
    // method keeps one with LIMIT 1 and no ORDER BY, so SQLite decides which one.
    return DaoSupport.first(DaoSupport.list(__db, AIRPORT, "SELECT * FROM airport WHERE iataCode = ? LIMIT 1", iataCode));
  }

  @Override
  public List<Airport> findAllByIataCode(final String iataCode) {
    return DaoSupport.list(__db, AIRPORT, "SELECT * FROM airport WHERE iataCode = ?", iataCode);
  }

  @Override
  public List<String> findPending() {
    // TRIM and UPPER fold spacing and case before DISTINCT, so " fr" and "FR" on two visited
    // airports yield the single entry "FR".
    return DaoSupport.list(__db, DaoSupport.STRING, "SELECT DISTINCT TRIM(UPPER(countryCode)) FROM airport WHERE visited = 1");
  }

  @Override
  public LiveData<List<SearchPlace>> observeAll() {
    return DaoSupport.observe(__db, "airport", DaoSupport.SEARCH_PLACE, SEARCH_COLUMNS + "WHERE visited = 1 ORDER BY country, name");
  }

  @Override
  public LiveData<List<SearchPlace>> observeQuery(final SupportSQLiteQuery query) {
    return DaoSupport.observe(__db, "airport", DaoSupport.SEARCH_PLACE, query, false);
  }

  @Override
  public LiveData<List<SearchPlace>> observeInBounds(final boolean visited, final double swLat,
      final double swLng, final double neLat, final double neLng, final int limit) {
    // Arguments are bound in placeholder order, which interleaves the corners: visited, swLat,
    // neLat, swLng, neLng, limit. With sw (-34, 150) and ne (-33, 152), an airport at (-33.9,
    // 151.2) passes. ORDER BY type DESC fills the limit with the highest type values first.
    return DaoSupport.observe(__db, "airport", DaoSupport.SEARCH_PLACE, SEARCH_COLUMNS
        + "WHERE visited = ? AND ? <= lat AND lat <= ? AND ? <= lng AND lng <= ? ORDER BY type DESC LIMIT ?",
        visited, swLat, neLat, swLng, neLng, limit);
  }

  /**
   * getColumnIndexOrThrow throws when a column is absent, so this reader fails on the
   * SEARCH_COLUMNS projection. Elevation and visitDate check isNull first, because getInt and
   * getLong return 0 for NULL and a real zero could not be told apart. visited maps any non-zero
   * value to true.
   */
  private static Airport __readAirportRow(final Cursor _cursor) {
    final Airport _item = new Airport();
    _item.setCode(DaoSupport.string(_cursor, "code"));
    _item.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("type")));
    _item.setName(DaoSupport.string(_cursor, "name"));
    _item.setAsciiName(DaoSupport.string(_cursor, "asciiName"));
    _item.setLat(_cursor.getDouble(_cursor.getColumnIndexOrThrow("lat")));
    _item.setLng(_cursor.getDouble(_cursor.getColumnIndexOrThrow("lng")));
    final int _cursorIndexOfElevation = _cursor.getColumnIndexOrThrow("elevation");
    _item.setElevation(_cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getInt(_cursorIndexOfElevation));
    _item.setCountry(DaoSupport.string(_cursor, "country"));
    _item.setRegion(DaoSupport.string(_cursor, "region"));
    _item.setCountryCode(DaoSupport.string(_cursor, "countryCode"));
    _item.setRegionIsoCode(DaoSupport.string(_cursor, "regionIsoCode"));
    _item.setVisited(_cursor.getInt(_cursor.getColumnIndexOrThrow("visited")) != 0);
    final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
    _item.setVisitDate(_cursor.isNull(_cursorIndexOfVisitDate) ? null : _cursor.getLong(_cursorIndexOfVisitDate));
    _item.setIataCode(DaoSupport.string(_cursor, "iataCode"));
    _item.setUrl(DaoSupport.string(_cursor, "url"));
    return _item;
  }
}
