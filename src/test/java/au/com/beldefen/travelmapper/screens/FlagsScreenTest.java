/*
 * Covers the flag collection screen. After visitCountries marks five countries, the titles show
 * the country count with its percentage and five flags are listed. Tapping a flag shows a tooltip
 * with the country name that closes on its own, and the share menu item sends the collection image
 * through the file provider. The second test checks region flags at model level, reading
 * CountryRegionViewModel's region list straight from the DAO rather than through the screen.
 */
package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.viewmodel.CountryRegionViewModel;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Region2;

public class FlagsScreenTest extends ScreenTest {

    @Test
    public void flagsOfVisitedCountriesWithTheirCountsTooltipAndShare() {
        start();
        visitCountries();
        main.showFlags();
        frames();

        // 5 of 40 is 12.5%, shown as 12%.
        assertEquals("Country flags collected: 5 of 40 (12%)", text(R.id.countries_title));
        // No CountryRegion row is marked in this test, so the region count is 0.
        assertEquals("Region flags collected: 0", text(R.id.regions_title));
        RecyclerView countries = view(R.id.country_flags_rv);
        assertEquals(5, countries.getChildCount());

        countries.getChildAt(0).findViewById(R.id.flag_iv).performClick();
        // The tooltip is a popup window, so it is read from the application shadow rather than the
        // screen's views.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Germany", ((TextView) tooltip.getContentView().findViewById(R.id.tool_tip_tv)).getText().toString());
        // Five seconds of looper time must cover the tooltip's own timeout; frames() alone, at 100
        // ms, would leave it showing.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(tooltip.isShowing());

        shadowOf(main).clickMenuItem(R.id.menu_share);
        // shared() unwraps the intent carried inside the chooser.
        Intent share = shared();
        assertEquals("content://au.com.beldefen.travelmapper.provider/shared_images/Travelmapperapp_Flag_Collection.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My flag collection."));
    }

    @Test
    public void aRegionFlagIsCollectedOnceTheRegionIsVisitedAndHasAFlag() {
        start();
        // BE-BRU is marked visited too, yet it adds no flag, so only the two Australian flags are
        // expected.
        sql("UPDATE CountryRegion SET visited = 1 WHERE code IN ('AU-NSW', 'AU-VIC', 'BE-BRU')");

        List<String> flags = new ArrayList<>();
        for (Region2 region : new CountryRegionViewModel(AppDatabase.getInstance(main).getAirportDao()).getRegionList()) {
            flags.add(region.getFlag());
        }
        // Natural-order sorting keeps the check independent of the order the view model returns
        // regions in.
        flags.sort(null);
        assertEquals("[Flag_of_New_South_Wales.svg, Flag_of_Victoria_(Australia).svg]", flags.toString());
    }
}
