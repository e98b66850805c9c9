/*
 * Reads and writes NationalPark rows through Room: two statement adapters share one binder for
 * inserts and updates, one reader maps full rows back, and a second reader maps park rows for the
 * place list over a fixed column list. Writes go through DaoSupport.write, blocking reads through
 * read, list and count, and live lists through observe with the table name. The list and count
 * queries mostly filter on visited = 1, and each visited count has a matching total for the same
 * country or category.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.countryregion.AbstractTravelDao;
import app.countryregion.DaoSupport;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.StampPlace;
import visit.VisitRecord;

import java.util.List;

/**
 * Room-style data access for the NationalPark table, keyed by code. "Visible" and "pending" are
 * the table's total and visited counts.
 */
public final class NationalParkDao extends AbstractTravelDao {
  /**
   * Renames columns to the names readSearchColumns reads: code becomes id, regionCodes becomes
   * regionCode, nativeName is served as altCode, and placeType is the constant 3 on every row. The
   * trailing space lets callers append a WHERE clause directly.
   */
  private static final String SEARCH_COLUMNS = "SELECT code as id, 3 as placeType, name, region, regionCodes as regionCode, country, countryCode, visited, visitDate, category, nativeName as altCode, url, lat, lng, freeEntry, stampLoc FROM nationalpark ";

  /**
   * Maps every column of a full row; used by queryOne, queryList and the find methods that select
   * *.
   */
  private static final DaoSupport.RowReader<NationalPark> PARK = NationalParkDao::__readParkRow;

  // Park rows as the place list reads them: the search columns, freeEntry and stampLoc.
  private static final DaoSupport.RowReader<SearchPlace> STAMP_PLACE = _cursor -> {
    final StampPlace _item = DaoSupport.readSearchColumns(_cursor, new StampPlace());
    // SQLite has no boolean type, so any nonzero integer reads as true.
    _item.setFreeEntry(_cursor.getInt(_cursor.getColumnIndexOrThrow("freeEntry")) != 0);
    _item.setStampLoc(DaoSupport.string(_cursor, "stampLoc"));
    return _item;
  };

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NationalPark> __insertionAdapterOfNationalPark;

  private final EntityDeletionOrUpdateAdapter<NationalPark> __updateAdapterOfNationalPark;

