/*
 * Base service whose onStartCommand passes each start to the subclass's onStart, with
 * LorlalinActivity as the target. sendNotification posts a notification that opens the given
 * activity and clears itself when tapped.
 */
package lorlalin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class LorlalinService extends Service {
	protected Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) { return null; }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId, LorlalinActivity.class);
		// START_STICKY makes the system recreate the service after killing it, with a null intent.
		return START_STICKY;
	}

	protected abstract void onStart(Intent intent, int startId, Class activityClass);

	protected void sendNotification(Class activityClass, int id, String title, String content) { //通知栏消息，点击打开游戏
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 a channel is required, and creating the same channel id again only
			// updates it.
			nm.createNotificationChannel(new NotificationChannel("lorlalin", "游戏通知", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "lorlalin");
		} else {
			builder = new Notification.Builder(this);
		}
		// id also serves as the request code, so each notification id keeps its own PendingIntent;
		// the mutability flag is required on API 31 and later.
		PendingIntent pi = PendingIntent.getActivity(this, id, new Intent(this, activityClass), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		nm.notify(id, builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(content)
			.setContentIntent(pi).setAutoCancel(true).build());
	}
}
