/*
 * Requests a set of permissions, passed by the static starter as an intent extra, as soon as the
 * activity is created. It then reports one combined result to the caller and closes.
 */
package com.zennora.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for the given permissions; its result is PERMISSIONS_GRANTED when all are granted and
 * PERMISSIONS_DENIED otherwise.
 */
public class PermissionsActivity extends AppCompatActivity {
	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;
	private static final String EXTRA_PERMISSIONS = "com.zennora.wifi.permissions";
	private static final int REQUEST_CODE = 0;

	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request code is fixed, and the answer handler does not check it.
		ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		int result = PERMISSIONS_GRANTED;
		// A single denied entry makes the whole result PERMISSIONS_DENIED; an empty grantResults
		// leaves it PERMISSIONS_GRANTED.
		for (int grant : grantResults) {
			if (grant != PackageManager.PERMISSION_GRANTED) {
				result = PERMISSIONS_DENIED;
			}
		}
		setResult(result);
		finish();
	}
}