  public NationalParkDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes inserting a park whose code already exists replace that row rather
    // than fail, so insertOne and insertAll also act as updates.
    this.__insertionAdapterOfNationalPark = new EntityInsertionAdapter<NationalPark>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `NationalPark` (`code`,`name`,`asciiName`,`nativeName`,`lat`,`lng`,`country`,`region`,`countryCode`,`regionCodes`,`visited`,`visitDate`,`category`,`elevation`,`area`,`url`,`freeEntry`,`stampLoc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NationalPark entity) {
        __bindPark(statement, entity);
      }
    };
    // UPDATE OR ABORT matches the row by code; a park whose code is not in the table changes no
    // row, and a constraint failure aborts the statement.
    this.__updateAdapterOfNationalPark = new EntityDeletionOrUpdateAdapter<NationalPark>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `NationalPark` SET `code` = ?,`name` = ?,`asciiName` = ?,`nativeName` = ?,`lat` = ?,`lng` = ?,`country` = ?,`region` = ?,`countryCode` = ?,`regionCodes` = ?,`visited` = ?,`visitDate` = ?,`category` = ?,`elevation` = ?,`area` = ?,`url` = ?,`freeEntry` = ?,`stampLoc` = ? WHERE `code` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NationalPark entity) {
        __bindPark(statement, entity);
        // The WHERE placeholder comes after the 18 SET values, so it is index 19; it gets the same
        // code as index 1, meaning the key is rewritten to its own value.
        DaoSupport.bindString(statement, 19, entity.getCode());
      }
    };
  }

  // Binds the 18 columns in the order of the INSERT and UPDATE column lists.
  private static void __bindPark(final SupportSQLiteStatement statement, final NationalPark entity) {
    DaoSupport.bindString(statement, 1, entity.getCode());
    DaoSupport.bindString(statement, 2, entity.getName());
    DaoSupport.bindString(statement, 3, entity.getAsciiName());
    DaoSupport.bindString(statement, 4, entity.getNativeName());
    // Latitude and longitude are primitive doubles, so they are never bound as NULL.
    statement.bindDouble(5, entity.getLat());
    statement.bindDouble(6, entity.getLng());
    DaoSupport.bindString(statement, 7, entity.getCountry());
    DaoSupport.bindString(statement, 8, entity.getRegion());
    DaoSupport.bindString(statement, 9, entity.getCountryCode());
    DaoSupport.bindString(statement, 10, entity.getRegionCodes());
    statement.bindLong(11, entity.isVisited() ? 1 : 0);
    // A missing visit date is stored as SQL NULL rather than 0, so readers can tell an unknown
    // date apart from the epoch.
    if (entity.getVisitDate() == null) {
      statement.bindNull(12);
    } else {
      statement.bindLong(12, entity.getVisitDate());
    }
    DaoSupport.bindString(statement, 13, entity.getCategory());
    // Elevation and area likewise keep NULL for unknown values; elevation binds as an integer,
    // area as a real.
    if (entity.getElevation() == null) {
      statement.bindNull(14);
    } else {
      statement.bindLong(14, entity.getElevation());
    }
    if (entity.getArea() == null) {
      statement.bindNull(15);
    } else {
      statement.bindDouble(15, entity.getArea());
    }
    DaoSupport.bindString(statement, 16, entity.getUrl());
    statement.bindLong(17, entity.isFreeEntry() ? 1 : 0);
    DaoSupport.bindString(statement, 18, entity.getStampLoc());
  }

  @Override
  public Long insertOne(final NationalPark park) {
    // Returns the SQLite rowid that insertAndReturnId gives for the inserted or replacing row.
    return DaoSupport.write(__db, () -> __insertionAdapterOfNationalPark.insertAndReturnId(park));
  }

  @Override
  public List<Long> insertAll(final List<NationalPark> parks) {
    // One id per park, in the order of the list passed in.
    return DaoSupport.write(__db, () -> __insertionAdapterOfNationalPark.insertAndReturnIdsList(parks));
  }

  @Override
  public int update(final NationalPark park) {
    // Returns the number of rows changed: 0 when no row has the park's code, 1 when one does.
    return DaoSupport.write(__db, () -> __updateAdapterOfNationalPark.handle(park));
  }

  @Override
  public NationalPark queryOne(final SupportSQLiteQuery query) {
    // Room's guard that throws if this blocking read runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    return DaoSupport.first(DaoSupport.read(__db, query, PARK));
  }

  @Override
  public List<NationalPark> queryList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    return DaoSupport.read(__db, query, PARK);
  }

  @Override
  public LiveData<List<SearchPlace>> observeByCode(final String countryCode) {
    // The parameter is a country code: every park of that country, visited or not, sorted by name.
    return DaoSupport.observe(__db, "nationalpark", STAMP_PLACE, SEARCH_COLUMNS + "WHERE countryCode = ? ORDER BY name", countryCode);
  }

  @Override
  public LiveData<List<SearchPlace>> observeQuery(final SupportSQLiteQuery query) {
    return DaoSupport.observe(__db, "nationalpark", STAMP_PLACE, query, false);
  }

  @Override
  public LiveData<List<SearchPlace>> observeAll() {
    // Only visited parks, grouped by country and then sorted by name within each country;
    // observeOrdered below sorts the same rows by name alone.
    return DaoSupport.observe(__db, "nationalpark", STAMP_PLACE, SEARCH_COLUMNS + "WHERE visited = 1 ORDER BY country, name");
  }

  @Override
  public LiveData<List<SearchPlace>> observeOrdered() {
    return DaoSupport.observe(__db, "nationalpark", STAMP_PLACE, SEARCH_COLUMNS + "WHERE visited = 1 ORDER BY name");
  }

  @Override
  public List<VisitRecord> findAllOrdered() {
    // Selects only the three columns the visit-record reader needs, for visited parks only.
    return DaoSupport.list(__db, DaoSupport.VISIT_RECORD, "SELECT code, visited, visitDate FROM nationalpark WHERE visited = 1");
  }

  @Override
  public int countByCode(final String category) {
    // The parameter is a category: visited parks in it, e.g. 4 when countTotalByCode gives 12 for
    // the same category.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark WHERE category = ? AND visited = 1", category);
  }

  @Override
  public int countTotalByCode(final String category) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark WHERE category = ?", category);
  }

  @Override
  public int countAll() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark");
  }

  @Override
  public int countRows() {
    // Same figure as countAll and countVisible: every row, visited or not.
    return countAll();
  }

  @Override
  public int countFiltered(final String countryCode) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark WHERE countryCode = ? AND visited = 1", countryCode);
  }

  @Override
  public int countMatching(final String countryCode) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark WHERE countryCode = ?", countryCode);
  }

  @Override
  public int countVisible() {
    return countAll();
  }

  @Override
  public int countPending() {
    // Visited parks across all countries; countFiltered gives the same figure for a single
    // country.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM nationalpark WHERE visited = 1");
  }

  @Override
  public List<NationalPark> findVisible() {
    return DaoSupport.list(__db, PARK, "SELECT * FROM nationalpark WHERE visited = 1");
  }

  @Override
  public List<NationalPark> findAll() {
    return DaoSupport.list(__db, PARK, "SELECT * FROM nationalpark");
  }

  @Override
  public List<NationalPark> findMatching(final String countryCode) {
    return DaoSupport.list(__db, PARK, "SELECT * FROM nationalpark WHERE countryCode = ?", countryCode);
  }

  @Override
  public List<String> findPending() {
    // Upper-casing and trimming before DISTINCT folds " fr" and "FR" into one "FR"; rows whose
    // countryCode is NULL yield a single NULL.
    return DaoSupport.list(__db, DaoSupport.STRING, "SELECT DISTINCT TRIM(UPPER(countryCode)) FROM nationalpark WHERE visited = 1");
  }

  /**
   * Columns are found by name, so their order in the query does not matter, but
   * getColumnIndexOrThrow throws IllegalArgumentException when one is missing, e.g. elevation.
   * That is why queryOne and queryList suit queries that select every column.
   */
  private static NationalPark __readParkRow(final Cursor _cursor) {
    final NationalPark _item = new NationalPark();
    _item.setCode(DaoSupport.string(_cursor, "code"));
    _item.setName(DaoSupport.string(_cursor, "name"));
    _item.setAsciiName(DaoSupport.string(_cursor, "asciiName"));
    _item.setNativeName(DaoSupport.string(_cursor, "nativeName"));
    _item.setLat(_cursor.getDouble(_cursor.getColumnIndexOrThrow("lat")));
    _item.setLng(_cursor.getDouble(_cursor.getColumnIndexOrThrow("lng")));
    _item.setCountry(DaoSupport.string(_cursor, "country"));
    _item.setRegion(DaoSupport.string(_cursor, "region"));
    _item.setCountryCode(DaoSupport.string(_cursor, "countryCode"));
    _item.setRegionCodes(DaoSupport.string(_cursor, "regionCodes"));
    _item.setVisited(_cursor.getInt(_cursor.getColumnIndexOrThrow("visited")) != 0);
    // The nullable columns check isNull first, so SQL NULL becomes a null field rather than 0 or
    // 0.0.
    final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
    _item.setVisitDate(_cursor.isNull(_cursorIndexOfVisitDate) ? null : _cursor.getLong(_cursorIndexOfVisitDate));
    _item.setCategory(DaoSupport.string(_cursor, "category"));
    final int _cursorIndexOfElevation = _cursor.getColumnIndexOrThrow("elevation");
    _item.setElevation(_cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getInt(_cursorIndexOfElevation));
    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
    _item.setArea(_cursor.isNull(_cursorIndexOfArea) ? null : _cursor.getDouble(_cursorIndexOfArea));
    _item.setUrl(DaoSupport.string(_cursor, "url"));
    _item.setFreeEntry(_cursor.getInt(_cursor.getColumnIndexOrThrow("freeEntry")) != 0);
    _item.setStampLoc(DaoSupport.string(_cursor, "stampLoc"));
    return _item;
  }
}
