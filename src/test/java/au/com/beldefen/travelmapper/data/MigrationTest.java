/*
 * Builds an older app database directly with SQLiteDatabase, under the file name AppDatabase
 * opens, and stamps it with an old user_version. AppDatabase.getInstance then runs the upgrade
 * path up to version 9. The script arrays are layered: SINCE_6 gives the shared tables and a
 * visited Spain row, and V8 or V6 adds the tables of that version, so a test passes them to
 * install() in that order. Each test reads the migrated data through the app's view models. It
 * checks that visits, visit dates and custom-list states survive and that shipped data is added.
 */
package au.com.beldefen.travelmapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.viewmodel.CityViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.UnescoRepository;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.view.MainActivity;

/** An install of an older version opens as version 9 with its visits kept. */
public class MigrationTest extends AppTest {

    /**
     * The same application context serves both the raw SQLite file path and
     * AppDatabase.getInstance, so both work on the same file.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    // Tables as the migrations leave them from version 6 on.
    private static final String[] SINCE_6 = {
        "CREATE TABLE country (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, region TEXT, subregion TEXT, visited INTEGER NOT NULL, visitDate INTEGER, flag TEXT, territory INTEGER DEFAULT 0 NOT NULL, wiki TEXT, listStates TEXT, population INTEGER DEFAULT 0 NOT NULL, area REAL DEFAULT 0 NOT NULL, altSpellings TEXT, capital TEXT, lat REAL DEFAULT 0 NOT NULL, lng REAL DEFAULT 0 NOT NULL, translations TEXT, languages TEXT)",
        "CREATE TABLE Continent (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, subContinent INTEGER NOT NULL, continent TEXT)",
        "CREATE TABLE CountryRegion (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, countryCode TEXT, countryName TEXT, visited INTEGER NOT NULL, visitDate INTEGER, flag TEXT, altName TEXT, wiki TEXT, isoCode TEXT)",
        "CREATE TABLE customlist (_id INTEGER NOT NULL, name TEXT NOT NULL, color TEXT, editable INTEGER DEFAULT 1 NOT NULL, PRIMARY KEY(_id))",
        "CREATE TABLE passport (countryCode TEXT NOT NULL, destinations TEXT NOT NULL, PRIMARY KEY(countryCode))",
        "INSERT INTO country (code, name, region, visited, visitDate, listStates) VALUES ('ES', 'Spain', 'Europe', 1, 1262304000000, '{\"Trip\":true}')"};

    // Tables of version 1, before the migrations added their columns and the other tables.
    private static final String[] V1 = {
        "CREATE TABLE country (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, region TEXT, subregion TEXT, visited INTEGER NOT NULL, visitDate INTEGER, flag TEXT)",
        "CREATE TABLE Continent (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, subContinent INTEGER NOT NULL, continent TEXT)",
        "CREATE TABLE CountryRegion (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT, name TEXT, countryCode TEXT, countryName TEXT, visited INTEGER NOT NULL, visitDate INTEGER)",
        "INSERT INTO country (code, name, region, visited) VALUES ('ES', 'Spain', 'Europe', 1)"};

    /**
     * Version 8 tables for cities, airports, parks and Unesco sites, with one visited Unesco site
     * and one visited city whose visits must outlive the upgrade.
     */
    private static final String[] V8 = {
        "CREATE TABLE City (geonameId TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, asciiName TEXT NOT NULL, altNames TEXT, region TEXT, country TEXT, countryCode TEXT NOT NULL, regionCode TEXT, visited INTEGER DEFAULT 0 NOT NULL, visitDate INTEGER, lat REAL NOT NULL, lng REAL NOT NULL, population INTEGER NOT NULL, elevation INTEGER, area REAL, flag TEXT, wiki TEXT)",
        "CREATE TABLE Airport (code TEXT PRIMARY KEY NOT NULL, type INTEGER NOT NULL, name TEXT NOT NULL, asciiName TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, elevation INTEGER, country TEXT, region TEXT, countryCode TEXT NOT NULL, regionIsoCode TEXT NOT NULL, visited INTEGER DEFAULT 0 NOT NULL, visitDate INTEGER, iataCode TEXT, url TEXT)",
        "CREATE TABLE NationalPark (code TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, asciiName TEXT NOT NULL, nativeName TEXT, lat REAL NOT NULL, lng REAL NOT NULL, country TEXT, region TEXT, countryCode TEXT NOT NULL, regionCodes TEXT NOT NULL, visited INTEGER DEFAULT 0 NOT NULL, visitDate INTEGER, category TEXT, elevation INTEGER, area REAL, url TEXT, freeEntry INTEGER DEFAULT 0 NOT NULL, stampLoc TEXT)",
        "CREATE TABLE Unesco (code TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, asciiName TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, country TEXT, region TEXT, countryCode TEXT NOT NULL, visited INTEGER DEFAULT 0 NOT NULL, visitDate INTEGER, category TEXT, inscribed INTEGER NOT NULL, area REAL, inDanger INTEGER NOT NULL)",
        "INSERT INTO Unesco VALUES ('2', 'Sydney Opera House', 'Sydney Opera House', -33.86, 151.21, 'Australia', NULL, 'AU', 1, 1500000000000, 'C', 2007, 0.06, 0)",
        "INSERT INTO City VALUES ('99000001', 'Sydney', 'Sydney', NULL, 'New South Wales', 'Australia', 'AU', 'NSW', 1, NULL, -33.87, 151.21, 5300000, NULL, NULL, NULL, NULL)"};

