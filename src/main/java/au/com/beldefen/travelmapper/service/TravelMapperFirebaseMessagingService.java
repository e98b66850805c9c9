/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * local notification on "ServerNotificationChannel", and tapping it opens SplashActivity. The
 * message's data map is copied into a "params" bundle on that intent. A data-only message is only
 * logged. New registration tokens are ignored.
 */
package au.com.beldefen.travelmapper.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.SplashActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class TravelMapperFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logging.Logger2.tag("FirebaseMessaging").debug("Received firebase message from: %s", remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            logging.Logger2.tag("FirebaseMessaging").debug("Message notification title: %s, body: %s", title, body);
            // The data map is handed on even when empty, giving an empty params bundle.
            showNotification(title, body, remoteMessage.getData());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The data part is logged here; a notification hands it on as "params".
            logging.Logger2.tag("FirebaseMessaging").debug("Message data payload: %s", remoteMessage.getData());
        }
    }

    private void showNotification(String title, String text, Map data) {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            // The current time in milliseconds, cast to int, keeps only the low 32 bits and may be
            // negative. It serves as both notification ID and request code, so messages in
            // different milliseconds do not replace each other.
            int notifyId = (int) System.currentTimeMillis();
            Intent intent = new Intent(this.getApplicationContext(), SplashActivity.class);
            Bundle params = new Bundle();
            // Each data entry is copied as a string extra under its own key; the casts assume
            // String keys and values.
            for (Object key : data.keySet()) params.putString((String) key, (String) data.get(key));
            intent.putExtra("params", params);
            // Opening from the notification starts SplashActivity in a fresh task, clearing any
            // existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(this.getApplicationContext(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ServerNotificationChannel")
                    .setSmallIcon(R.drawable.ic_server_notification)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setGroup("ServerNotificationGroup")
                    .setContentIntent(pending)
                    .setAutoCancel(true);

            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notifyId, notificationBuilder.build());
        } else {
            // Only a warning is logged; the notification is not queued to be shown later.
            logging.Logger2.tag("FirebaseMessaging").warn("No notification permission granted so no notification was created for the firebase message.");
        }
    }
}
