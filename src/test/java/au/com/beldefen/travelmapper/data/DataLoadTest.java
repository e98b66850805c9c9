/*
 * Checks the database load done by the first MainActivity start, by counting rows through each
 * view model or repository against the sizes of the shipped data files. It also checks that
 * DataLoader.loadCities parses a tab-separated city file line by line and turns fields it cannot
 * read into zero or null instead of dropping the line. The load test must idle the main looper
 * before counting. The parse test writes its file into a TemporaryFolder that JUnit deletes
 * afterwards.
 */
package au.com.beldefen.travelmapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.loader.DataLoader;
import app.viewmodel.AirportRepository;
import app.viewmodel.AirportViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.UnescoRepository;
import app.countryregion.ContinentDao_Impl;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.view.MainActivity;

/** The first start fills the empty database from the data files the app ships. */
public class DataLoadTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFirstStartLoadsEveryShippedDataFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the load queued by the start finish; counts read before it could come back zero.
        ShadowLooper.idleMainLooper();
        AppDatabase db = AppDatabase.getInstance(main);

        assertEquals(40, new CountryViewModel(db.getCityDao()).getAllCountries().size());
        assertEquals(5, new AirportViewModel(new ContinentDao_Impl(db)).countContinents());
        assertEquals(70, new CountryRegionViewModel(db.getAirportDao()).countAllRegions());
        assertEquals(85, new AirportRepository(db.getCountryDao()).countTotal());
        UnescoRepository sites = new UnescoRepository(db.getEntryDao());
        assertEquals(47, sites.countAll());
        // The site with code 2 and type 2 keeps its area as a double; the delta allows only
        // rounding error.
        assertEquals(0.06, ((UnescoSite) sites.findByCodeAndType("2", 2)).getArea(), 1e-9);
        assertEquals(55, new NationalParkViewModel(db.getNationalParkDao()).getTotalParks());
        assertEquals(14, new PassportDataViewModel(db.getPassportDao()).getCount());
    }

    @Test
    public void aCityLineWithUnreadableNumbersIsKeptWithZeroOrNoValue() throws Exception {
        File file = folder.newFile("cities.csv");
        // The columns run id, name, ascii name, alt names, region, country, country code, region
        // code, lat, lng, population, elevation, area, flag, wiki. The first line leaves fields
        // blank or unreadable, and the fully valid second line shows a good flag is kept.
        Files.write(file.toPath(), ("1\tSão Tomé\t\t\tÁgua Grande\tSão Tomé and Príncipe\tst\t\tn/a\t6.7\tmany\t \tx\t\t\n"
                + "2\tGood\tGood\tAlt\tR\tC\tAU\tNSW\t-33.9\t151.2\t10\t5\t1.5\tflag.svg\tGood\n").getBytes(StandardCharsets.UTF_8));

        List<GeoName> cities = DataLoader.loadCities(file.getPath());

        assertEquals(2, cities.size());
        GeoName odd = cities.get(0);
        // The ascii field is empty, so the ascii name comes from the name with its accents
        // stripped: "São Tomé" becomes "Sao Tome".
        assertEquals("Sao Tome", odd.getAsciiName());
        // The lowercase "st" is upper-cased, and the empty region code becomes null.
        assertEquals("ST", odd.getCountryCode());
        assertNull(odd.getRegionCode());
        // Unreadable numbers fall back to zero: "n/a" gives lat 0.0 while the valid lng 6.7 is
        // kept, "many" gives population 0, a blank elevation gives 0 rather than null, and "x"
        // gives area 0.0.
        assertEquals(0.0, odd.getLat(), 0);
        assertEquals(6.7, odd.getLng(), 0);
        assertEquals(0, odd.getPopulation());
        assertEquals(Integer.valueOf(0), odd.getElevation());
        assertEquals(0.0, odd.getArea(), 0);
        assertNull(odd.getFlag());
        assertEquals("flag.svg", cities.get(1).getFlag());
    }
}