    /**
     * The version 6 city table is keyed by _id and stores lon and visitDateTimeStamp, with 0 for
     * no date. Peratallada has a date, Comillas is visited without one, and Luarca is not visited.
     */
    private static final String[] V6 = {
        "CREATE TABLE city (_id INTEGER NOT NULL, name TEXT NOT NULL, region TEXT, regionCode TEXT NOT NULL, country TEXT, countryCode TEXT NOT NULL, wiki TEXT, flag TEXT, lat REAL NOT NULL, lon REAL NOT NULL, visited INTEGER DEFAULT 0 NOT NULL, visitDateTimeStamp INTEGER DEFAULT 0 NOT NULL, altNames TEXT, translations TEXT, PRIMARY KEY(_id))",
        "CREATE UNIQUE INDEX city_id ON city (name, regionCode, countryCode)",
        "INSERT INTO city VALUES (1, 'Peratallada', 'Catalonia', 'CT', 'Spain', 'ES', NULL, NULL, 41.97, 3.09, 1, 1262304000000, NULL, NULL)",
        "INSERT INTO city VALUES (2, 'Comillas', 'Cantabria', 'CB', 'Spain', 'ES', NULL, NULL, 43.38, -4.29, 1, 0, NULL, NULL)",
        "INSERT INTO city VALUES (3, 'Luarca', 'Asturias', 'AS', 'Spain', 'ES', NULL, NULL, 43.54, -6.53, 0, 0, NULL, NULL)"};

    /**
     * Scripts run in the order given, so a table must be created before rows go into it. The file
     * is closed before getInstance so that the app opens it afresh and sees the stamped version.
     * The migration runs when the returned database is first opened, for example by
     * getReadableDatabase or a DAO query.
     */
    private AppDatabase install(int version, String[]... scripts) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("mappacker.db"), null);
        for (String[] script : scripts) {
            for (String sql : script) old.execSQL(sql);
        }
        old.setVersion(version);
        old.close();
        return AppDatabase.getInstance(ctx);
    }

    @Test
    public void aVersion1InstallGetsTheShippedDataOfTheTablesItsUpgradeAdded() {
        AppDatabase db = install(1, V1);
        // Starting MainActivity runs the first-start load on the migrated database; no looper
        // idling follows, so the checks rely on the load being done when setup returns.
        Robolectric.buildActivity(MainActivity.class).setup();

        CountryViewModel countries = new CountryViewModel(db.getCityDao());
        assertTrue(countries.findCountry("ES").isVisited());
        // Spain stays visited and remains the only country, so the load does not add shipped
        // countries to a country table that already has rows.
        assertEquals(1, countries.getAllCountries().size());
        // Each entry is appended to SELECT COUNT(*) FROM, so it can carry a WHERE clause, as
        // CountryRegion's does.
        String[] filled = {"customlist", "Continent", "CountryRegion WHERE flag IS NOT NULL", "Airport", "Unesco", "NationalPark"};
        for (String table : filled) {
            try (Cursor rows = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
                rows.moveToFirst();
                assertTrue(table, rows.getInt(0) > 0);
            }
        }
    }

    @Test
    public void aVersion8InstallOpensAsVersion9WithItsVisitsAndSeededPassports() {
        AppDatabase db = install(8, SINCE_6, V8);

        // Reading the version opens the database, which is what runs the upgrade from 8.
        assertEquals(9, db.getOpenHelper().getReadableDatabase().getVersion());
        UnescoSite opera = (UnescoSite) new UnescoRepository(db.getEntryDao()).findByCodeAndType("2", 2);
        assertTrue(opera.isVisited());
        // The visit date is kept exactly, as the millisecond value inserted in V8.
        assertEquals(Long.valueOf(1500000000000L), opera.getVisitDate());
        assertNull(opera.getEnded());
        assertTrue(new CityViewModel(db.getCountryRegionDao()).findCityByCode("99000001").isVisited());
        CountryViewModel countries = new CountryViewModel(db.getCityDao());
        // The Trip state stored in Spain's listStates JSON by SINCE_6 must still read true.
        assertTrue(countries.findCountry("ES").getCustomListState("Trip"));
        // Passports did not exist in version 8, so the 14 rows come from the seeding done by the
        // upgrade.
        assertEquals(14, new PassportDataViewModel(db.getPassportDao()).getCount());
    }

    @Test
    public void aVersion6InstallKeepsItsVisitedCitiesAndTheirDatesThroughTheNewCityTable() {
        CityViewModel cities = new CityViewModel(install(6, SINCE_6, V6).getCountryRegionDao());

        // The old _id values are not kept; the cities are looked up by their codes in the new
        // table.
        GeoName peratallada = cities.findCityByCode("3113784");
        assertTrue(peratallada.isVisited());
        // A non-zero visitDateTimeStamp carries over unchanged, while Comillas's 0 comes back as
        // null below.
        assertEquals(Long.valueOf(1262304000000L), peratallada.getVisitDate());
        GeoName comillas = cities.findCityByCode("3124727");
        assertTrue(comillas.isVisited());
        assertNull(comillas.getVisitDate());
        assertFalse(cities.findCityByCode("3117860").isVisited());
        // The count shows that the upgrade filled the city table with more than the three cities
        // carried over.
        assertEquals(25, cities.countRowsCity());
    }
}
