/*
 * Follows a notification's content intent through SplashActivity into MainActivity the way a
 * user's tap would, and returns the fragment that MainActivity's navigation ends up showing, so a
 * test can check where the tap lands.
 */
package au.com.beldefen.travelmapper.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.SplashActivity;

/** Taps a notification as the user does: its intent opens SplashActivity, which opens MainActivity. */
final class NotificationTap {

    static Fragment open(Notification notification) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Fails early if the notification would open anything other than SplashActivity.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // MainActivity is built from the intent SplashActivity started, so the notification's
        // extras reach it only if SplashActivity passes them on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Without idling, the navigation host may not yet have committed its destination, and the
        // lookup below could find no fragment.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
