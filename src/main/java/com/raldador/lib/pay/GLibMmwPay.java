/*
 * Pays through the mm.purchasesdk Purchase singleton, with this object serving as its
 * OnPurchaseListener. The constructor reads the app id, app key and fee codes, sets the app info
 * and starts Purchase.init; when the SDK calls onInitFinish, bInitFinished is set. Until then,
 * pay() reports 0 at once. Otherwise pay() saves the callback and the fee index in fields and
 * posts the order. onBillingFinish reports the result and clears both fields, so only one pay can
 * be pending at a time. onResume and onPause forward to MobileAgent.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.raldador.lib.util.CommUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/*
 * @class GLibMmwPay 
 * */
public class GLibMmwPay implements GLibPay, OnPurchaseListener {
    /**
     * These statics are shared by all instances, and each constructor overwrites them.
     */
    private static String appId = null;
    private static String appKey = null;
    private static String[] feeCodes = null;
    /**
     * Holds -1 whenever no pay is pending. onBillingFinish reports with this value.
     */
    private int lastFeeIndex = -1;
    /**
     * Reset to false by each constructor and set to true only by onInitFinish.
     */
    private static boolean bInitFinished;
    private Handler handler = null;
    private static Purchase purchase;
    private GLibPayCallback payCallback = null;
    private Activity activity;

    
    public GLibMmwPay(Activity activity) {
        this.activity = activity;        
        purchase = Purchase.getInstance();
        bInitFinished = false;
        handler = new Handler();
        appId = activity.getString(
                CommUtils.getResString(activity.getPackageName(), 
                        "glib_sms_mmw_app_id"));
        appKey = activity.getString(
                CommUtils.getResString(activity.getPackageName(), 
                        "glib_sms_mmw_app_key"));
        feeCodes = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(), 
                        "glib_sms_mmw_codes"));
        
        try {
            // A failure is only printed and construction continues. pay() sets the app info again
            // before each order.
            purchase.setAppInfo(appId, appKey, 1);
        } catch (final Exception e1) {
            e1.printStackTrace();
        }

        try {
            // Registers this object as the listener, so both onInitFinish and onBillingFinish
            // arrive here.
            Purchase.getInstance().init(activity, this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        Log.e("GLib:MMWPay:", "smsInit");
    }
    
    @Override
    public void onActivityResult(int code, int resule, Intent data) {
    }
  
    @Override
    public void onBillingFinish(String error_code, final HashMap<String, Object> info) { 
        // the method is the same as "onBillingFinish" of "OnPurchaseListener"
        if (("1030000".equalsIgnoreCase(error_code)
            || "1020000".equalsIgnoreCase(error_code)
            || "1090003".equalsIgnoreCase(error_code))
            && (payCallback != null)) {
            if (info != null) {
                Log.e("GLib:MMWPay:", "PAY_SUCCESS code:" + error_code + "HashMap:" + info);
                payCallback.onPayResult(1, lastFeeIndex);
            }
        } else if (payCallback != null){
            Log.e("GLib:MMWPay:", "PAY_FAIL " + error_code);
            payCallback.onPayResult(0, lastFeeIndex);
        }
        // Clearing both fields makes any later billing report with no pending pay a no-op.
        lastFeeIndex = -1;
        payCallback = null;
    }
    
    @Override
    public void onInitFinish(final String arg0) {
        bInitFinished = true;
    }
    
    @Override
    public void onAfterApply() {
    }
    
    @Override
    public void onAfterDownload() {
    }
    
    @Override
    public void onBeforeApply() {
    }
    
    @Override
    public void onBeforeDownload() {
    }
    
    @Override
    public void onQueryFinish(final String arg0, final HashMap<String, Object> arg1) {
    }
    
    @Override
    public void onUnsubscribeFinish(final String arg0) {
    }
    
    @Override
    public void onCreate() {
        Log.e("GLib:MMWPay", String.valueOf(appId));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        Log.d("GLib:MMWPay onResume", "activity: " + activity);
        MobileAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        Log.e("GLib:MMWPay onPause", "activity: " + activity);
        MobileAgent.onPause(activity);
    }

    @Override
    public void onStop() {
        Log.e("GLib:MMWPay onStop", "nothing");
    }

    @Override
    public void onDestroy() {
        Log.e("GLib:MMWPay onDestroy", "nothing");
    }
    
    @Override
    public void pay(final int feeIndex, final GLibPayCallback payCallback) {
        // The callback is stored even when init has not finished, and is then left in place after
        // the immediate 0 report.
        this.payCallback = payCallback;
        if (!bInitFinished) {
            payCallback.onPayResult(0, feeIndex);
        } else {
            // A second pay before the first one finishes overwrites both the index and the
            // callback.
            lastFeeIndex = feeIndex;
            Log.e("Glib:MMWPay Start", "feeCodes：" + feeCodes[feeIndex] + " feeIndex: " + feeIndex);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("Glib:MMWPay Startpay run", "handler MM SDK pay");
                    try {
                        purchase.setAppInfo(appId, appKey, 1);
                    } catch (final Exception e) {
                         e.printStackTrace();
                    } 
                    
                    try {
                        // The quantity is 1. The result is delivered to onBillingFinish because
                        // GLibMmwPay.this is passed as the listener.
                        purchase.order(activity, feeCodes[feeIndex], 1,
                            "dododo", false, GLibMmwPay.this);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
    @Override
    public GLibPayInfo getA5PayInfo(int feeIndex) {
        return null;
    }

    @Override
    public int getOper() {
        return 0x00FF;
    }

    @Override
    public String getName() {
        return "移动MM弱";
    }
}
