/*
 * Checks two start paths from SplashActivity into MainActivity. A plain start lands on the
 * dashboard with the bundled city data loaded. A launch that carries a notification's params
 * bundle navigates straight to the city or country screen with the matching argument.
 */
package au.com.beldefen.travelmapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.view.DashboardFragment;
import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.SplashActivity;

/**
 * Each test gets AppTest's fresh database, so the city count reflects only what this start loads.
 */
public class StartTest extends AppTest {

    @Test
    public void splashOpensTheDashboardOnTheShippedData() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted to the main looper, such as the first navigation, before anything
        // is asserted.
        ShadowLooper.idleMainLooper();

        // The nav host is the activity's primary navigation fragment, and the screen on show is
        // the host's own primary one.
        assertTrue(main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof DashboardFragment);
        assertEquals(40, AppDatabase.getInstance(main).getCityDao().getAll().size());
    }

    @Test
    public void aNotificationTapOpensTheCityOrCountryItNames() {
        // A city launch passes the city name on as DlSearchQuery; a country launch with a null
        // city passes the code on as CountryCode.
        assertEquals("Paris", openedFrom("city", "Paris", "FR", R.id.city_fragment).getString("DlSearchQuery"));
        assertEquals("FR", openedFrom("country", null, "FR", R.id.country_fragment).getString("CountryCode"));
    }

    private Bundle openedFrom(String mapType, String city, String countryCode, int destination) {
        Bundle params = new Bundle();
        params.putString("mapType", mapType);
        params.putString("city", city);
        params.putString("countryCode", countryCode);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("params", params)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        // Fails here, before the arguments are read, if the params led to another screen.
        assertEquals(destination, nav.getCurrentDestination().getId());
        return nav.getCurrentBackStackEntry().getArguments();
    }
}
