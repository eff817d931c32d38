package com.shenqi.sqsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.shenqi.sdk.listener.FullScreenListener;

/**
 * Stand-in for the ad SDK (no registry serves it): the network has no splash ad, so once the timeout
 * passes it reports the ad failed; a test may act as the network through the listener it keeps.
 */
public class SQFullScreen {
	public final ViewGroup container;
	public final String posId;
	public final FullScreenListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable noAd = new Runnable() {
		@Override
		public void run() {
			listener.onFullScreenAdFailed("no ad");
		}
	};

	public SQFullScreen(Activity activity, ViewGroup container, String posId, FullScreenListener listener, int timeout) {
		this.container = container;
		this.posId = posId;
		this.listener = listener;
		handler.postDelayed(noAd, timeout);
	}

	/** The splash ad takes the back key. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	public void onDestory() {
		handler.removeCallbacks(noAd);
	}
}
