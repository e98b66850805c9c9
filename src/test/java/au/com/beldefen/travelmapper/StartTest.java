package au.com.beldefen.travelmapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.view.DashboardFragment;
import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.SplashActivity;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheDashboardOnTheShippedData() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof DashboardFragment);
        assertEquals(40, AppDatabase.getInstance(main).getCityDao().getAll().size());
    }
}
