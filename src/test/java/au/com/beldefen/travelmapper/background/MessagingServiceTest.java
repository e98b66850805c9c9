/*
 * Feeds remote messages straight into a messaging service built by Robolectric and reads back what
 * the notification manager holds. With permission granted, a message that has a notification part
 * is posted on its own channel with its title and text, and its tap opens the country map named in
 * the data. Without permission, or without a notification part, nothing appears.
 */
package au.com.beldefen.travelmapper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.service.TravelMapperFirebaseMessagingService;
import au.com.beldefen.travelmapper.view.CountryMapFragment;

/** Push messages, delivered to the messaging service as the host delivers them. */
public class MessagingServiceTest extends AppTest {

    /**
     * A data payload naming a country map for JP, with the mapType and countryCode keys that
     * StartTest passes in params.
     */
    private final Map<String, String> japan = Map.of("mapType", "country", "countryCode", "JP");

    private List<Notification> posted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedNotificationIsShownAndItsTapOpensTheCountryMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TravelMapperFirebaseMessagingService service = Robolectric.setupService(TravelMapperFirebaseMessagingService.class);
        service.onNewToken("token");
        service.onMessageReceived(new RemoteMessage("sender", new RemoteMessage.Notification("Japan", "Visit Japan"), japan));

        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        // Server pushes use a channel of their own, separate from the location channel that
        // LocationTrackerWorkerTest expects.
        assertEquals("ServerNotificationChannel", shown.getChannelId());
        assertEquals("Japan", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Visit Japan", shown.extras.getString(Notification.EXTRA_TEXT));
        Fragment screen = NotificationTap.open(shown);
        assertTrue(screen instanceof CountryMapFragment);
        assertEquals("JP", screen.getArguments().getString("CountryCode"));
    }

    @Test
    public void nothingIsShownForADataOnlyMessageOrWithoutPermission() {
        TravelMapperFirebaseMessagingService service = Robolectric.setupService(TravelMapperFirebaseMessagingService.class);
        // Sent before permission is granted, so it must not be posted.
        service.onMessageReceived(new RemoteMessage("sender", new RemoteMessage.Notification("Japan", "Visit Japan"), japan));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Permission is granted now, but the null notification part leaves a data-only message,
        // which must not be posted either.
        service.onMessageReceived(new RemoteMessage("sender", null, japan));
        // One assertion covers both messages: neither may leave a notification.
        assertTrue(posted().isEmpty());
    }
}
