package com.shenqi.sqsdk;

import android.app.Activity;
import android.content.Context;

import com.shenqi.sdk.listener.InterstitialListener;

/**
 * Stand-in for the ad SDK (no registry serves it): it counts load requests and has no ad of its own;
 * a test acts as the network through the listener it keeps (ready, shown, clicked, closed).
 */
public class SQInterstitial {
	/** The last one created, for a test acting as the network. */
	public static SQInterstitial last;
	public final String appId;
	public final String posId;
	public final InterstitialListener listener;
	public int loads;
	public boolean shown;
	public boolean paused;

	public SQInterstitial(Activity activity, String appId, String posId, InterstitialListener listener) {
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
		last = this;
	}

	public void loadInterstitialAd() {
		loads++;
	}

	public void showInterstitialAd(Context context) {
		shown = true;
		listener.onInterstitialAdShow();
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestory() {
	}
}
