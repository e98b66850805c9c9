package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;

public class CityMapTest extends MapScreenBase {

    // Opens the city map and downloads the city pack until the map shows.
    void openWithCityData() {
        start().showCityMap();
        settle();
        view(R.id.dl_action_btn).performClick();
        settle();
    }

    @Test
    public void downloadingTheCityPackFillsTheCityTableAndShowsTheMap() {
        start().showCityMap();
        settle();
        assertEquals(View.VISIBLE, view(R.id.dl_content_cont).getVisibility());
        assertEquals(View.GONE, view(R.id.sliding_layout).getVisibility());

        view(R.id.dl_action_btn).performClick();
        settle();
        assertEquals(204857, AppDatabase.getInstance(main).getCountryRegionDao().countAll());
        assertEquals(View.GONE, view(R.id.dl_content_cont).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.sliding_layout).getVisibility());
        assertTrue(list().getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
