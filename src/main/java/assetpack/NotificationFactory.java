/*
 * Creates a Notification.Builder tied to the given channel id; this constructor needs API level 26
 * or later.
 */
package assetpack;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationFactory {
	public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}
}
