/*
 * Game's main activity: it fetches the channel singleton on create, starts its SDK, and forwards
 * resume, pause and destroy to it. The back key goes to the channel's exit flow.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏主界面：接入渠道层，生命周期和返回键交给渠道
 */
public class JkyxActivity extends Activity {
	private ChannelSdkInterface channelSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelSdk = ChannelSdkInterface.getInstance(this);
		channelSdk.initSdk();
	}

	@Override
	protected void onResume() {
		super.onResume();
		channelSdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		channelSdk.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		channelSdk.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			channelSdk.exit(new ExistCallBack() {
				@Override
				public void exit() {
					finish();
				}
			});
			// Returning true consumes the back key, so the activity closes only when the exit
			// callback calls finish().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
