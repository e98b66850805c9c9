/*
 * Base class for the screen tests. start launches MainActivity and settles the main looper; the
 * other helpers reach into the nav host's primary child fragment to find views on the screen being
 * shown. sql writes straight to the app database so a test can mark rows visited before opening a
 * screen, and storeReports injects a billing result. start() must run first, because every helper
 * except frames reads main.
 */
package au.com.beldefen.travelmapper.screens;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;

import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.view.MainActivity;

/** Starts MainActivity as the launcher does and reads the screen it shows. */
abstract class ScreenTest extends AppTest {
    /**
     * Null until start() runs.
     */
    MainActivity main;

    void start() {
        // setup() takes the activity through create, start and resume; frames() then lets the work
        // it posted finish.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
    }

    /** Runs what is posted, layout passes included. */
    static void frames() {
        // Advances the main looper by 100 ms of virtual time. Anything delayed longer, such as a
        // tooltip's timeout, stays queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    Fragment screen() {
        // Two levels down: the activity's primary navigation fragment is the nav host, and that
        // host's own primary navigation fragment is the destination on screen.
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    <T extends View> T view(int id) {
        // Searches only the current destination's view. Snackbars, dialogs and popups are not
        // found here.
        return screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void sql(String sql, Object... args) {
        // Runs the SQL on the writable database, bypassing the DAOs, so screens shown afterwards
        // read the changed rows.
        AppDatabase.getInstance(main).getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    void visitCountries() {
        sql("UPDATE country SET visited = 1 WHERE code IN ('DE', 'FR', 'JP', 'AU', 'PR')");
    }

    Intent nextStarted() {
        // Each call takes the next started activity off the shadow's queue, so repeated calls
        // return successive intents.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The intent a share chooser offers. */
    Intent shared() {
        return nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** What the store's purchase listener would hand MainActivity. */
    void storeReports(int state, String productId) {
        // Builds an OK result carrying one Purchase of the given state for one product, and hands
        // it to MainActivity's listener method.
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(state, Collections.singletonList(productId))));
    }
}
