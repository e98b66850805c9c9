/*
 * Exercises the world map screen through its page bridge, list rows, filter dialog, search
 * suggestions, snackbar prompts and menu. Each test starts the app, shows the world map and
 * reports the page as loaded before acting. It then checks the database, the last script sent to
 * the page, the list rows or the share intent.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.loader.Prefs;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.ContinentMapFragment;
import au.com.beldefen.travelmapper.view.CountryMapFragment;

public class WorldMapTest extends WebMapTest {

    @Test
    public void aTapOnTheMapMarksACountryAndUndoBringsItsDateBack() {
        start().showWorldMap();
        String draw = pageLoaded();
        assertTrue(draw, draw.startsWith("javascript:drawRegionsMap('[{\"code\":\"GB\"") && draw.contains("\"code\":\"FR\""));

        bridge("updateVisitState", "FR", 1);
        Date visited = country("FR").getVisitDate();
        assertTrue(country("FR").isVisited());
        assertNotNull(visited);

        // Unmarking clears the date, so the undo has to restore the date held before, which is
        // compared with the one saved above.
        bridge("updateVisitState", "FR", 0);
        assertFalse(country("FR").isVisited());
        assertNull(country("FR").getVisitDate());
        main.findViewById(R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(country("FR").isVisited());
        assertEquals(visited, country("FR").getVisitDate());
    }

    @Test
    public void aListRowMarksACountryAndTheDatePickerChangesItsDate() {
        start().showWorldMap();
        pageLoaded();
        row("DE").views.rootLayout.performClick();
        assertTrue(country("DE").isVisited());
        assertTrue(lastScript(), lastScript().startsWith("javascript:updateRegionState('2','1','Europe','0')"));

        row("DE").views.dateCont.performClick();
        Calendar date = pickDate("DE", 2019, Calendar.MAY, 12);
        assertEquals(2019, date.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, date.get(Calendar.MONTH));
        assertEquals(12, date.get(Calendar.DAY_OF_MONTH));
        assertTrue(country("DE").isVisited());

        // PR checks the same script form for a region in the Americas; its region number is left
        // unchecked.
        row("PR").views.rootLayout.performClick();
        assertTrue(lastScript(), lastScript().startsWith("javascript:updateRegionState('") && lastScript().contains("','1','Americas','0')"));
    }

    @Test
    public void theFilterSwitchesListsAndTheMapAndListFollow() {
        start().showWorldMap();
        pageLoaded();
        bridge("updateVisitState", "FR", 1);
        chooseList("Countries Visited");
        // Each list is named in the script by a number: 5 here, then 6, 4 and 0 below.
        assertTrue(lastScript(), lastScript().contains("','5','"));
        assertEquals(Arrays.asList("FR"), listed());
        bridge("updateVisitState", "DE", 1);
        assertFalse("a filtered list ignores taps", country("DE").isVisited());
        chooseList("Countries Not Visited");
        assertTrue(lastScript().contains("','6','"));
        assertFalse(listed().contains("FR"));
        // 40 rows in all, less FR, the one visited country, gives these 39.
        assertEquals(39, listed().size());
        chooseList("Visa Free");
        assertTrue(lastScript().contains("','4','"));
        // A visa list brings up a snackbar, the one whose action opens the passport dialog in
        // PassportTest.
        assertNotNull(main.findViewById(R.id.snackbar_action));
        chooseList("All Countries");
        assertTrue(lastScript().contains("','0','"));
        assertEquals(40, listed().size());
    }

    @Test
    public void searchMarksACountryAndItsShortcutRowsOpenTheOtherMaps() throws Exception {
        start().showWorldMap();
        pageLoaded();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // The suggestion listener is read from SearchView's private field, so a suggestion can be
        // clicked by its position without a dropdown.
        Field field = SearchView.class.getDeclaredField("mOnSuggestionListener");
        field.setAccessible(true);
        SearchView.OnSuggestionListener suggestions = (SearchView.OnSuggestionListener) field.get(search);

        search.setQuery("France", false);
        ShadowLooper.idleMainLooper();
        Cursor rows = search.getSuggestionsAdapter().getCursor();
        // France gives 5 suggestion rows, and row 0 marks it visited.
        assertEquals(5, rows.getCount());
        suggestions.onSuggestionClick(0);
        assertTrue(country("FR").isVisited());

        search.setQuery("Japan", false);
        ShadowLooper.idleMainLooper();
        // Row 3 for Japan opens its country map.
        suggestions.onSuggestionClick(3);
        assertTrue(screen() instanceof CountryMapFragment);
        assertEquals("JP", screen().getArguments().getString("CountryCode"));

        // the continent row, with a continent and with a query that names none (the first continent)
        List<String> opened = new ArrayList<>();
        for (String query : new String[]{"Europe", "Atlantis"}) {
            // Going back returns to the world map, so both the SearchView and its own listener are
            // fetched again rather than reusing the earlier ones.
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
            search.setQuery(query, false);
            ShadowLooper.idleMainLooper();
            ((SearchView.OnSuggestionListener) field.get(search)).onSuggestionClick(3);
            opened.add(screen().getArguments().getString("ContinentCode"));
        }
        // Europe opens 150; Atlantis names no continent, so the first one, 002, opens.
        assertEquals(Arrays.asList("150", "002"), opened);
    }

    @Test
    public void theCurrentCountryPromptAddsIt() {
        // The current country is set before start so that the prompt is there when the world map
        // opens.
        Prefs.putStringPref("UserCountry", "JP");
        start().showWorldMap();
        pageLoaded();
        main.findViewById(R.id.snackbar_action).performClick();
        assertTrue(country("JP").isVisited());
        assertEquals("javascript:updateRegionState('21','1','Asia','0')", lastScript());
    }

    @Test
    public void theTutorialPointsAtTheMapAndTheMapIsSharedAsAnImage() {
        start().showWorldMap();
        pageLoaded();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_tutorial);
        ShadowLooper.idleMainLooper();
        // The tutorial note is found as the latest PopupWindow the application shows.
        PopupWindow note = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(note.isShowing());

        // Without this the map would measure 0 by 0 when it is drawn for the image.
        sizeTheMap();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_share);
        ShadowLooper.idleMainLooper();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
