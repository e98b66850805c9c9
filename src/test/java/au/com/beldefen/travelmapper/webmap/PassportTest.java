/*
 * Drives the passport prompt from start to finish. Choosing the Visa Required list brings up a
 * snackbar whose action opens the passport dialog, and a search there narrows it to one row.
 * Tapping that row stores the passport and brings back the world map on the same list, whose
 * script, rows and share text are then checked.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.TreeSet;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.loader.Prefs;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.MainActivity;

public class PassportTest extends WebMapTest {

    @Test
    public void thePassportIsPickedThroughItsSearchAndTheVisaListsFollowIt() throws Exception {
        start().showWorldMap();
        pageLoaded();
        chooseList("Visa Required");
        main.findViewById(R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PassportDialog");
        ((SearchView) dialog.getView().findViewById(R.id.name_sv)).setQuery("aus", false);
        ListView passports = dialog.getView().findViewById(R.id.content_lv);
        // Filtering can need real time, not just looper idling, so this sleeps 10 ms between idles
        // and gives up after 200 rounds (about two seconds), leaving the assert to report the
        // count.
        for (int i = 0; i < 200 && passports.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, passports.getAdapter().getCount());
        // The clicked row view is one the adapter builds, so the tap reaches a listener set on the
        // row itself.
        passports.getAdapter().getView(0, null, passports).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("AU", Prefs.getStringPref("UserPassport"));

        // the world map comes back on the visa list it showed
        main = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        pageLoaded();
        assertEquals("javascript:markRegions('11,12,16,22,31,35,36,37','1')", lastScript());
        // These eight codes are the 6 countries and 2 territories counted in the shared text
        // below.
        assertEquals(new TreeSet<>(Arrays.asList("US", "CA", "PR", "CN", "GU", "GH", "CM", "KE")), new TreeSet<>(listed()));
        assertTrue(sharedText().startsWith("My list Visa required: 6 countries and 2 territories with a passport of Australia."));
    }
}
