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
import app.viewmodel.AirportRepository;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.TravelItemViewModel;
import app.viewmodel.UnescoRepository;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.Region2;

/** Marking places visited as the map screens do, and the counts the screens read back. */
public class VisitsTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private AppDatabase db;
    private CountryViewModel countries;

    @Before
    public void open() {
        db = AppDatabase.getInstance(ctx);
        countries = new CountryViewModel(db.getCityDao());
    }

    @Test
    public void aCountryMarkedVisitedWithADateIsCountedPerContinentAndApartFromTerritories() {
        countries.filterByList(DataLoader.loadCountries());
        Date date = new Date(1262304000000L);
        for (String code : new String[]{"FR", "PR"}) {
            Country country = countries.findCountry(code);
            country.setVisited(true);
            country.setVisitDate(date);
            countries.saveCountry(country);
        }

        assertEquals(date, countries.findCountry("FR").getVisitDate());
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
    public void markingACityAirportSiteAndParkMarksTheirCountryAndRegion() throws Exception {
        countries.filterByList(DataLoader.loadCountries());
        CountryRegionViewModel regions = new CountryRegionViewModel(db.getAirportDao());
        regions.createRegions(DataLoader.loadRegions());
        CityViewModel cities = new CityViewModel(db.getCountryRegionDao());
        cities.addCities(DataLoader.loadCities("city_asset_pack/src/main/assets/cities.csv"));
        AirportRepository airports = new AirportRepository(db.getCountryDao());
        airports.syncAirports(DataLoader.loadAirports(ctx));
        UnescoRepository sites = new UnescoRepository(db.getEntryDao());
        sites.syncSites(DataLoader.loadUnescoSites(ctx));
        NationalParkViewModel parks = new NationalParkViewModel(db.getNationalParkDao());
        parks.insertAll(DataLoader.loadNationalParksUsGbDe(ctx, "US"));

        // CityMapFragment.markCityVisited
        GeoName sydney = cities.findCityByCode("99000001");
        sydney.setVisited(true);
        sydney.setVisitDate(null);
        cities.updateCity(sydney);
        countries.toggleVisited("AU", countries.countVisitedPlaces("AU"));
        regions.setVisited(sydney.getFullRegionIsoCode(), regions.countVisitedByCode("AU", "NSW"));

        // PlacesMapFragment.applyVisitState
        markVisited(airports, airports.findByCode("YMML"), "AU", "VIC");
        markVisited(parks, parks.findByCodeAndType("zion", 3), "US", "UT");
        markVisited(sites, sites.findByCodeAndType("2", 2), "AU", null);

        assertTrue(cities.findCityByCode("99000001").isVisited());
        assertEquals(1, cities.countCitiesByCode("AU"));
        assertEquals(1, airports.countVisited());
        assertEquals(1, sites.countVisited());
        assertEquals(1, parks.getVisitedParks());
        assertTrue(countries.hasVisited("AU"));
        assertTrue(countries.hasVisited("US"));
        assertEquals(2, countries.countVisitedPlaces("AU"));
        for (String region : new String[]{"AU-NSW", "AU-VIC", "US-UT"}) {
            assertTrue(region, regions.isRegionVisited(region));
        }
        assertEquals(3, regions.countAllVisited());

        // CountryMapFragment.markRegionVisited, then setVisitDate from the date picker
        Region2 queensland = regions.findRegionByCode("AU-QLD");
        queensland.setVisited(true);
        queensland.setVisitDate(new Date(1262304000000L));
        regions.updateRegion(queensland);
        assertEquals(new Date(1262304000000L), regions.findRegionByCode("AU-QLD").getVisitDate());
        assertEquals(3, regions.countRegionsByName("AU"));
        assertEquals(8, regions.countRegionsByCode("AU"));
    }

    private void markVisited(TravelItemViewModel repo, Object place, String countryCode, String localCode) {
        repo.updateVisitStatus(place, true, null);
        countries.toggleVisited(countryCode, countries.countVisitedPlaces(countryCode));
        if (localCode != null) {
            regions().setVisited(countryCode + "-" + localCode, regions().countVisitedByCode(countryCode, localCode));
        }
    }

    private CountryRegionViewModel regions() {
        return new CountryRegionViewModel(db.getAirportDao());
    }

    @Test
    public void aVisitIsUndoneOnlyWithinThirtySeconds() {
        countries.filterByList(DataLoader.loadCountries());
        assertEquals(1, countries.toggleVisited("JP", 1));
        assertEquals(0, countries.toggleVisited("JP", 1));
        assertEquals(1, countries.toggleVisited("JP", 0));
        assertFalse(countries.hasVisited("JP"));
        assertNull(countries.findCountry("JP").getVisitDate());

        Country old = countries.findCountry("CN");
        old.setVisited(true);
        old.setVisitDate(new Date(System.currentTimeMillis() - 31000));
        countries.saveCountry(old);
        assertEquals(0, countries.toggleVisited("CN", 0));
        assertTrue(countries.hasVisited("CN"));
    }
}
