/*
 * Pays through TencentUnipayAPI, choosing the payment entry call by the operator type read at
 * construction. The constructor loads resource strings and arrays and creates smsAPI. For type 0
 * or -1 it also sets the MM parameters and a placeholder callback, then calls init(0). pay() posts
 * a task that, according to type, installs a new callback object and calls either
 * smsMobileMMPayEntry or smsPayEntry. Both inner callback classes write the outer feeIndex and
 * m_payCallback in their constructors, so the most recently built callback decides which pay a
 * result is reported for. onDestroy releases smsAPI.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldador.lib.util.CommUtils;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;

import java.util.HashMap;

/*
 * @class GLibQqPay 
 * */
public class GLibQqPay implements GLibPay{
    
   
    /**
     * These statics are shared across instances and reloaded by each constructor.
     */
    private static String qq_mmw_appId = null;
    private static String qq_mmw_appKey = null;
    private static String[] qq_mmw_feeCodes = null;
    
    private static String[] qq_cu_feeCodes = null;
    private static String[] qq_ct_feeCodes = null;
    private static boolean bInitFinished = false;

    private Handler handler;
    private String m_offer_id;
    private String m_channel_id;
	private String m_game_id;
	private String m_game_name;
	
	/**
	 * Shared, mutable pay state. It is written only by the inner callback constructors and read
	 * when a result arrives.
	 */
	private int feeIndex = -1;
    private GLibPayCallback m_payCallback;
		
    private TencentUnipayAPI smsAPI;
    private String[] strfeePoint = null;
	private String[] strgoods = null;
    private String[] strfeeName = null;
	private String[] strfeeMoney = null;
    
    
    /**
     * Stays -1 until the constructor reads the operator, and selects the branch in pay().
     */
    private int type = -1;

    TencentUnipayCallBack callBack = new TencentUnipayCallBack() {
        @Override
        public void OnResult(int resultCode, String reslutMsg)
        {
            // resultCodes 0 and 1 are reported as 1, resultCode 2 as 3, and anything else as 0.
            if (resultCode == 0) {
                m_payCallback.onPayResult(1, feeIndex);
            } else if (resultCode == 2) {
                m_payCallback.onPayResult(3, feeIndex);
            } else if (resultCode == 1) {
                m_payCallback.onPayResult(1, feeIndex);
            } else {
                m_payCallback.onPayResult(0, feeIndex);
            }
        }
    };
        
  

    /*
     * @brief Constructor 
     * @param activity: 管理Activity
     * */
    public GLibQqPay(Activity activity) {
    		
    		bInitFinished = false;
            handler = new Handler();

        
     //获取运营商类型
            TencentUnipayOperatorInfo operatorInfo = new TencentUnipayOperatorInfo(activity);
            // The value read here picks the switch branch in pay() for the rest of this object's
            // life.
            type = operatorInfo.getOperator();
            Log.e("GLib:QqPay:", "operator " + type);        
            
            //mmsdk
     String pm = activity.getPackageName();
     qq_mmw_appId = activity.getString(
     				CommUtils.getResString(pm, "glib_sms_qq_mmw_app_id"));
     qq_mmw_appKey = activity.getString(
     				CommUtils.getResString(pm, "glib_sms_qq_mmw_app_key"));
     qq_mmw_feeCodes = activity.getResources().getStringArray(
     				CommUtils.getResArray(pm, "glib_sms_qq_mmw_codes"));  
     qq_ct_feeCodes = activity.getResources().getStringArray(
    		 		CommUtils.getResArray(pm, "glib_sms_qq_ct_codes"));  
     qq_cu_feeCodes = activity.getResources().getStringArray(
    		 		CommUtils.getResArray(pm, "glib_sms_qq_cu_codes"));  
     strfeeName = activity.getResources().getStringArray(
 					CommUtils.getResArray(pm, "glib_sms_fee_names"));
     strfeeMoney = activity.getResources().getStringArray(
 					CommUtils.getResArray(pm, "glib_sms_fee_moneys"));  
     m_offer_id=activity.getString(
            		CommUtils.getResString(pm, "qq_offer_id"));
     
     m_channel_id=activity.getString(
     		CommUtils.getResString(pm, "qq_channel_id"));
     m_game_id=activity.getString(
     		CommUtils.getResString(pm,"qq_game_id"));
     m_game_name=activity.getString(
    		 CommUtils.getResString(pm, "glib_game_info_name"));
            smsAPI = new TencentUnipayAPI(activity);
            // 0: mobile, -1: unknown
            if(type == 0 || type==-1 ){
            	//set MM params
            	smsAPI.setMobileGameBase(12);
            	// The no-argument callback leaves m_payCallback null, so a billing result arriving
            	// before any pay reports nothing.
            	smsAPI.setTencentUnipayMobileMMParams(qq_mmw_appId, qq_mmw_appKey);
            	//setCallback
            	smsAPI.setCallBack(new mmMobilepayCallBack());
            }
            // init(0) runs for every operator type, whether or not the MM setup above ran.
            smsAPI.init(0);
            
    }

    
    
