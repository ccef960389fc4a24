/*
 * Registration screen built on the login layout. It checks the entered account and password, posts
 * a GLibRegisterUpCmd through GLibCmdTransfer, and disables both buttons until a reply arrives.
 * onFinished and onError arrive from the network side and move to the UI thread. A reply with code
 * 1 stores sid and nick encrypted in GLibMemDataManager and closes the screen.
 */
package com.raldador.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.lib.data.GLibMemDataManager;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.userrecord.GLibCmdTransfer;
import com.raldador.lib.userrecord.GLibRegisterUpCmd;
import com.raldador.lib.util.CommUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面：使用登陆界面的布局，隐藏注册按钮
 */
public class GLibRegisterActivity extends Activity implements GLibHttpCallback
{
	private Button btnSure = null;
	private Button btnCancle = null;
	private EditText inputName = null;
	private EditText inputPassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String pm = getPackageName();
		setContentView(CommUtils.getResLayout(pm, "glib_sns_login"));

		btnSure = (Button)findViewById(CommUtils.getResId(pm, "glib_sns_login_btn_sure"));
		btnCancle = (Button)findViewById(CommUtils.getResId(pm, "glib_sns_login_btn_cancle"));
		inputName = (EditText)findViewById(CommUtils.getResId(pm, "glib_sns_login_input_name"));
		inputPassword = (EditText)findViewById(CommUtils.getResId(pm, "glib_sns_login_input_password"));
		findViewById(CommUtils.getResId(pm, "glib_sns_login_btn_register")).setVisibility(View.GONE);

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String account = inputName.getText().toString().trim();
				String password = inputPassword.getText().toString();
				String tip = null;
				if (account.length() <= 0 || password.length() <= 0)
					tip = "用户名或密码 不能为空。";
				else if (!Pattern.compile("[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+").matcher(account).find())
					tip = "用户名格式错误，请返回检查。";
				else if (Pattern.compile("[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+").matcher(password).find())
					tip = "密码只能包含数字、字母和下划线。";
				if (tip != null)
				{
					Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
					return;
				}
				GLibRegisterUpCmd register = new GLibRegisterUpCmd();
				register.setAccount(account);
				register.setPwd(password);
				// The server URL comes from the glib_sns_url string resource, and this activity
				// receives the reply.
				GLibCmdTransfer.post(getString(CommUtils.getResString(getPackageName(), "glib_sns_url")), register, GLibRegisterActivity.this);
				// The buttons stay disabled until onFinished or onError calls setWaiting(false).
				setWaiting(true);
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void setWaiting(boolean waiting)
	{
		btnSure.setEnabled(!waiting);
		btnSure.setText(waiting ? "注册中..." : "确定");
		btnCancle.setEnabled(!waiting);
	}

	//网络线程返回，在UI线程处理
	@Override
	public void onFinished(final String data)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// This default tip stays when the reply is not JSON or lacks code, nick, sid or
				// msg.
				String tip = "网络数据异常。";
				try
				{
					JSONObject ret = new JSONObject(data);
					if (ret.getInt("code") == 1)
					{
						String nick = ret.getString("nick");
						GLibMemDataManager.shareDataManager().setEncryptValue("sid", ret.getString("sid"));
						GLibMemDataManager.shareDataManager().setEncryptValue("nick", nick);
						// finish runs before the toast; the toast uses the application context, so
						// it still shows after the screen closes.
						finish();
						tip = nick + " 你好，欢迎回来。";
					}else
						tip = ret.getString("msg");
				} catch (JSONException e) {}
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
				setWaiting(false);
			}
		});
	}

	@Override
	public void onError(String msg)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// An error only re-enables the buttons and shows no toast.
				setWaiting(false);
			}
		});
	}
}
