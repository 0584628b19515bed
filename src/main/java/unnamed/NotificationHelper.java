/*
 * Posts a notification that clears when tapped and uses the default sound, lights and vibration.
 * The builder gets the icons, texts, tap intent and current time, and posting with the same id
 * replaces the earlier notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

public class NotificationHelper {

	public static void showNotification(Context context, int id, PendingIntent pendingIntent, 
			String contentTitle, String contentText, int smallIconResourceId, int largeIconResourceId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
			.setSmallIcon(smallIconResourceId)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					largeIconResourceId)).setContentTitle(contentTitle)
			.setContentText(contentText)
			.setContentIntent(pendingIntent)
			.setWhen(System.currentTimeMillis());
		Notification notification;
		// Builder.build exists from Jelly Bean on; older versions use getNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		// Flags and defaults are ORed in after building, so they add to what the builder set
		// instead of replacing it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(id, notification);
	}
	
}