    /*
     * @brief 调用Tencent Unipay 支付
     * */
    @Override
    public void pay(final int feeIndex, final GLibPayCallback payCallback) {
            
            
            // These logs index all three code arrays, so each array needs at least feeIndex+1
            // entries. Otherwise pay() throws in the caller before anything is posted.
            Log.e("GLib", "QqPay mmwfeeCodes" + qq_mmw_feeCodes[feeIndex]+"feeIndex"+feeIndex);
            Log.e("GLib", "QqPay cufeeCodes" + qq_cu_feeCodes[feeIndex]+"feeIndex"+feeIndex);
            Log.e("GLib", "QqPay ctfeeCodes" + qq_ct_feeCodes[feeIndex]+"feeIndex"+feeIndex);
           
		 	handler.post(new Runnable() {
                @Override
                public void run() {
				    Log.e("GLib", "type" + type);
                    // Cases 0 and default (which covers -1) make the same MM entry call. Cases 1
                    // and 2 use smsPayEntry with different game-base settings and item codes.
                    switch (type) {
                    case 0:
                    	//mmsdk
                    	smsAPI.setCallBack(new mmMobilepayCallBack(feeIndex, payCallback));
						smsAPI.setMobileGameBase(12);
						try {
						// The amount uses integer division: "600" becomes 6 and is sent as "6",
						// and "650" also becomes "6". NumberFormatException extends
						// IllegalArgumentException, so a non-numeric cu code or amount is caught
						// below, and no result is reported.
						smsAPI.smsMobileMMPayEntry(qq_mmw_feeCodes[feeIndex], "pilizhanji",
										m_offer_id, m_channel_id, m_game_id, m_game_name, qq_ct_feeCodes[feeIndex],
										strfeeName[ feeIndex], Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""+(Integer.parseInt(strfeeMoney[feeIndex]))/100);
						} catch (SecurityException e) {
							e.printStackTrace();
							Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							Log.e("GLib:QqPay:", "LaunchMobileMMGameBase "+type);						
					    }	
										
                        break;
                    // This case passes the ct code as the item code. Any exception is caught and
                    // only logged, so no result is reported.
                    case 1:

                    	Log.e("GLib", "OPERATOR_TELECOM"+feeIndex);
                    	smsAPI.setCallBack(new SmsPayCallBack(feeIndex, payCallback));
						smsAPI.setTelecomGameBase(20);
						try {
							Log.e("GLib", "m_offer_id"+m_offer_id);
						smsAPI.smsPayEntry(m_offer_id, m_channel_id, 
								 			m_game_id, m_game_name, qq_ct_feeCodes[feeIndex],
								 			strfeeName[feeIndex], Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""+(Integer.parseInt(strfeeMoney[feeIndex]))/100);
						Log.e("GLib", "m_game_name"+m_game_name);
						
						}catch (Exception e) {
						Log.e("GLib", "smsAPI"+String.valueOf(smsAPI));
                    }
                        break;
                    // This case passes the cu code both as the item code and as the parsed int
                    // argument. With no try here, a parse failure propagates out of run() on the
                    // handler's thread.
                    case 2:

                    	Log.e("GLib", "OPERATOR_TELECOM"+feeIndex);
                    	smsAPI.setCallBack(new SmsPayCallBack(feeIndex, payCallback));
						smsAPI.setUnicomGameBase(1);
						smsAPI.smsPayEntry(m_offer_id, m_channel_id,
								m_game_id, m_game_name, qq_cu_feeCodes[feeIndex],
								strfeeName[feeIndex],  Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""+(Integer.parseInt(strfeeMoney[feeIndex]))/100);
                        break;
                    // Reached for -1 and for any type other than 0, 1 or 2. It repeats case 0.
                    default:
    		                //MM sdk                    
                    	smsAPI.setCallBack(new mmMobilepayCallBack(feeIndex, payCallback));
    					smsAPI.setMobileGameBase(12);
    					try {
    					smsAPI.smsMobileMMPayEntry(qq_mmw_feeCodes[feeIndex], "pilizhanji",
    									m_offer_id, m_channel_id, m_game_id, m_game_name, qq_ct_feeCodes[feeIndex],
    									strfeeName[ feeIndex], Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""+(Integer.parseInt(strfeeMoney[feeIndex]))/100);
    					} catch (SecurityException e) {
    						e.printStackTrace();
    						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
    					} catch (IllegalArgumentException e) {
    						e.printStackTrace();
    						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase "+type);						
    				    }	
                        break;
                    }
                }
            });            
            
       
    }


