/*
 * Builds the SQLite open helper for this Room database and hands out its DAOs. Table names and
 * their required columns come from the single TABLES array. That array drives dropping,
 * validation, the invalidation tracker's table list and clearing, while createAllTables spells out
 * the full DDL by hand, so the two must change together. Room's open helper calls back into the
 * anonymous delegate to create, drop, open and validate the database. Each DAO getter builds its
 * object on first use under double-checked locking on this database, then returns that same
 * instance.
 */
package au.com.beldefen.travelmapper.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.countryregion.AbstractLocationDao;
import app.countryregion.AirportDao;
import app.countryregion.AirportDao_Impl;
import app.countryregion.CityDao;
import app.countryregion.CityDao2;
import app.countryregion.CityDaoApi;
import app.countryregion.CountryDao;
import app.countryregion.CountryDao_Impl;
import app.countryregion.CountryRegionDao;
import app.countryregion.PassportDao;
import app.countryregion.PassportDao_Impl;
import app.countryregion.TripDao;
import app.countryregion.TripDao_Impl;
import app.countryregion.UnescoDaoImpl;
import dao.NationalParkDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room's implementation of AppDatabase, written by hand in the form its generator gives: the
 * version 9 schema, the invalidation tracker and one lazily built DAO of each type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Table name, then the columns the DAOs read and write; createAllTables makes them in this order.
  private static final String[][] TABLES = {
      {"country", "_id", "code", "name", "region", "subregion", "visited", "visitDate", "flag", "territory", "wiki", "listStates", "population", "area", "altSpellings", "capital", "lat", "lng", "translations", "languages"},
      {"Continent", "_id", "code", "name", "subContinent", "continent"},
      {"CountryRegion", "_id", "code", "name", "countryCode", "countryName", "visited", "visitDate", "flag", "altName", "wiki", "isoCode"},
      {"City", "geonameId", "name", "asciiName", "altNames", "region", "country", "countryCode", "regionCode", "visited", "visitDate", "lat", "lng", "population", "elevation", "area", "flag", "wiki"},
      {"customlist", "_id", "name", "color", "editable"},
      {"passport", "countryCode", "destinations"},
      {"Airport", "code", "type", "name", "asciiName", "lat", "lng", "elevation", "country", "region", "countryCode", "regionIsoCode", "visited", "visitDate", "iataCode", "url"},
      {"NationalPark", "code", "name", "asciiName", "nativeName", "lat", "lng", "country", "region", "countryCode", "regionCodes", "visited", "visitDate", "category", "elevation", "area", "url", "freeEntry", "stampLoc"},
      {"Unesco", "code", "name", "asciiName", "lat", "lng", "country", "region", "countryCode", "visited", "visitDate", "category", "inscribed", "area", "inDanger", "ended"}
  };

  // volatile lets the unlocked first read in each getter see a fully built DAO; each of these
  // fields is written at most once, under the lock.
  private volatile CityDao2 _cityDao2;

  private volatile PassportDao _passportDao;

  private volatile CountryDao _countryDao;

  private volatile CityDaoApi _cityDaoApi;

  private volatile TripDao _tripDao;

  private volatile AirportDao _airportDao;

  private volatile AbstractLocationDao _abstractLocationDao;

  private volatile NationalParkDao _nationalParkDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares the 9 given to Delegate with the version stored in the file to
    // choose between creating, migrating and simply opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names and order here must stay in step with TABLES. IF NOT EXISTS leaves an
        // existing table untouched even when its columns differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT, `region` TEXT, `subregion` TEXT, `visited` INTEGER NOT NULL, `visitDate` INTEGER, `flag` TEXT, `territory` INTEGER NOT NULL DEFAULT 0, `wiki` TEXT, `listStates` TEXT, `population` INTEGER NOT NULL DEFAULT 0, `area` REAL NOT NULL DEFAULT 0, `altSpellings` TEXT, `capital` TEXT, `lat` REAL NOT NULL DEFAULT 0, `lng` REAL NOT NULL DEFAULT 0, `translations` TEXT, `languages` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Continent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT, `subContinent` INTEGER NOT NULL, `continent` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CountryRegion` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT, `countryCode` TEXT, `countryName` TEXT, `visited` INTEGER NOT NULL, `visitDate` INTEGER, `flag` TEXT DEFAULT NULL, `altName` TEXT DEFAULT NULL, `wiki` TEXT DEFAULT NULL, `isoCode` TEXT DEFAULT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS City (geonameId TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, asciiName TEXT NOT NULL, `altNames` TEXT, `region` TEXT, `country` TEXT, `countryCode` TEXT NOT NULL, `regionCode` TEXT, `visited` INTEGER DEFAULT 0 NOT NULL, `visitDate` INTEGER DEFAULT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `population` INTEGER NOT NULL, `elevation` INTEGER, `area` REAL, `flag` TEXT, `wiki` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS customlist (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` TEXT, `editable` INTEGER DEFAULT 1 NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS passport (`countryCode` TEXT NOT NULL, `destinations` TEXT NOT NULL, PRIMARY KEY(`countryCode`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS Airport (code TEXT PRIMARY KEY NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, asciiName TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `elevation` INTEGER, `country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, `regionIsoCode` TEXT NOT NULL, `visited` INTEGER DEFAULT 0 NOT NULL, `visitDate` INTEGER DEFAULT NULL, `iataCode` TEXT, `url` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS NationalPark (code TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, asciiName TEXT NOT NULL, `nativeName` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, `regionCodes` TEXT NOT NULL, `visited` INTEGER DEFAULT 0 NOT NULL, `visitDate` INTEGER DEFAULT NULL, `category` TEXT, `elevation` INTEGER, `area` REAL, `url` TEXT, `freeEntry` INTEGER DEFAULT 0 NOT NULL, `stampLoc` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Unesco (code TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, asciiName TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, `visited` INTEGER DEFAULT 0 NOT NULL, `visitDate` INTEGER DEFAULT NULL, `category` TEXT, `inscribed` INTEGER NOT NULL, `area` REAL, `inDanger` INTEGER NOT NULL, `ended` INTEGER DEFAULT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into Room's single bookkeeping row, which RoomOpenHelper reads
        // on later opens to check that the file matches this class's schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the tables listed in TABLES; room_master_table is not dropped here.
        for (String[] _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        // mCallbacks is read into a local once, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the connection and starts invalidation tracking on it before the user callbacks
        // run, so those callbacks see a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Checks that every table exists with the columns the DAOs use; types are not compared.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // For example, if country lacks languages, containsAll fails and the message names country
        // with the expected and found column sets. Extra columns in the file are allowed.
        for (String[] _table : TABLES) {
          final TableInfo _existing = TableInfo.read(db, _table[0]);
          // subList(1, length) drops the table name at index 0 and keeps only the column names.
          final List<String> _expected = Arrays.asList(_table).subList(1, _table.length);
          if (!_existing.columns.keySet().containsAll(_expected)) {
            return new RoomOpenHelper.ValidationResult(false, _table[0] + "\n Expected columns: " + _expected + "\n Found: " + _existing.columns.keySet());
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the Room builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // The same value is passed to RoomOpenHelper as both its identity hash and its legacy hash, and
  // createAllTables writes it. Nothing here derives it from the schema text.
  private static final String IDENTITY_HASH = "b6f3c1d0e2a94f5e8c7d6a5b4c3d2e19";

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Copies index 0 of each TABLES row, so the tracker watches the same nine tables in the same
    // order.
    final String[] _tableNames = new String[TABLES.length];
    for (int _index = 0; _index < TABLES.length; _index++) {
      _tableNames[_index] = TABLES[_index][0];
    }
    // The two empty maps mean the tracker has no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), _tableNames);
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All tables are emptied inside one transaction, so a failure partway through leaves every
      // table as it was.
      for (String[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends, whether or not it succeeded. The full checkpoint
      // moves WAL content into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room asks here only for converters the builder must be handed as instances; the three this
  // database uses are static, so every DAO needs none.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    for (Class<?> _dao : new Class<?>[]{CityDao2.class, PassportDao.class, CountryDao.class, CityDaoApi.class, TripDao.class, AirportDao.class, NationalParkDao.class}) {
      _typeConvertersMap.put(_dao, Collections.<Class<?>>emptyList());
    }
    // The AbstractLocationDao entry takes whatever list UnescoDaoImpl.getRequiredConverters
    // returns.
    _typeConvertersMap.put(AbstractLocationDao.class, UnescoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }


  @Override
  public CityDao2 getAirportDao() {
    // Unlocked fast path: once the field is set, it is returned without taking the monitor.
    if (_cityDao2 != null) {
      return _cityDao2;
    } else {
      synchronized (this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and entering synchronized; without this check two instances could be
        // created.
        if (_cityDao2 == null) {
          // Every DAO is constructed with this database, and the same pattern repeats in each
          // getter below.
          _cityDao2 = new CountryRegionDao(this);
        }
        return _cityDao2;
      }
    }
  }

  @Override
  public PassportDao getPassportDao() {
    if (_passportDao != null) {
      return _passportDao;
    } else {
      synchronized (this) {
        if (_passportDao == null) {
          _passportDao = new PassportDao_Impl(this);
        }
        return _passportDao;
      }
    }
  }

  @Override
  public CountryDao getCityDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized (this) {
        if (_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public CityDaoApi getCountryRegionDao() {
    if (_cityDaoApi != null) {
      return _cityDaoApi;
    } else {
      synchronized (this) {
        if (_cityDaoApi == null) {
          _cityDaoApi = new CityDao(this);
        }
        return _cityDaoApi;
      }
    }
  }

  @Override
  public TripDao getCustomListDao() {
    if (_tripDao != null) {
      return _tripDao;
    } else {
      synchronized (this) {
        if (_tripDao == null) {
          _tripDao = new TripDao_Impl(this);
        }
        return _tripDao;
      }
    }
  }

  @Override
  public AirportDao getCountryDao() {
    if (_airportDao != null) {
      return _airportDao;
    } else {
      synchronized (this) {
        if (_airportDao == null) {
          _airportDao = new AirportDao_Impl(this);
        }
        return _airportDao;
      }
    }
  }

  @Override
  public AbstractLocationDao getEntryDao() {
    // getUnescoDao shares this field, so both accessor names return one UnescoDaoImpl.
    if (_abstractLocationDao != null) {
      return _abstractLocationDao;
    } else {
      synchronized (this) {
        if (_abstractLocationDao == null) {
          _abstractLocationDao = new UnescoDaoImpl(this);
        }
        return _abstractLocationDao;
      }
    }
  }

  @Override
  public NationalParkDao getNationalParkDao() {
    if (_nationalParkDao != null) {
      return _nationalParkDao;
    } else {
      synchronized (this) {
        if (_nationalParkDao == null) {
          _nationalParkDao = new NationalParkDao(this);
        }
        return _nationalParkDao;
      }
    }
  }

  // The Unesco table has one DAO, handed out under both accessor names.
  @Override
  public AbstractLocationDao getUnescoDao() {
    // Delegating keeps a single cached instance; a separate field would let the two names return
    // different objects.
    return getEntryDao();
  }
}
