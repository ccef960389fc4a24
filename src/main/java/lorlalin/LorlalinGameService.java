/*
 * Registers two reminders through addNotification, each with a number, a title and two alternative
 * texts.
 */
package lorlalin;

public class LorlalinGameService extends LorlalinServiceWithoutNet { //游戏的每日提醒，无网络时使用
	@Override
	public void onCreate() {
		super.onCreate();
		addNotification(12, "午间休息", new String[] {"午饭过后，来玩一局放松一下吧！", "中午好，游戏里的伙伴在等你哦。"});
		addNotification(20, "晚上好", new String[] {"忙碌了一天，快来游戏里放松一下！", "今天还没有上线哦，快来看看吧。"});
	}
}
