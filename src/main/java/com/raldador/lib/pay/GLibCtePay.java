/*
 * Starts a bundled SDK's pay activity for one fee point and turns that activity's result into a
 * GLibPayCallback report. The constructor loads fee codes, names and amounts as parallel resource
 * arrays that are indexed by the same feeIndex. pay() posts a task to the handler; that task
 * stores the callback under the fee index and starts the activity with feeIndex as the request
 * code. onActivityResult must be forwarded that request code, since it uses it to find and remove
 * the callback and report a result. The lifecycle hooks do nothing.
 */
package com.raldador.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.estore.ui.CTEStoreSDKActivity;
import com.raldador.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Locale;

public class GLibCtePay implements GLibPay {
    /**
     * Used for resource lookups, for reading the requested orientation and for starting the pay
     * activity.
     */
    protected Activity m_activity = null; 
    /* 计费点代码 */
    protected String[] m_feeCodes = null;
    /* 计费点金额 */
    protected String[] m_feeMoneys = null;
    /* 计费点名称 */
    protected String[] m_feeNames = null;
    /* 渠道ID */
    protected String m_channel = null;
    /* Handler */
    protected Handler m_handler = null; 
    /* uid */
    protected int m_pay_uid = 0;
    /* 回调 SET */
    protected HashMap<String, GLibPayCallback> m_callback_set = null;
    
    /*
     * @brief Constructor 
     * @param activity: 管理Activity
     * */
    public GLibCtePay(Activity activity) {
        m_activity = activity;
        // Handler() binds to the constructing thread's Looper, so the task posted by pay() runs on
        // that thread.
        m_handler = new Handler();
        // Resources are found by name through CommUtils. Each array is indexed by feeIndex, so all
        // three arrays must line up entry by entry.
        m_feeCodes = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(), 
                        "glib_sms_cte_codes"));
        m_feeNames = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(),
                        "glib_sms_fee_names"));
        m_feeMoneys = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(),
                        "glib_sms_fee_moneys"));
        m_channel = activity.getString(
                CommUtils.getResString(activity.getPackageName(), 
                        "glib_sms_cte_channel"));
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
      
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int feeIndex, int resule, Intent data) {
        Log.e("GLib", "GLibCtePay feeIndex:" + feeIndex );       
        Bundle bundle = data == null ? null : data.getExtras();
        // No result data (the user backed out of the pay screen) counts as a cancel.
        int nRespcode = bundle == null ? 3 : bundle.getInt("resultCode");
        if (m_callback_set == null) return; // no pay has started: the result is not ours
        // The key is built the same way as in pay(). Removing it before dispatch means a second
        // result for the same index finds no callback and returns below.
        GLibPayCallback callback = m_callback_set.get("" + feeIndex);
        m_callback_set.remove("" + feeIndex);
        Log.e("GLib", "GLibCtePay check callback" );
        if( callback == null ) {
            Log.e("GLib", "GLibCtePay callback is null" );
            return;
        } else {
            // resultCode 0 is reported as 1, resultCode 3 (including the missing-extras case) as
            // 2, and any other value as 0.
            if (nRespcode == 0) {
                Log.e("GLib", "GLibCtePay success" );
                callback.onPayResult(1, feeIndex);
            } else if (3 == nRespcode) {
                Log.e("GLib", "GLibCtePay user cancel" );
                callback.onPayResult(2, feeIndex);
            } else {
                 Log.e("GLib", "GLibCtePay failed." );
                 callback.onPayResult(0, feeIndex);
           }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void pay(final int feeIndex, final GLibPayCallback payCallback){
        // Only the upper bound is checked. In that case the failure (0) is reported synchronously
        // and nothing is posted.
        if ( m_feeCodes == null || m_feeCodes.length <= feeIndex ) {
            Log.e("GLib", "the config for feecodes is wrong");
            payCallback.onPayResult(0, feeIndex);
            return;
        }
        
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                // Created lazily here. Until the first posted task runs, onActivityResult returns
                // early.
                if( m_callback_set == null ) {
                    m_callback_set = new HashMap<String, GLibPayCallback>();
                }
              
                Intent i = new Intent();
                //设置即将启动的Activity类
                i.setClass(m_activity, CTEStoreSDKActivity.class);
                
                //设置指定计费点
                Bundle bundle = new Bundle();
                // Only m_feeCodes' length was checked, so m_feeNames and m_feeMoneys also need at
                // least feeIndex+1 entries.
                String codes = m_feeCodes[feeIndex];
                bundle.putString("appcode", codes);   
                
                bundle.putString("channelId", m_channel);   
                // True for any requested orientation other than portrait.
                bundle.putBoolean("ScreenHorizontal", (m_activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));        
                bundle.putString("chargeName", m_feeNames[feeIndex]);
                
                bundle.putInt("priceType", 0);
                // Money is stored in hundredths, so "600" becomes 6.0 and is sent as "6.00", with a
                // point whatever the device's locale.
                float value = Float.parseFloat(m_feeMoneys[feeIndex])/100;
                String fee_money = String.format(Locale.US, "%.2f", value);
                bundle.putString("price", fee_money);
                bundle.putString("requestId", "1000956");
                // Stored before the activity starts so the result can find it. A second pay for
                // the same index replaces the earlier callback.
                m_callback_set.put("" + feeIndex, payCallback);
                
                i.putExtras(bundle);
                // feeIndex comes back as the first argument of onActivityResult and selects the
                // stored callback.
                m_activity.startActivityForResult(i, feeIndex);
            }});
        
    }

    @Override
    public GLibPayInfo getA5PayInfo(int feeIndex) {
        // This payer supplies no pay info and always returns null.
        return null;
    }

    @Override
    public int getOper() {
        return 0;
    }

    @Override
    public String getName() {
        return "天翼";
    }

}
