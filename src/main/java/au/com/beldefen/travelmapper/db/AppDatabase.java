/*
 * Provides the app's single Room database, which is built lazily, upgraded from any schema version
 * 1 to 9 through a chain of migrations, and checked on each open so the passport table can be
 * filled from a bundled SQL resource. Migrations run in order, one per version step, so each
 * assumes the tables and columns the step before it left behind. MIGRATION_6_7 and MIGRATION_7_8
 * work as a pair: the first saves visited cities before City is rebuilt empty, and the second
 * seeds City and puts those visits back. The passport fill runs on an RxJava IO thread, so rows
 * may appear after the open call has returned.
 */
package au.com.beldefen.travelmapper.db;

import app.countryregion.AbstractLocationDao;
import app.countryregion.AirportDao;
import app.countryregion.CityDao2;
import app.countryregion.CityDaoApi;
import app.countryregion.CountryDao;
import dao.NationalParkDao;
import app.countryregion.PassportDao;
import app.countryregion.TripDao;
import logging.Logger2;
import app.support.CitySeeder;
import app.loader.AppUtils;
import app.loader.CursorHelper;

import converters.DateConverter;
import converters.ListConverter;
import converters.MapConverter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.Passport;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.UnescoSite;

import java.util.HashMap;
import java.util.Map;

@Database(
    entities = {
        Country.class,
        Continent.class,
        Region2.class,
        GeoName.class,
        CountryList.class,
        Passport.class,
        Airport.class,
        NationalPark.class,
        UnescoSite.class
    },
    version = 9,
    exportSchema = false
)
@TypeConverters({DateConverter.class, ListConverter.class, MapConverter.class})
public abstract class AppDatabase extends RoomDatabase {

  // Shared database instance, assigned on the first getInstance call and returned on every later
  // call.
  private static AppDatabase INSTANCE;

  // Runs from the onOpen callback on every open of the database, after Room has applied any
  // migrations.
  static void prepopulateOnOpen(Context context, SupportSQLiteDatabase sqLiteDatabase) {
    prepopulatePassportIfEmpty(context, sqLiteDatabase);
  }

