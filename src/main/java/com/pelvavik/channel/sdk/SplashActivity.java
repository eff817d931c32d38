/*
 * Launch screen that requests missing runtime permissions, then initializes the ad SDK and shows a
 * full-screen splash ad in the container before starting JkyxActivity. The move to the next screen
 * needs two signals. canIntent is armed by whichever comes first, onResume or an ad-finished
 * callback, and the second one starts the next activity. onPause disarms it, so the start happens
 * only while this screen is in front.
 */
package com.pelvavik.channel.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hzftl.papp.mz.R;
import com.pelvavik.channel.common.JkyxActivity;
import com.pelvavik.channel.util.Utils;
import com.shenqi.sdk.listener.FullScreenListener;
import com.shenqi.sdk.listener.IInitListener;
import com.shenqi.sqsdk.SQFullScreen;
import com.shenqi.sqsdk.SQInit;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
	private FrameLayout container;
	SQFullScreen sqFullScreen;
	/**
	 * Armed and consumed by next, onResume and intentNext; cleared by onPause.
	 */
	public boolean canIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_open_screen);
		container = findViewById(R.id.fullscreen_container);
		// Runtime permissions exist only from API 23, so older devices go straight to the ad.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getPermission();
		} else {
			initFullScreenAD();
		}
	}

	private void initFullScreenAD() {
		final String splashPosId = Utils.getConfigMapValStr("CHN_SPLASH_ID");
		SQInit.Init(this, splashPosId, new IInitListener() {
			@Override
			public void onInit(int code, String msg) {
				// The full-screen ad is built only when init returns code 0; any other code shows
				// a toast and moves on through next.
				if (code == 0) {
					sqFullScreen = new SQFullScreen(SplashActivity.this, container, splashPosId, new FullScreenListener() {
						@Override
						public void onFullScreenAdDismiss() {
							next();
						}

						@Override
						public void onFullScreenAdFailed(String msg) {
							next();
						}

						@Override
						public void onFullScreenAdShow() {
						}
					}, 5000);
				} else {
					Toast.makeText(SplashActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
					next();
				}
			}
		});

	}

	private void next() {
		if (canIntent) {
			startActivity(new Intent(SplashActivity.this, JkyxActivity.class));
			finish();
		} else {
			canIntent = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disarm so that an ad finishing while this screen is hidden only arms the flag and does
		// not start the next screen.
		canIntent = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Example: the ad closes while another app is on top, so next arms canIntent, and
		// returning here starts the game.
		if (canIntent) {
			intentNext();
		}
		canIntent = true;
	}

	private void intentNext() {
		if (canIntent) {
			startActivity(new Intent(SplashActivity.this, JkyxActivity.class));
			finish();
		} else {
			canIntent = true;
		}
	}

	String[] permissions = new String[]{
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
			, Manifest.permission.ACCESS_FINE_LOCATION
	};
	List<String> mPermissionList = new ArrayList<>();

	private void getPermission() {
		// Rebuilt on each call so only permissions still missing are requested.
		mPermissionList.clear();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}
		if (mPermissionList.isEmpty()) {
			initFullScreenAD();
		} else {
			// Request code 101 is matched in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 101);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 101) {
			boolean hasPermissionDismiss = false;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					//如果有没有被允许的权限
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						hasPermissionDismiss = true;
					}
				}
			}
			if (!hasPermissionDismiss) {
				initFullScreenAD();
			} else {
				// Asks again for the permissions still missing.
				getPermission();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until the ad object exists keys get default handling; after that it decides every key.
		if (sqFullScreen == null) {
			return super.onKeyDown(keyCode, event);
		}
		return sqFullScreen.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sqFullScreen != null) {
			sqFullScreen.onDestory();
		}
	}
}
