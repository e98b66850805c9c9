/*
 * Implements the country queries over a RoomDatabase. Entities are written through an
 * insert-or-replace adapter and an update adapter keyed by _id. Both bind through __bindCountry,
 * which converts the visit date with DateConverter and the listStates and translations collections
 * with ListConverter; __readCountryRow reverses those conversions. Reads use DaoSupport helpers
 * with the full-row reader COUNTRY. The exceptions are getAllNames, which reads four columns by
 * position, and the Cursor methods, which return the cursor itself over a narrower column set.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.Country;
import converters.DateConverter;
import converters.ListConverter;

import java.util.List;

/**
 * Room-style data access for the country table. Reads map each row by column name; writes run in
 * their own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDao_Impl extends CountryDao {
  // These are only the columns a search list needs, and COUNTRY cannot read such rows because it
  // requires every column. The trailing space lets a WHERE clause follow directly.
  private static final String SEARCH_COLUMNS = "SELECT _id, name, code, flag, visited, listStates, translations FROM country ";

  private static final DaoSupport.RowReader<Country> COUNTRY = CountryDao_Impl::__readCountryRow;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountry;

  public CountryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif maps uid 0 to NULL, so a new country does not take key 0. OR REPLACE overwrites a
        // row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `country` (`_id`,`code`,`name`,`region`,`subregion`,`visited`,`visitDate`,`flag`,`territory`,`wiki`,`listStates`,`population`,`area`,`altSpellings`,`capital`,`lat`,`lng`,`translations`,`languages`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Country entity) {
        __bindCountry(statement, entity);
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `country` SET `_id` = ?,`code` = ?,`name` = ?,`region` = ?,`subregion` = ?,`visited` = ?,`visitDate` = ?,`flag` = ?,`territory` = ?,`wiki` = ?,`listStates` = ?,`population` = ?,`area` = ?,`altSpellings` = ?,`capital` = ?,`lat` = ?,`lng` = ?,`translations` = ?,`languages` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Country entity) {
        __bindCountry(statement, entity);
        // Parameter 20 is the WHERE _id, bound from the same uid as parameter 1, so the update
        // targets the row the entity was loaded from.
        statement.bindLong(20, entity.getUid());
      }
    };
  }

  // Binds the 19 columns in the order of the INSERT and UPDATE column lists.
  private static void __bindCountry(final SupportSQLiteStatement statement, final Country entity) {
    statement.bindLong(1, entity.getUid());
    DaoSupport.bindString(statement, 2, entity.getCode());
    DaoSupport.bindString(statement, 3, entity.getName());
    DaoSupport.bindString(statement, 4, entity.getRegion());
    DaoSupport.bindString(statement, 5, entity.getSubregion());
    statement.bindLong(6, entity.isVisited() ? 1 : 0);
    // DateConverter turns the visit date into a nullable Long, so the null case must bind NULL
    // rather than unbox.
    final Long _tmp = DateConverter.toTimestamp(entity.getVisitDate());
    if (_tmp == null) {
      statement.bindNull(7);
    } else {
      statement.bindLong(7, _tmp);
    }
    DaoSupport.bindString(statement, 8, entity.getFlag());
    statement.bindLong(9, entity.isTerritory() ? 1 : 0);
    DaoSupport.bindString(statement, 10, entity.getWiki());
    // Null collections stay NULL instead of being serialized, which keeps the listStates IS NOT
    // NULL test in getAllNames meaningful.
    DaoSupport.bindString(statement, 11, entity.getListStates() == null ? null : ListConverter.mapToString(entity.getListStates()));
    statement.bindLong(12, entity.getPopulation());
    statement.bindDouble(13, entity.getArea());
    DaoSupport.bindString(statement, 14, entity.getAltSpellings());
    DaoSupport.bindString(statement, 15, entity.getCapital());
    statement.bindDouble(16, entity.getLat());
    statement.bindDouble(17, entity.getLng());
    DaoSupport.bindString(statement, 18, entity.getTranslations() == null ? null : ListConverter.mapToString(entity.getTranslations()));
    DaoSupport.bindString(statement, 19, entity.getLanguages());
  }

  @Override
  public List<Long> insertAll(final List<Country> countries) {
    // Bulk insert returns one row id per country, in list order.
    return DaoSupport.write(__db, () -> __insertionAdapterOfCountry.insertAndReturnIdsList(countries));
  }

  @Override
  public int update(final Country country) {
    return DaoSupport.write(__db, () -> __updateAdapterOfCountry.handle(country));
  }

  @Override
  public int countByQuery(final SupportSQLiteQuery query) {
    return DaoSupport.count(__db, query);
  }

  @Override
  public List<String> getRegions() {
    // DISTINCT with IS NOT NULL gives each region name once, sorted, with no null entry for
    // countries lacking a region.
    return DaoSupport.list(__db, DaoSupport.STRING, "SELECT DISTINCT region FROM country WHERE region IS NOT NULL ORDER BY region");
  }

  @Override
  public List<String> findAll() {
    // Returns names only, territories included, sorted.
    return DaoSupport.list(__db, DaoSupport.STRING, "SELECT name FROM country ORDER BY name");
  }

  @Override
  public List<visit.CountryVisitSummary> getAllNames() {
    // Columns are read by position, so they must stay in the SELECT order code, visited,
    // visitDate, listStates. visitDate stays a raw Long here and is not passed through
    // DateConverter. Rows come back for countries that are visited or have stored listStates, so
    // an unvisited country with states still appears.
    return DaoSupport.list(__db, _cursor -> {
      final visit.CountryVisitSummary _item = new visit.CountryVisitSummary();
      _item.setCode(_cursor.isNull(0) ? null : _cursor.getString(0));
      _item.setVisited(_cursor.getInt(1) != 0);
      _item.setVisitDate(_cursor.isNull(2) ? null : _cursor.getLong(2));
      _item.setListStates(_cursor.isNull(3) ? null : ListConverter.fromString(_cursor.getString(3)));
      return _item;
    }, "SELECT code, visited, visitDate, listStates FROM country WHERE visited = 1 OR listStates IS NOT NULL");
  }

  @Override
  public int countParksIn(final String continent) {
    // Counts non-territory countries in one region: all of them here, only the visited ones in
    // countStatesIn. A region with 10 such countries, 4 of them visited, gives 10 and 4.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE region = ? AND territory = 0", continent);
  }

  @Override
  public int countStatesIn(final String continent) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE region = ? AND territory = 0 AND visited = 1", continent);
  }

  @Override
  public int countAirportsIn(final String subContinent) {
    // The same split as above, on subregion instead of region.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE subregion = ? AND territory = 0", subContinent);
  }

  @Override
  public int countCitiesIn(final String subContinent) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE subregion = ? AND territory = 0 AND visited = 1", subContinent);
  }

  @Override
  public int countAllParks() {
    // This is the only count over every row, territories included, so it equals countTerritories
    // plus countAllAirports.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country");
  }

  @Override
  public int countAllCountries() {
    // Uses territory = 0 with visited = 1; countTerritories drops the visited test and returns all
    // non-territory countries.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE territory = 0 AND visited = 1");
  }

  @Override
  public int countTerritories() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE territory = 0");
  }

  @Override
  public int countAllCities() {
    // The territory = 1 pair: visited territories here, all territories in countAllAirports.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE territory = 1 AND visited = 1");
  }

  @Override
  public int countAllAirports() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE territory = 1");
  }

  @Override
  public int countVisited(final String code) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM country WHERE code = ? AND visited = 1", code);
  }

  @Override
  public List<Country> getAll() {
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country");
  }

  @Override
  public List<Country> getAllSorted() {
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country ORDER BY name");
  }

  @Override
  public List<Country> getVisible() {
    // The same unfiltered query as getAll, with no ORDER BY.
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country");
  }

  @Override
  public List<Country> findByName(final String listName) {
    // Matches countries whose serialized listStates text contains the argument anywhere, so a
    // short value can also match inside a longer state name.
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE listStates LIKE '%' || ? || '%' ORDER BY name", listName);
  }

  @Override
  public List<Country> findByCode(final String code) {
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE code = ?", code);
  }

  @Override
  public List<Country> findSubContinentsByContinent(final String subContinent) {
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE subregion = ? ORDER BY name", subContinent);
  }

  @Override
  public List<Country> findBySubContinent(final String lowerName) {
    // LOWER is applied to the column only, so the argument must already be lowercase to match.
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE LOWER(name) = ?", lowerName);
  }

  @Override
  public List<Country> findByContinentName(final String lowerName) {
    // Matches an exact lowercase name, or any altSpellings text containing the argument; "usa"
    // would find a country whose alternate spellings include "USA".
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE LOWER(name) = ? OR LOWER(altSpellings) LIKE '%' || ? || '%'", lowerName, lowerName);
  }

  @Override
  public Country findCountryByCode(final String code) {
    return DaoSupport.first(DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE code = ? LIMIT 1", code));
  }

  @Override
  public LiveData<List<Country>> observeByCode(final String continent) {
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country WHERE region = ? ORDER BY name", continent);
  }

  @Override
  public LiveData<List<Country>> observeByName(final String subContinent) {
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country WHERE subregion = ? ORDER BY name", subContinent);
  }

  @Override
  public LiveData<List<Country>> observeByFlag(final boolean visited) {
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country WHERE visited = ? ORDER BY name", visited);
  }

  @Override
  public LiveData<List<Country>> observeAll() {
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country ORDER BY name");
  }

  @Override
  public LiveData<List<Country>> observeByContinent(final String name) {
    // name must start with the argument, while altSpellings may contain it anywhere; both LIKE
    // tests are case-insensitive for ASCII.
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country WHERE name LIKE ? || '%' OR altSpellings LIKE '%' || ? || '%' ORDER BY name", name, name);
  }

  @Override
  public LiveData<List<Country>> observeSearch(final String language, final String name) {
    // Builds the pattern '%language%name%', so the language text must appear before the name in
    // the serialized translations; ("fr", "Allem") gives '%fr%Allem%'.
    return DaoSupport.observe(__db, "country", COUNTRY, "SELECT * FROM country WHERE translations LIKE '%' || ? || '%' || ? || '%' ORDER BY name", language, name);
  }

  @Override
  public Cursor queryByCode(final String lowerName) {
    // Matches a prefix of the lowercased name, or an exact code ignoring case, since LOWER wraps
    // both sides of the code test.
    return __cursor(SEARCH_COLUMNS + "WHERE LOWER(name) LIKE ? || '%' OR LOWER(code) = LOWER(?) ORDER BY name", lowerName, lowerName);
  }

  @Override
  public Cursor queryCursor(final String language, final String name) {
    return __cursor(SEARCH_COLUMNS + "WHERE translations LIKE '%' || ? || '%' || ? || '%' ORDER BY name", language, name);
  }

  @Override
  public Cursor queryByName(final String upperName) {
    // UPPER wraps only the column, so the argument is expected in upper case. This projection
    // leaves out listStates and translations.
    return __cursor("SELECT _id, name, code, flag, visited FROM country WHERE UPPER(name) LIKE ? || '%' ORDER BY name", upperName);
  }

  @Override
  public Cursor queryBetween(final String language, final String upperName) {
    // UPPER wraps the column and language but not upperName, which must arrive already uppercased
    // to match letters outside ASCII.
    return __cursor("SELECT _id, name, code, flag, visited FROM country WHERE UPPER(translations) LIKE '%' || UPPER(?) || '%' || ? || '%' ORDER BY name", language, upperName);
  }

  // The caller owns and closes the returned cursor, which keeps the query it was made from.
  private Cursor __cursor(final String _sql, final String... args) {
    final RoomSQLiteQuery _statement = DaoSupport.acquire(_sql, args);
    __db.assertNotSuspendingTransaction();
    return __db.query(_statement);
  }

  // Every column is looked up by name, so any column missing from the projection throws.
  // visitDate, listStates and translations are converted back with the same converters used when
  // binding.
  private static Country __readCountryRow(final Cursor _cursor) {
    final Country _item = new Country();
    _item.setUid(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")));
    _item.setCode(DaoSupport.string(_cursor, "code"));
    _item.setName(DaoSupport.string(_cursor, "name"));
    _item.setRegion(DaoSupport.string(_cursor, "region"));
    _item.setSubregion(DaoSupport.string(_cursor, "subregion"));
    _item.setVisited(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "visited")) != 0);
    final int _cursorIndexOfVisitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitDate");
    _item.setVisitDate(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfVisitDate) ? null : _cursor.getLong(_cursorIndexOfVisitDate)));
    _item.setFlag(DaoSupport.string(_cursor, "flag"));
    _item.setTerritory(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "territory")) != 0);
    _item.setWiki(DaoSupport.string(_cursor, "wiki"));
    final String _tmpListStates = DaoSupport.string(_cursor, "listStates");
    _item.setListStates(_tmpListStates == null ? null : ListConverter.fromString(_tmpListStates));
    _item.setPopulation(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "population")));
    _item.setArea(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "area")));
    _item.setAltSpellings(DaoSupport.string(_cursor, "altSpellings"));
    _item.setCapital(DaoSupport.string(_cursor, "capital"));
    _item.setLat(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lat")));
    _item.setLng(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lng")));
    final String _tmpTranslations = DaoSupport.string(_cursor, "translations");
    _item.setTranslations(_tmpTranslations == null ? null : ListConverter.fromString(_tmpTranslations));
    _item.setLanguages(DaoSupport.string(_cursor, "languages"));
    return _item;
  }

  @Override
  public List<Country> findByContinent(final String continent) {
    // Returns the same rows as observeByCode, once rather than as LiveData.
    return DaoSupport.list(__db, COUNTRY, "SELECT * FROM country WHERE region = ? ORDER BY name", continent);
  }
}
