package com.shenqi.sdk.listener;

/**
 * Stand-in for the ad SDK (no registry serves it): interstitial ad events.
 */
public interface InterstitialListener {
	void onInterstitialAdClose();

	void onInterstitialAdReady();

	void onInterstitialAdShow();

	void onInterstitialAdClick();

	void onInterstitialAdFailed(String error);
}