    @Override
    public void onCreate() {
    	
    }


    @Override
    public void onDestroy() {

    	// The method name destory is used as the API spells it.
    	if (smsAPI != null)
    	{
    		smsAPI.destory();
    	}
		
    }

    
    @Override
    public void onResume() 
    {
    }

    @Override
    public void onPause() 
    {	
    }


    @Override
    public void onStart() 
    {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int code, int resule, Intent data) {
    }

    
    @Override
    public GLibPayInfo getA5PayInfo(int feeIndex) {
        return null;
    }
    
    @Override
    public int getOper() {
        return 1;
    }
    
    @Override
    public String getName() {
        return "QQ";
    }
    /**
     * 回调类
     */
    private class SmsPayCallBack implements TencentUnipayCallBack
	{
		/**
		 * The constructor overwrites the outer fields, so a pay started after this one takes over
		 * where results are reported.
		 */
		public SmsPayCallBack(int fee, GLibPayCallback payCallback)
		{
			feeIndex = fee;
			m_payCallback = payCallback;
			
		}
		
		@Override
		public void OnResult(int resultCode, String reslutMsg)
		{
			// 0 is reported as 1 and 2 as 3. resultCode 1 produces no report at all, and any other
			// value is reported as 0.
			if (resultCode == 0)
			{
                m_payCallback.onPayResult(1, feeIndex);
			} else if (resultCode == 2) {
				m_payCallback.onPayResult(3, feeIndex);
            } else if(resultCode != 1){
                m_payCallback.onPayResult(0, feeIndex);
            }
		}
	}
    private class mmMobilepayCallBack implements TencentUnipayMMMobilepayCallBack{
        public mmMobilepayCallBack(int fee, GLibPayCallback payCallback){
            
            feeIndex = fee;
            m_payCallback = payCallback;
        }
        /**
         * A placeholder, used in the constructor before any pay. It clears the shared state so
         * that results before the first pay are ignored.
         */
        public mmMobilepayCallBack() {
        
        	feeIndex = -1;
        	m_payCallback = null;
        }
        @Override
        public void onBillingFinish(int code, HashMap arg2,String arg3){
			// Reports 1 for the MM success codes that GLibMmwPay accepts, else 0.
			if (m_payCallback != null)
			{
				m_payCallback.onPayResult((code == 1030000 || code == 1020000 || code == 1090003) ? 1 : 0, feeIndex);
			}	
        }
        
        @Override
        public void onInitFinish(String arg0){
        	// Sets the shared static flag once MM init completes.
        	bInitFinished = true;
        }
    }
}
