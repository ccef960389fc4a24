/*
 * Login screen that checks the typed account and password, posts a GLibLoginUpCmd to the
 * glib_sns_url endpoint, and handles the reply. onFinished and onError only send messages to
 * handler, which stores sid and nick on success, shows a toast and re-enables the buttons that the
 * sure button disabled during the request. Cancel and register both finish this activity, and
 * register first opens GLibRegisterActivity; the back key is ignored.
 */
package com.raldador.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.lib.data.GLibMemDataManager;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.userrecord.GLibCmdTransfer;
import com.raldador.lib.userrecord.GLibLoginUpCmd;
import com.raldador.lib.util.CommUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GLibLoginActivity extends Activity implements GLibHttpCallback
{
	
	private Button btnSure = null;
	private Button btnCancle = null;
	private Button btnRegister = null;
	private EditText inputName = null;
	private EditText inputPassword = null;
	
	/**
	 * Message 1 carries the parsed reply; any other what value, such as 2 from onError, skips the
	 * switch and only restores the buttons.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message m)
		{
			switch(m.what)
			{
			case 1:
			{
				JSONObject ret = (JSONObject)m.obj;
				String tip = "网络数据异常。";
				try 
				{
					// Code 1 means success and any other code shows the server's msg. A missing
					// field throws and keeps the default tip, so the empty JSONObject sent by
					// onFinished for non-JSON data shows 网络数据异常。
					int errno = ret.getInt("code");
					if (errno == 1) 
					{
						String sid = ret.getString("sid");
						String nick = ret.getString("nick");
						// sid and nick are stored through setEncryptValue before the activity
						// finishes.
						GLibMemDataManager.shareDataManager().setEncryptValue("sid", sid);
						GLibMemDataManager.shareDataManager().setEncryptValue("nick", nick);
						GLibLoginActivity.this.finish();
						tip = nick + " 你好，欢迎回来。";
					}else
						tip = ret.getString("msg");
				} catch (JSONException e) {}
				// An empty msg from the server shows no toast.
				if (tip.length() > 0)Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
				break;
			}
			}
			// Runs for every message, success or failure.
			btnSure.setEnabled(true);
			btnSure.setText("确定");
			btnCancle.setEnabled(true);
			btnRegister.setEnabled(true);
			super.handleMessage(m);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(CommUtils.getResLayout(getPackageName(),"glib_sns_login"));
		
		this.btnSure = (Button)this.findViewById(CommUtils.getResId(getPackageName(), "glib_sns_login_btn_sure"));
		this.btnCancle = (Button)this.findViewById(CommUtils.getResId(getPackageName(), "glib_sns_login_btn_cancle"));
		this.btnRegister = (Button)this.findViewById(CommUtils.getResId(getPackageName(), "glib_sns_login_btn_register"));
		this.inputName = (EditText)this.findViewById(CommUtils.getResId(getPackageName(), "glib_sns_login_input_name"));
		this.inputPassword = (EditText)this.findViewById(CommUtils.getResId(getPackageName(), "glib_sns_login_input_password"));
		
		this.btnSure.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The account is trimmed but the password is not, so spaces stay in the password
				// and are then rejected by the character check below.
				String account = inputName.getText().toString().trim();
				String password = inputPassword.getText().toString();
				if (account.length() <= 0 || password.length() <= 0)
				{
					Toast.makeText(getApplicationContext(), "用户名或密码 不能为空。", Toast.LENGTH_SHORT).show();
					return;
				}
				String regEx = "[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+";
				Pattern pattern = Pattern.compile(regEx);
				if (pattern.matcher(account).find() == false)
				{
					Toast.makeText(getApplicationContext(), "用户名格式错误，请返回检查。", Toast.LENGTH_SHORT).show();
					return;
				}
				// The password is rejected if it contains any listed punctuation or a space, so
				// "abc_123" passes and "abc.123" fails; characters outside this list are not
				// checked.
				String pwdReg = "[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+";
				Pattern pwdPattern = Pattern.compile(pwdReg);
				if (pwdPattern.matcher(password).find()) 
				{
					Toast.makeText(getApplicationContext(), "密码只能包含数字、字母和下划线。", Toast.LENGTH_SHORT).show();
					return;
				}
				try 
				{
					GLibLoginUpCmd login = new GLibLoginUpCmd();
					login.setAccount(account);
					login.setPwd(password);
					// The buttons are disabled only after post returns without throwing, so a
					// failed post leaves the form usable.
					GLibCmdTransfer.post(GLibLoginActivity.this.getString(CommUtils.getResString(getPackageName(), "glib_sns_url")), login, GLibLoginActivity.this);
					
					btnSure.setEnabled(false);
					btnSure.setText("登陆中...");
					btnCancle.setEnabled(false);
					btnRegister.setEnabled(false);
					
				} catch (Exception e) {}
			}
		});
		
		
		this.btnCancle.setOnClickListener(new View.OnClickListener() 	
		{		
			@Override
			public void onClick(View arg0) 
			{
				GLibLoginActivity.this.finish();
			}
		});		
		
		this.btnRegister.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				CommUtils.gotoActivity(GLibLoginActivity.this,GLibRegisterActivity.class);
				GLibLoginActivity.this.finish();
			}
		});
	}
	
	
	//禁止返回
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
	
			// Back is swallowed, so the screen is left only through sure, cancel or register.
			return false;
		}
		return super.onKeyDown(keyCode, event);	
		
	}
	
	@Override
	public void onFinished(String data) 
	{
		
		JSONObject ret;
		try
		{
			// A parsed reply goes to handler as message 1; a parse failure falls through to the
			// empty-object message below.
			ret = new JSONObject(data);
			Message msg = new Message();
			msg.obj = ret;
			msg.what = 1;
			handler.sendMessage(msg);
			return;
		} 
		catch (JSONException e) 
		{
		}
		handler.sendMessage(handler.obtainMessage(1, new JSONObject())); //应答不是JSON：按无code处理，提示"网络数据异常。"
	}

	@Override
	public void onError(String msg) 
	{
		// What value 2 has no case, so the handler only re-enables the buttons, with no toast.
		handler.sendEmptyMessage(2);
	}




}
