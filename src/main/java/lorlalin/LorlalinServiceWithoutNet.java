/*
 * Sends at most one local notification per registered hour per day, with no network.
 * addNotification maps an hour (0–23) to a title and a pool of messages. onStart starts a single
 * timer that, every five minutes, posts a check through handler. If an entry exists for the
 * current hour and has not been sent today, the check records today and sends one message picked
 * at random.
 */
package lorlalin;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LorlalinServiceWithoutNet extends LorlalinService {
	/**
	 * The day string works as the "already sent today" marker.
	 */
	static protected SimpleDateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd"); 

	static final class ScheduledNotification {
		static Random random = new Random();

		/**
		 * Every scheduled entry passes this same value to sendNotification.
		 */
		int id = 1; //默认参数
		String title;
		String[] messages;

		/**
		 * Null until the first send. It is kept only in memory.
		 */
		String lastSentDate;

		public ScheduledNotification(String title, String[] messages) {
			this.title = title;
			this.messages = messages;
		}
	}

	protected Timer timer;
	protected Map<Integer, ScheduledNotification> notifications = new HashMap<Integer, ScheduledNotification>(); //按小时存放的通知
	
	/**
	 * Registering the same hour again replaces the earlier entry.
	 */
	protected void addNotification(int hourOfDay, String title, String[] messages) {
		notifications.put(hourOfDay, new ScheduledNotification(title, messages));
	}

	protected void onStart(final Intent intent, int startId, final Class activityClass) {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public final void run() {
					handler.post(new Runnable() { //检查当前小时的通知，每天只发一次
						public final void run() {
							Calendar cld = Calendar.getInstance();
							ScheduledNotification ntf = notifications.get(cld.get(Calendar.HOUR_OF_DAY));
							if (ntf == null) return;
							String today = sdfD.format(cld.getTime());
							// Polling every five minutes checks each hour about twelve times; only
							// the first check that day sends.
							if (today.equals(ntf.lastSentDate)) return;
							ntf.lastSentDate = today;
							// nextInt picks an index from 0 to length-1; an empty messages array
							// would throw here.
							sendNotification(activityClass, ntf.id, ntf.title, ntf.messages[ScheduledNotification.random.nextInt(ntf.messages.length)]);
						}
					});
				}
			}, 30 * 1000, 5 * 60 * 1000); //延迟，轮询时间。
		}
	}
}
