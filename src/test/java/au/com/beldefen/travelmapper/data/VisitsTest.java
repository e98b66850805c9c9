/*
 * Checks the visit bookkeeping of CountryViewModel against the app database. Places are marked
 * through findCountry, setVisited, setVisitDate and saveCountry, then read back through the count
 * and hasVisited queries. Each test hands the loaded country list to filterByList before any
 * lookup. The view model is rebuilt over the database's city DAO before every test.
 */
package au.com.beldefen.travelmapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.loader.DataLoader;
import app.viewmodel.CountryViewModel;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Country;

/** Marking places visited as the map screens do, and the counts the screens read back. */
public class VisitsTest extends AppTest {

    /**
     * Application context from Robolectric, which AppDatabase.getInstance needs to open the
     * database.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AppDatabase db;
    private CountryViewModel countries;

    @Before
    public void open() {
        db = AppDatabase.getInstance(ctx);
        // A new view model per test, reading and writing through the same database that db holds.
        countries = new CountryViewModel(db.getCityDao());
    }

    @Test
    public void aCountryMarkedVisitedWithADateIsCountedPerContinentAndApartFromTerritories() {
        countries.filterByList(DataLoader.loadCountries());
        Date date = new Date(1262304000000L);
        // FR and PR get the same visited flag, date and save, and the assertions below show the
        // two landing in different counts.
        for (String code : new String[]{"FR", "PR"}) {
            Country country = countries.findCountry(code);
            country.setVisited(true);
            country.setVisitDate(date);
            countries.saveCountry(country);
        }

        assertEquals(date, countries.findCountry("FR").getVisitDate());
        // Two codes were saved, yet only one is counted as a country, so the other must be counted
        // elsewhere.
        assertEquals(1, countries.countAllCountries());
        assertEquals(1, countries.countAllCities());
        assertEquals(40, countries.countAllParks());
        assertEquals(36, countries.countTerritories());
        assertEquals(4, countries.countAllAirports());
        assertEquals(1, countries.countStatesIn("Europe"));
        assertEquals(11, countries.countParksIn("Europe"));
        assertEquals(0, countries.countStatesIn("Americas"));
        assertEquals(1, countries.countCitiesIn("Western Europe"));
        assertEquals(3, countries.countAirportsIn("Western Europe"));
        assertTrue(countries.hasVisited("FR"));
        assertFalse(countries.hasVisited("DE"));
    }

    @Test
    public void aVisitIsUndoneOnlyWithinThirtySeconds() {
        countries.filterByList(DataLoader.loadCountries());
        // The three toggles on JP return 1, 0 and 1, and JP ends unvisited with no date, because
        // its mark is only moments old.
        assertEquals(1, countries.toggleVisited("JP", 1));
        assertEquals(0, countries.toggleVisited("JP", 1));
        assertEquals(1, countries.toggleVisited("JP", 0));
        assertFalse(countries.hasVisited("JP"));
        assertNull(countries.findCountry("JP").getVisitDate());

        Country old = countries.findCountry("CN");
        old.setVisited(true);
        // Subtracting 31000 ms puts the CN visit one second outside the thirty-second window, so
        // the toggle returns 0 and CN stays visited.
        old.setVisitDate(new Date(System.currentTimeMillis() - 31000));
        countries.saveCountry(old);
        assertEquals(0, countries.toggleVisited("CN", 0));
        assertTrue(countries.hasVisited("CN"));
    }
}
