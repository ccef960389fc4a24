/*
 * Pays a fee point through the Utils singleton from com.unicom.dcLoader and maps its result flags
 * onto GLibPayCallback codes. init() loads the fee code array when the object is constructed.
 * pay() posts a task that hands the SDK a fee code and a CuCallback carrying the fee index and the
 * caller's callback. onActivityResult and the lifecycle hooks do nothing.
 */
package com.raldador.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

public class GLibCuPay implements GLibPay{
    private  static int  is_official_version = 0;
    private Activity activity;
    private Handler handler;
    /**
     * Static, so it is shared by all instances, and each construction overwrites it with the
     * latest array.
     */
    private static String[] feeCodes = null;
    /*
     * @brief Constructor
     * @param activity: 管理Activity
     * */
    public GLibCuPay(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        init();
    }

    private void init() {
       
        String pm = activity.getPackageName();
        feeCodes = activity.getResources().getStringArray(
                CommUtils.getResArray(pm, "glib_sms_cu_codes")
                );
        
          // The SDK's init state is only logged here; pay() does not check it.
          Log.e("GLib", "CUPay INIT   "+Utils.getInstances().isInit());
    }   
    
 

    @Override
    public void onCreate() {
	}
   

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {        
    }

    @Override
    public void onStop() {
       
    }
    
    @Override
    public void onActivityResult(int code, int resule, Intent data) {
    }


    @Override
    @SuppressLint("DefaultLocale")
    public void pay(final int feeIndex, final GLibPayCallback payCallback) {
                    // feeIndex is not range-checked. A bad index throws inside the posted task on
                    // the handler's thread rather than in the caller.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
      
                            Log.d("GLib","CUPay feeCodes"+feeCodes[feeIndex]);
                            // The SDK is given GLib.activity, a static field of GLib, not this
                            // instance's activity.
                            Utils.getInstances().pay(GLib.activity, feeCodes[feeIndex],new CuCallback(feeIndex,payCallback));
                        }
                    });     
    }

    @Override
    public GLibPayInfo getA5PayInfo(int feeIndex) {
        return null;
    }

    @Override
    public int getOper() {
        return 0xff00; //联通
    }

    @Override
    public String getName() {
        return "联通";
    }
    
    
    /*
     * @brief 取信息
     * @param key: 
     * */
    private String getString(String key) {
        int ret = CommUtils.getResString(activity.getPackageName(), key);
        // Returns null when the resource lookup yields an id of 0 or less, and otherwise returns
        // the string.
        return (ret > 0)?activity.getString(ret):null;
    }
    
    /**
     * A fresh instance is made per pay, so each pending pay keeps its own index and callback.
     */
    private class CuCallback implements Utils.UnipayPayResultListener{
        private int feeIndex;
        private GLibPayCallback payCallback;
        
        
        public CuCallback(int feeIndex,GLibPayCallback payCallback) {
            this.feeIndex = feeIndex;
            this.payCallback = payCallback;
        }

        @Override
        public void PayResult(String paycode, int flag, int flag2, String error) 
        {
            // flag 1 is reported as 1 and flag 3 as 2. Flags 0 and 2, and any other value, are
            // reported as 0. paycode, flag2 and error are ignored.
            switch (flag) {
            case 0:
                //payFailed
                payCallback.onPayResult(0, feeIndex);
                break;
            case 1:
                payCallback.onPayResult(1, feeIndex);
                break;
            case 2:
                payCallback.onPayResult(0, feeIndex);
                break;
            case 3:
                payCallback.onPayResult(2, feeIndex);
                break;
            default:
                payCallback.onPayResult(0, feeIndex);
                break;
            }
            
        }
    }
}
