/*
 * Checks two rules the data relies on. The first is how a Passport maps each destination's visa
 * text to a string resource and decides whether a visa is needed. The second is how the city
 * search matches a typed query. The search test swaps the arch-components task executor so that
 * Room and LiveData work runs on the calling thread, then loads countries and the city asset file
 * before it queries. It restores the executor in a finally block so other tests are not affected.
 */
package au.com.beldefen.travelmapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.loader.DataLoader;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryViewModel;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Passport;
import au.com.beldefen.travelmapper.model.search.CountryPlace;
import au.com.beldefen.travelmapper.model.search.SearchQuery;
import converters.MapConverter;

/** The rules the data rests on: visa statuses and the city search. */
public class ModelRulesTest extends AppTest {

    @Test
    public void aPassportNamesEachVisaStatusAndWhetherAVisaIsNeeded() {
        Passport passport = new Passport();
        // Statuses come from the passport's destination map as parsed by MapConverter; the values
        // mix text of any case, a number and empty or "-1" strings.
        passport.setDestinations(MapConverter.toMap(
                "{\"FR\":\"visa free\",\"NP\":\"Visa On Arrival\",\"IN\":\"e-visa\",\"CN\":\"Visa Required\",\"TH\":30,\"AU\":\"-1\",\"BT\":\"permit\",\"GH\":\"\"}"));

        // Matching ignores case: "visa free" and "Visa On Arrival" are both recognised.
        assertEquals(Integer.valueOf(R.string.no_visa_req), passport.getVisaStatus("FR"));
        assertEquals(Integer.valueOf(R.string.on_arrival), passport.getVisaStatus("NP"));
        assertEquals(Integer.valueOf(R.string.e_travel_auth_req), passport.getVisaStatus("IN"));
        assertEquals(Integer.valueOf(R.string.visa_req), passport.getVisaStatus("CN"));
        // A number such as 30 is read as a stay in days rather than as text.
        assertEquals(Integer.valueOf(R.string.visa_days), passport.getVisaStatus("TH"));
        // Unrecognised text such as "permit" maps to the custom status rather than to null.
        assertEquals(Integer.valueOf(R.string.custom_visa_status), passport.getVisaStatus("BT"));
        // "-1", an empty string and a code missing from the map all give no status.
        assertNull(passport.getVisaStatus("AU"));
        assertNull(passport.getVisaStatus("GH"));
        assertNull(passport.getVisaStatus("ZZ"));

        // Visa-free entries, visas on arrival and stays in days need no visa.
        assertFalse(passport.isVisaRequired("FR") || passport.isVisaRequired("NP") || passport.isVisaRequired("TH"));
        assertTrue(passport.isVisaRequired("IN") && passport.isVisaRequired("CN"));
        // With no usable status, such as an empty string or a missing code, a visa counts as
        // required.
        assertTrue(passport.isVisaRequired("GH") && passport.isVisaRequired("ZZ"));
    }

    @Test
    public void aCitySearchMatchesLaterWordsAltNamesAndTheTypedCountry() {
        // Running both disk and main-thread work inline makes searchCities set its LiveData value
        // before names() reads it.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        try {
            AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            CountryViewModel countries = new CountryViewModel(db.getCityDao());
            countries.filterByList(DataLoader.loadCountries());
            CityViewModel cities = new CityViewModel(db.getCountryRegionDao());
            // The path is relative to the test's working directory, so the test depends on where
            // it is run from.
            cities.addCities(DataLoader.loadCities("city_asset_pack/src/main/assets/cities.csv"));

            // Splitting with -1 keeps empty trailing parts, so a trailing comma still gives a
            // country slot.
            SearchQuery query = countries.parseSearchQuery("Londres, United Kingdom", "Londres, United Kingdom".split(",", -1));
            assertEquals("GB", query.getCountryCode());
            // "Londres" finds London through an alt name, limited to the country parsed from the
            // query.
            assertEquals(List.of("London"), names(cities.searchCities(query, 10)));
            query = countries.parseSearchQuery("Sydney, Australia", "Sydney, Australia".split(",", -1));
            assertEquals(List.of("Sydney"), names(cities.searchCities(query, 10)));
            // "York" matches a later word of New York City, not only the start of the name.
            assertEquals(List.of("New York City"), names(cities.searchCities("York", null, null, null, 10)));
            // "Xyz" matches no name, yet the NZ country code still returns two cities, so the
            // country can match on its own.
            assertEquals(2, names(cities.searchCities("Xyz", null, null, "NZ", 10)).size());
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    private static List<String> names(LiveData<List<CountryPlace>> live) {
        List<String> names = new ArrayList<>();
        // An observer is attached before getValue because LiveData that computes on activation has
        // no value until it is observed; the empty observer is never removed.
        live.observeForever(list -> { });
        for (CountryPlace place : live.getValue()) names.add(place.getName());
        return names;
    }
}
