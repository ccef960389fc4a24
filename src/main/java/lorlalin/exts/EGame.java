/*
 * Wraps the EgamePay SDK for channels 1 and 2: setup when the activity is created, the SDK exit
 * dialog, a more-games link, and two payment paths. Both payment methods run on the UI thread and
 * return 0 right away. They report success as 1, failure as -1 and cancel as 0 through
 * DDPurchase.payCallback.
 */
package lorlalin.exts;

import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import lorlalin.LorlalinActivity;
import lorlalin.LorlalinAppInfo;

import java.util.HashMap;
import java.util.Map;

public class EGame {
	public static final int MAIN_CHANNEL_ID_1 = 1;
	public static final int MAIN_CHANNEL_ID_2 = 2;

	public static void onActivityCreate(LorlalinActivity activity) {
		EgamePay.init(activity);
	}

	public static String getMenuMoreGame() {
		return "btn_moregame.png";
	}

	/**
	 * Opens a fixed web address on the UI thread.
	 */
	public static void onMenuMoreGame(String moreUrl) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
		    @Override
		    public final void run() {
		    	LorlalinActivity.openWebBrowser("http://play.cn");
		    }
		});
	}
	
	/**
	 * Returns false for other channels so the caller handles exit itself. Otherwise it shows the
	 * SDK exit dialog and returns true before the user chooses. Confirming ends the process, and
	 * cancelling resumes the GL surface view.
	 */
	public static boolean exitApp() {
		if (LorlalinAppInfo.mainChannelIdForPSdk() != MAIN_CHANNEL_ID_1 && LorlalinAppInfo.mainChannelIdForPSdk() != MAIN_CHANNEL_ID_2) 
			return false;
		
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
		    @Override
		    public final void run() {
				CheckTool.exit(LorlalinActivity.ddActivity, new ExitCallBack() {
					@Override
					public final void exit() {
						LorlalinActivity.terminateProcess();
					}
					@Override
					public final void cancel() { 
						LorlalinActivity.ddActivity.mGLSurfaceView.onResume(); 
					}
				});
			}
		});
		return true;
	}
	
	/**
	 * If code is null or empty, shows a toast and reports -1 without calling the SDK. Otherwise it
	 * sends code as toolsAlias.
	 */
	public static int payX(final int id, final String cpParams, final String code) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				if (code == null || code.length() == 0) {
					Toast.makeText(LorlalinActivity.ddActivity, "支付失败，产品信息不完整。", Toast.LENGTH_SHORT).show();
					DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("toolsAlias", code);
					EgamePay.pay(LorlalinActivity.ddActivity, params, new EgamePayListener() {
						@Override
						public final void paySuccess(Map<String, String> params) {
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
						}
						@Override
						public final void payFailed(Map<String, String> params, int code) {
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
							Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。(失败代码:" + code + ")", Toast.LENGTH_SHORT).show();
						}
						@Override
						public final void payCancel(Map<String, String> params) {
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 0);
						}
					});
				}
			}
		});
		return 0;
	}

	/**
	 * price arrives in whole units (cent/100 from DDPurchase.pay) and is sent as a string in
	 * toolsPrice, together with cpParams.
	 */
	public static int payForNG(final int id, final String toolsname, final String cpParams, final int price) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("toolsPrice", price + "");
				params.put("cpParams", cpParams);
				EgamePay.pay(LorlalinActivity.ddActivity, params, new EgamePayListener() {
					@Override
					public final void paySuccess(Map<String, String> params) {
						DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
					}
					@Override
					public final void payFailed(Map<String, String> params, int code) {
						DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
						Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。(失败代码:" + code + ")", Toast.LENGTH_SHORT).show();
					}
					@Override
					public final void payCancel(Map<String, String> params) {
						DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 0);
					}
				});
			}
		});
		return 0;
	}
	
}
