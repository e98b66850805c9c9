/*
 * Drives the real start path under Robolectric. The splash activity is built, and the intent it
 * started is handed to MainActivity. The main looper then runs for a while so the dashboard can
 * load. Finally the window is drawn into a bitmap at the configured screen size and saved as a
 * PNG.
 */
package au.com.beldefen.travelmapper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.SplashActivity;

/**
 * Starts the app in its host: SplashActivity opens MainActivity on the dashboard, whose window is
 * drawn to target/dashboard.png. Run by name (see README "Start"); the default test run leaves
 * it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void startsOnTheDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Twenty rounds of 100 ms real sleep and 100 ms of looper time: other threads get about
        // two seconds, and each idle runs what they posted to the main looper in the meantime.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = main.getWindow().getDecorView();
        // The decor view was laid out for the w411dp-h891dp-xhdpi qualifiers, so its own width and
        // height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false if the bitmap cannot be written, and that fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Dashboard drawn to " + png.getAbsolutePath());
    }
}