  // The application context is used so the long-lived instance does not hold the caller's context.
  // Every migration step from 1 to 9 is registered, so Room can chain them from any older file.
  // allowMainThreadQueries lets callers query on the UI thread.
  public static AppDatabase getInstance(final Context context) {
    if (INSTANCE == null) {
      INSTANCE = Room
          .databaseBuilder(context.getApplicationContext(), AppDatabase.class, "mappacker.db")
          .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
              MIGRATION_7_8, MIGRATION_8_9)
          .addCallback(new RoomDatabase.Callback() {
            @Override public void onOpen(@NonNull SupportSQLiteDatabase db) {
              super.onOpen(db);
              // The passport table only exists from version 5 on
              if (db.getVersion() >= 5) {
                prepopulateOnOpen(context, db);
              }
            }
          })
          .allowMainThreadQueries()
          .build();
    }
    return INSTANCE;
  }

  // SQLite only accepts a NOT NULL column in ALTER TABLE ADD COLUMN when it has a non-null
  // default, which is why existing rows get territory 0.
  static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override public void migrate(SupportSQLiteDatabase database) {
      database.execSQL(
          "ALTER TABLE country ADD COLUMN territory INTEGER DEFAULT 0 NOT NULL");

    }
  };

  static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      database.execSQL(
          "ALTER TABLE countryregion ADD COLUMN flag TEXT DEFAULT NULL");

      // Creates the version-3 city table; its columns must match what Room expects for this
      // version, or schema validation fails after the upgrade.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS city (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, "
              + "`region` TEXT, `regionCode` TEXT NOT NULL, `country` TEXT, "
              + "`countryCode` TEXT NOT NULL, `wiki` TEXT, `flag` TEXT, "
              + "`lat` REAL NOT NULL, `lon` REAL NOT NULL, "
              + "`visited` INTEGER DEFAULT 0 NOT NULL, "
              + "`visitDateTimeStamp` INTEGER DEFAULT 0 NOT NULL, "
              + "`altNames` TEXT, `translations` TEXT, "
              + "PRIMARY KEY(`_id`))");

      // No two cities can share the same name, regionCode and countryCode. MIGRATION_6_7 drops
      // this index by the name city_id.
      database.execSQL(
          "CREATE UNIQUE INDEX IF NOT EXISTS city_id ON city (name, regionCode, countryCode)");
    }
  };

  static final Migration MIGRATION_3_4 = new Migration(3, 4) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      database.execSQL(
          "ALTER TABLE country ADD COLUMN wiki TEXT DEFAULT NULL");

      database.execSQL(
          "ALTER TABLE country ADD COLUMN listStates TEXT DEFAULT NULL");

      database.execSQL(
          "ALTER TABLE country ADD COLUMN population INTEGER DEFAULT 0 NOT NULL");

      database.execSQL(
          "ALTER TABLE country ADD COLUMN area REAL DEFAULT 0 NOT NULL");

      // The editable column defaults to 1, so any list inserted without a value counts as
      // editable.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS customlist (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, "
              + "`color` TEXT, `editable` INTEGER DEFAULT 1 NOT NULL, "
              + "PRIMARY KEY(`_id`))");
    }
  };

  static final Migration MIGRATION_4_5 = new Migration(4, 5) {
    @Override public void migrate(SupportSQLiteDatabase database) {
      // Creates the table that prepopulatePassportIfEmpty fills, which is why the onOpen check
      // requires version 5 or later.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS passport (`countryCode` TEXT NOT NULL, `destinations` TEXT NOT NULL, "
              + "PRIMARY KEY(`countryCode`))");
    }
  };

  static final Migration MIGRATION_5_6 = new Migration(5, 6) {
    @Override public void migrate(SupportSQLiteDatabase database) {
      // CountryRegion alterations
      database.execSQL("ALTER TABLE countryregion ADD COLUMN altName TEXT DEFAULT NULL");
      database.execSQL("ALTER TABLE countryregion ADD COLUMN wiki TEXT DEFAULT NULL");
      database.execSQL("ALTER TABLE countryregion ADD COLUMN isoCode TEXT DEFAULT NULL");
      // Country alterations
      database.execSQL("ALTER TABLE country ADD COLUMN altSpellings TEXT DEFAULT NULL");
      database.execSQL("ALTER TABLE country ADD COLUMN capital TEXT DEFAULT NULL");
      database.execSQL("ALTER TABLE country ADD COLUMN lat REAL DEFAULT 0 NOT NULL");
      database.execSQL("ALTER TABLE country ADD COLUMN lng REAL DEFAULT 0 NOT NULL");
      database.execSQL("ALTER TABLE country ADD COLUMN translations TEXT DEFAULT NULL");
      database.execSQL("ALTER TABLE country ADD COLUMN languages TEXT DEFAULT NULL");
    }
  };


  // Rebuilds City with a text geonameId key and a nullable visitDate, keeping the visit flags of
  // the old table by region and name.
  static final Migration MIGRATION_6_7 = new Migration(6, 7) {
    @Override public void migrate(SupportSQLiteDatabase database) {
      // Load up previously visited items by name
      Cursor cursor = database.query("SELECT name, regionCode, visitDateTimeStamp FROM city where visited = 1");
      Map<String, Long> citiesToKeep = new HashMap<>();
      try {
        while (cursor.moveToNext()) {
          String name = CursorHelper.getStringValue(cursor, "name");
          String regionCode = CursorHelper.getStringValue(cursor, "regionCode");
          // A missing timestamp is stored as 0, which MIGRATION_7_8 later turns into a NULL visit
          // date.
          long visitedDate = CursorHelper.getLongOrDefault(cursor, "visitDateTimeStamp", 0L);
          // The key joins regionCode and name with an underscore, for example region "AU-NSW" and
          // name "Sydney" give "AU-NSW_Sydney". Cities that differ only in countryCode produce the
          // same key, and the later row overwrites the earlier one in the map.
          citiesToKeep.put(regionCode+"_"+name, visitedDate);
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }

      database.execSQL("DROP INDEX city_id");
      database.execSQL("DROP TABLE city");
      // The new City table is left empty here; MIGRATION_7_8 fills it through CitySeeder.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS City (geonameId TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, "
              + "asciiName TEXT NOT NULL, `altNames` TEXT, `region` TEXT, `country` TEXT, "
              + "`countryCode` TEXT NOT NULL, `regionCode` TEXT, "
              + "`visited` INTEGER DEFAULT 0 NOT NULL, "
              + "`visitDate` INTEGER DEFAULT NULL, "
              + "`lat` REAL NOT NULL, "
              + "`lng` REAL NOT NULL, "
              + "`population` INTEGER NOT NULL, `elevation` INTEGER, `area` REAL, "
              + "`flag` TEXT, `wiki` TEXT)");
      // City stays empty until MIGRATION_7_8 seeds it, so the kept visits wait in a temporary
      // table on this connection for MIGRATION_7_8 to restore.
      database.execSQL(CREATE_KEPT_CITY_VISIT);
      // The values are passed as bind arguments, so quotes in city names cannot break the
      // statement; OR REPLACE keeps a repeated key from failing.
      for (Map.Entry<String, Long> kept : citiesToKeep.entrySet()) {
        database.execSQL("INSERT OR REPLACE INTO kept_city_visit VALUES (?, ?)", new Object[]{kept.getKey(), kept.getValue()});
      }
    }
  };

  // A TEMP table exists only on the connection that created it. IF NOT EXISTS lets MIGRATION_7_8
  // run the same statement safely: when the upgrade starts at version 7, the table is created
  // empty and the restore updates no rows.
  static final String CREATE_KEPT_CITY_VISIT =
      "CREATE TEMP TABLE IF NOT EXISTS kept_city_visit (cityKey TEXT PRIMARY KEY, visitDate INTEGER)";

  // Adds the Airport, NationalPark and Unesco tables, then seeds City and applies the visits saved
  // by MIGRATION_6_7.
  static final Migration MIGRATION_7_8 = new Migration(7, 8) {
    @Override public void migrate(SupportSQLiteDatabase database) {

      database.execSQL(
          "CREATE TABLE IF NOT EXISTS Airport (code TEXT PRIMARY KEY NOT NULL, `type` INTEGER NOT NULL, "
              + "`name` TEXT NOT NULL, asciiName TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, "
              + "`elevation` INTEGER, `country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, "
              + "`regionIsoCode` TEXT NOT NULL, `visited` INTEGER DEFAULT 0 NOT NULL, "
              + "`visitDate` INTEGER DEFAULT NULL, "
              + "`iataCode` TEXT, "
              + "`url` TEXT)");

      database.execSQL(
          "CREATE TABLE IF NOT EXISTS NationalPark (code TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, "
              + "asciiName TEXT NOT NULL, `nativeName` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, "
              + "`country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, `regionCodes` TEXT NOT NULL, "
              + "`visited` INTEGER DEFAULT 0 NOT NULL, "
              + "`visitDate` INTEGER DEFAULT NULL, "
              + "`category` TEXT, `elevation` INTEGER, `area` REAL, "
              + "`url` TEXT, "
              + "`freeEntry` INTEGER DEFAULT 0 NOT NULL, "
              + "`stampLoc` TEXT)");

      database.execSQL(
          "CREATE TABLE IF NOT EXISTS Unesco (code TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, "
              + "asciiName TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, "
              + "`country` TEXT, `region` TEXT, `countryCode` TEXT NOT NULL, "
              + "`visited` INTEGER DEFAULT 0 NOT NULL, "
              + "`visitDate` INTEGER DEFAULT NULL, "
              + "`category` TEXT, "
              + "`inscribed` INTEGER NOT NULL, "
              + "`area` REAL, "
              + "`inDanger` INTEGER NOT NULL)");


      // Seeding must come before the UPDATE, because the restore can only mark rows that already
      // exist.
      CitySeeder.seedCities(database);
      // Restores the visits MIGRATION_6_7 kept, matched on regionCode and name; a 0 date is none.
      database.execSQL(CREATE_KEPT_CITY_VISIT);
      // A City row with a NULL regionCode produces a NULL key in the concatenation, so it never
      // matches a saved visit.
      database.execSQL("UPDATE City SET visited = 1, visitDate = (SELECT NULLIF(visitDate, 0) FROM kept_city_visit "
          + "WHERE cityKey = City.regionCode || '_' || City.name) "
          + "WHERE regionCode || '_' || name IN (SELECT cityKey FROM kept_city_visit)");
      // Drops the temp table once the visits are applied, so it does not linger on the connection.
      database.execSQL("DROP TABLE kept_city_visit");
    }
  };

  static final Migration MIGRATION_8_9 = new Migration(8, 9) {
    @Override public void migrate(SupportSQLiteDatabase database) {
      // SQLite table names are case-insensitive, so "unesco" refers to the Unesco table created in
      // MIGRATION_7_8.
      database.execSQL("ALTER TABLE unesco ADD COLUMN ended INTEGER DEFAULT NULL");
    }
  };

  // Room generates the body of each accessor. The declared return type, not the method name,
  // decides which DAO a caller receives.
  public abstract CityDao2 getAirportDao();
  public abstract PassportDao getPassportDao();
  public abstract CountryDao getCityDao();
  public abstract CityDaoApi getCountryRegionDao();
  public abstract TripDao getCustomListDao();
  public abstract AirportDao getCountryDao();
  public abstract AbstractLocationDao getEntryDao();
  public abstract NationalParkDao getNationalParkDao();
  public abstract AbstractLocationDao getUnescoDao();
  /**
   * Fills the passport table from the bundled SQL resource when it is still empty.
   */
  private static void prepopulatePassportIfEmpty(Context context, SupportSQLiteDatabase sqLiteDatabase) {
    try {
      // If the passport table is missing, the query throws a SQLiteException, which the catch
      // below logs instead of letting it fail the open.
      Cursor cursor = sqLiteDatabase.query("SELECT COUNT(*) FROM passport");
      Integer count = CursorHelper.getInteger(cursor, "COUNT(*)");
      // A null count, meaning the column could not be read, skips the fill just like a non-empty
      // table does.
      if (count != null && count == 0) {
        // The composite is disposed in doFinally, so the subscription is released after either
        // success or error.
        io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
        // The callable runs on the IO scheduler, so the SQL executes after prepopulateOnOpen has
        // returned and against the same SupportSQLiteDatabase handle.
        disposables.add(io.reactivex.Single.fromCallable(() -> loadPrepopulateData(context, sqLiteDatabase))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess(AppDatabase::onPrepopulateSuccess).doFinally(disposables::dispose)
            .subscribe(AppDatabase::onPrepopulateDone, AppDatabase::onPrepopulateError));
      }
    } catch (SQLiteException ex) {
      Logger2.error(ex, "DB Exception occurred, does table exist?");
    }
  }

  // Returns false and executes nothing when the raw resource reads as empty; otherwise it executes
  // the resource text and returns true.
  private static Boolean loadPrepopulateData(Context context, SupportSQLiteDatabase sqLiteDatabase) {
    String sql = AppUtils.readRawResource(context, R.raw.pp);
    if (!TextUtils.isEmpty(sql)) {
      sqLiteDatabase.execSQL(sql);
      return true;
    }
    return false;
  }

  // The Boolean result is ignored; an empty resource and a successful fill are handled the same
  // way.
  private static void onPrepopulateSuccess(Boolean res) {
  }

  private static void onPrepopulateDone(Boolean res) {
  }

  // Errors from reading the resource or executing the SQL end up here and are only logged, so the
  // passport table stays empty until the next open tries again.
  private static void onPrepopulateError(Throwable error) {
    Logger2.error(error, "Failed to insert records from file.");
  }
}
