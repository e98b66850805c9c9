/*
 * Checks the custom-list rules kept by CustomListViewModel: lookups by name that ignore case, the
 * editable flag, and how a list's name decides its kind. It also checks that the seeded passports
 * split every country into visa-free and visa-required. open() runs before each test and gives the
 * country view model the data from DataLoader.loadCountries(), which the passport checks depend
 * on.
 */
package au.com.beldefen.travelmapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.loader.DataLoader;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.PassportDataViewModel;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.model.Passport;

/** Custom lists as the world map and its dialogs keep them; the seeded passports and their visa lists. */
public class ListsAndPassportsTest extends AppTest {

    private AppDatabase db;
    private CountryViewModel countries;
    private CustomListViewModel lists;

    @Before
    public void open() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        countries = new CountryViewModel(db.getCityDao());
        // The destination lookups below depend on these countries; without them both lists would
        // have nothing to split.
        countries.filterByList(DataLoader.loadCountries());
        lists = new CustomListViewModel(db.getCustomListDao());
    }

    @Test
    public void aListNameIsTakenWhateverItsCaseAndOnlyEditableListsOfOwnNamesAreCustom() {
        lists.insertCustomList(newList("Trip", "#000000"));
        CountryList locked = newList("Locked", "#111111");
        locked.setEditable(false);
        lists.insertCustomList(locked);

        // countByName ignores case but matches whole names: TRIP finds Trip, while Trips finds
        // nothing.
        assertEquals(1, lists.countByName("TRIP"));
        assertEquals(0, lists.countByName("Trips"));
        // Counts lists by their editable flag; Locked was inserted as not editable, so only Trip
        // counts.
        assertEquals(1, lists.countByFlag(true));
        // findCustomList also ignores case, and isCustomList follows the editable flag, so Trip is
        // custom and Locked is not.
        assertTrue(lists.findCustomList("trip").isCustomList());
        assertFalse(lists.findCustomList("locked").isCustomList());
        // The built-in names set the kind even when editable is true: Visa Free is read-only, and
        // Visited Countries is filtered.
        CountryList visaFree = newList(CountryList.LIST_VISA_FREE, null);
        assertTrue(visaFree.isReadOnlyList() && !visaFree.isCustomList() && !visaFree.isFilteredList());
        CountryList visited = newList(CountryList.LIST_VISITED_COUNTRIES, null);
        assertTrue(visited.isFilteredList() && !visited.isCustomList() && !visited.isReadOnlyList());
    }

    private static CountryList newList(String name, String color) {
        CountryList list = new CountryList();
        list.setName(name);
        list.setColor(color);
        list.setEditable(true);
        return list;
    }

    @Test
    public void theSeededPassportsGiveEachPassportItsVisaFreeCountries() {
        PassportDataViewModel passports = new PassportDataViewModel(db.getPassportDao());
        assertEquals(14, passports.getAll().size());
        Passport au = passports.findByCode("AU");
        assertNotNull(au);

        // false gives the visa-free countries and true the visa-required ones; the size check
        // below shows that together they cover every country with no overlap.
        List<String> free = codes(countries.listCountriesByDestination(au, false));
        List<String> required = codes(countries.listCountriesByDestination(au, true));
        assertTrue(free.contains("NZ") && free.contains("TH") && free.contains("NP"));
        assertTrue(required.contains("CN") && required.contains("US"));
        assertFalse(free.contains("CN") || required.contains("NZ"));
        assertEquals(countries.getAllCountries().size(), free.size() + required.size());
        // With no passport and false, all 40 countries come back.
        assertEquals(40, countries.listCountriesByDestination(null, false).size());
    }

    private static List<String> codes(List countryList) {
        List<String> codes = new ArrayList<>();
        for (Country c : (List<Country>) countryList) codes.add(c.getCode());
        return codes;
    }
}
