/*
 * A tap on the login button reads both fields as typed, empty ones included, and hands them to
 * DialManager. The button stays disabled until the listener answers, and only a failure re-enables
 * it, because success closes the screen.
 */
package com.zennora.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.manager.DialManager;

/**
 * Logs in through the dial SDK; on success the online info is kept in App and announced by the
 * com.action.login.success broadcast.
 */
public class LoginActivity extends AppCompatActivity {
	private EditText etAccount, etPassword;
	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setStrAccount(etAccount.getText().toString());
		loginInfo.setStrPassword(etPassword.getText().toString());
		// Disabled before the call so that repeated taps cannot start a second login while one is
		// pending.
		btnLogin.setEnabled(false);
		DialManager.getInstance(this).login(loginInfo, new onLoginListener() {
			@Override
			public void onSuccess(OnlineInfo info) {
				// Stored before the broadcast so that receivers reading App.onlineInfo see the new
				// value.
				App.onlineInfo = info;
				sendBroadcast(new Intent("com.action.login.success"));
				finish();
			}

			@Override
			public void onFail(String sLoginErrorCode) {
				btnLogin.setEnabled(true);
				// The error code itself is shown as the message.
				Toast.makeText(LoginActivity.this, sLoginErrorCode, Toast.LENGTH_LONG).show();
			}
		});
	}
}
