package au.com.beldefen.travelmapper;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainActivityWithDashboard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getSupportFragmentManager().getPrimaryNavigationFragment());
        org.junit.Assert.assertEquals(40, au.com.beldefen.travelmapper.db.AppDatabase.getInstance(main).getCityDao().getAll().size());
    }
}
